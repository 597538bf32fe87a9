/*
 * Encodes a Bitmap as PNG bytes in memory; the quality value 100 is ignored for PNG, which is
 * lossless.
 */
package com.evnenex.banggou.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 工具
 */
public class AKBitmap {

    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
