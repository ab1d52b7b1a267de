/*
 * Hosts a zxing-android-embedded CaptureManager on the zxing_capture layout. onCreate builds it
 * and starts one decode. Every lifecycle and permission callback is forwarded to it, so the camera
 * opens, pauses and closes with the activity. The first decoded code ends the activity through the
 * overridden returnResult.
 */
package com.app.retaler_module_b.ui.activity.oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_module_b.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * 扫码核销: scans one write-off code with the camera (zxing-android-embedded, which asks for the
 * camera permission) and hands it back to O2OActivity as result 12011 with extra "result".
 */
public class QRCodeActivity extends CoreActivtiy {
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        // Overriding returnResult decides what the caller gets: the scanned text under the key
        // "result" with this activity's result code, followed by finish() so only one code is
        // taken.
        capture = new CaptureManager(this, findViewById(R.id.zxing_barcode_scanner)) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {
                setResult(12011, new Intent().putExtra("result", rawResult.getText()));
                finish();
            }
        };
        // decode() starts a single-shot scan, so returnResult runs once for the first code found.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super so the camera preview restarts each time the screen comes back.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the manager can go on to open the camera once the permission it asked for
        // is granted.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
    }
}
