package app.notify.overlay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import app.R;
import app.billing.ServiceConnectionHandler;
import app.capture.ScreenCaptureActivity;
import app.overlay3.PickerService;
import app.permission.PermissionUtils;

/**
 * Colour picker entry: starts and binds PickerService, asks for the overlay permission, then for
 * screen capture; ScreenCaptureActivity builds the picker windows on the capture result.
 */
public class PickerActivity extends ScreenCaptureActivity {
    public PickerService service;
    public ServiceConnectionHandler connection;
    public Intent serviceIntent;

    @Override
    public final String getAppLabel() {
        return getString(R.string.app_short_name);
    }

    @Override
    public final void onGranted(String permission) {
        // Overlays allowed: ask for screen capture. Capture granted: the windows are built and
        // this screen closes.
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
            startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
        } else {
            finish();
        }
    }

    @Override
    public final void onDenied(String permission) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
            PermissionUtils.showPermissionDeniedMessage(host, Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        finish();
    }

    /** Called by ServiceConnectionHandler once service is set. */
    public final void onBound() {
        showOverlayPermissionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = this;
        this.connection = new ServiceConnectionHandler(5, this);
        this.serviceIntent = new Intent(this, PickerService.class);
        // Started as well as bound, so the picker keeps running after this screen closes.
        startService(serviceIntent);
        bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        unbindService(connection);
        // Without picker windows the service has nothing to show and is stopped.
        if (this.service == null || !this.service.running) {
            stopService(serviceIntent);
        }
        super.onDestroy();
    }
}
