/*
 * Compresses a bitmap as JPEG at quality 100 into memory and returns it Base64-encoded. A null
 * bitmap gives null, and an IOException also leaves the result null.
 */
package com.veldafen.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapEncoder {

    public static String toBase64(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = null;
            String result = null;
            try {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect. Base64.DEFAULT breaks the output into lines.
                result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return null;
    }

}
