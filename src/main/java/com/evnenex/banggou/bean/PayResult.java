/*
 * Splits the payment result string on semicolons and pulls out the braced value for each known
 * key. Each piece is matched by its start. resultStatus is tested before result because both begin
 * with "result". A null string leaves all three fields null.
 */
package com.evnenex.banggou.bean;

/**
 * Parses the string returned by the Alipay PayTask, e.g.
 * "resultStatus={9000};memo={...};result={...}". "9000" = paid, "8000" = being confirmed.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    // key={value} 中取出 value
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) return null;
        start += prefix.length();
        // Takes the last closing brace, so braces inside the value survive. If no brace follows
        // the opening, the rest of the piece is returned. Example: "memo={a}" gives start 6 and
        // end 7, hence "a".
        int end = content.lastIndexOf("}");
        return end < start ? content.substring(start) : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
