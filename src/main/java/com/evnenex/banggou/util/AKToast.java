/*
 * Shows a short toast through the application context, so the toast does not keep the passed
 * activity; a null context shows nothing.
 */
package com.evnenex.banggou.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class AKToast {

    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
