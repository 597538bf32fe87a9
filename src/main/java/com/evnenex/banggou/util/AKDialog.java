/*
 * Builds, without showing, a confirm dialog with the given message, an OK button that runs onOk
 * and a cancel button whose null listener just dismisses; callers must call show() on the result.
 */
package com.evnenex.banggou.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 对话框工具
 */
public class AKDialog {

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", null);
    }
}
