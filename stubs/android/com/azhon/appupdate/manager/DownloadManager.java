// Stand-in for azhon AppUpdate's DownloadManager (com.azhon.appupdate.manager). download() fetches the
// APK URL on a background thread into <cache dir>/<apk name>, reports start/progress/done/error to the
// configured listener on the main thread and, when the configuration asks for it, opens the package
// installer (ACTION_VIEW; content Uri from the app's FileProvider, authority = package name, else a
// file Uri). No notification is shown, so the small icon is only kept.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkName, apkUrl;
    private int smallIcon;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context);
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * Unlike the library, which checks the URL, the name, the .apk suffix and the icon before
     * downloading, this starts at once. A null apkName throws NullPointerException from new File
     * on the caller's thread, while a malformed URL only reaches the listener's error().
     */
    public void download() {
        final String url = apkUrl;
        final File file = new File(context.getCacheDir(), apkName);
        final UpdateConfiguration conf = configuration;
        // Nothing here ever calls cancel() on the listener; the library calls it when a download
        // is cancelled.
        final OnDownloadListener l = conf.getOnDownloadListener();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(new Runnable() {
                        public void run() { if (l != null) l.start(); }
                    });
                    fetch(url, file, l);
                    post(new Runnable() {
                        public void run() {
                            if (l != null) l.done(file);
                            if (conf.isJumpInstallPage()) install(file);
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    post(new Runnable() {
                        public void run() { if (l != null) l.error(e); }
                    });
                }
            }
        }, "appupdate").start();
    }

    private void fetch(String url, File file, final OnDownloadListener l) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            final int max = c.getContentLength();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n, done = 0, lastPercent = -1;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = max > 0 ? (int) (done * 100L / max) : done >> 16;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int progress = done;
                        post(new Runnable() {
                            public void run() { if (l != null) l.downloading(max, progress); }
                        });
                    }
                }
            }
        } finally {
            c.disconnect();
        }
    }

    private void install(File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
