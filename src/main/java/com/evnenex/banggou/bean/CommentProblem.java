/*
 * Gson-mapped question-and-answer pair, read-only after parsing.
 */
package com.evnenex.banggou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One FAQ entry: question and answer.
 */
public class CommentProblem {

    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
