package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import app.detail.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dialog button handler that opens the share screen with one bundle built from title, subtitle,
 * url, attachment text and app name. Mode 0 shares directly. Other modes first switch
 * accessibility off for this process.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final Context context;
    public final String title;
    public final String subtitle;
    public final String url;
    public final String attachmentText;
    public final String appName;

    public ActionClickListener(Context context, String title, String subtitle, String url,
                        String attachmentText, String appName, int mode) {
        this.mode = mode;
        this.context = context;
        this.title = title;
        this.subtitle= subtitle;
        this.url = url;
        this.attachmentText = attachmentText;
        this.appName = appName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                Bundle bundle = ShareIntentFactory.createArgs(title, subtitle, url,
                        attachmentText, appName);
                // No target class is given, and the flag is false.
                ShareIntentFactory.startPage(context, null, bundle, false);
                return;
            default:
                AccessibilityManager accessibilityManager = (AccessibilityManager) this
                        .context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                // If the manager is missing or accessibility is already off, this mode returns
                // without sharing.
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    Class<?> cls = accessibilityManager.getClass();
                    try {
                        // Hidden AccessibilityManager.setState(0) switches accessibility off for this process
                        Method method = cls.getDeclaredMethod("setState", int.class);

                        if (method != null) {
                            method.setAccessible(true);
                            method.invoke(accessibilityManager, 0);
                        }
                        // Same null target class as mode 0. Only the final flag differs.
                        Bundle extras = ShareIntentFactory.createArgs(title, subtitle, url, attachmentText, appName);
                        ShareIntentFactory.startPage(context, null, extras, true);
                    } catch (NoSuchMethodException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    } catch (IllegalAccessException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    } catch (InvocationTargetException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    }
                }
        }

    }

}
