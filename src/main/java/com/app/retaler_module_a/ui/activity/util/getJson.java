/*
 * Copies the whole asset into memory through a 4 KB buffer and decodes it as UTF-8 only at the
 * end, so characters split across reads stay intact; any exception, such as a missing file, gives
 * an empty string.
 */
package com.app.retaler_module_a.ui.activity.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a file of the app's assets (area.json) as UTF-8 text.
 */
public class getJson {

    public static String readLocalJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
