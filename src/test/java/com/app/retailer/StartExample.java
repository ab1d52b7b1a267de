/*
 * Starts the app's launcher activity, named by the package manager's launch intent, through the
 * inherited start helper. It prints the local backend address and the screen's class, then walks
 * the window's view tree depth-first and prints each shown TextView-based view in child order.
 */
package com.app.retailer;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host part (README): with the backend stand-in running, builds the app's launcher screen
 * under Robolectric and prints what it shows.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Null when no manifest activity declares the launcher entry.
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Activity a = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        System.out.println("backend stand-in: http://127.0.0.1:" + server.port() + "/");
        System.out.println("screen: " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) {
            TextView t = (TextView) v;
            // Empty text with hint Search prints [Search]; empty text with no hint prints nothing
            // after the colon.
            String s = t.getText().length() > 0 || t.getHint() == null ? t.getText().toString() : "[" + t.getHint() + "]";
            System.out.println("  " + v.getClass().getSimpleName() + ": " + s);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
