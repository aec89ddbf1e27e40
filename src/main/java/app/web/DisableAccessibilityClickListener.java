package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import app.detail.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dialog button handler. Mode 0 switches accessibility off for this process and then navigates
 * with true. Any other mode navigates straight away with false.
 */
public final class DisableAccessibilityClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final Context context;
    public final Class targetClass;
    public final Bundle extras;

    public DisableAccessibilityClickListener(Context context, Class targetClass, Bundle extras, int mode) {
        this.mode = mode;

        this.context = context;
        this.targetClass = targetClass;
        this.extras = extras;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        switch (mode) {
            case 0:
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

                // In mode 0, navigation happens only inside this block, after the setState call
                // returns without throwing.
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    Class<?> clazz = accessibilityManager.getClass();

                    Method setStateMethod;
                    try {
                        // Hidden AccessibilityManager.setState(0) switches accessibility off for this process
                        setStateMethod = clazz.getDeclaredMethod("setState", int.class);

                        if (setStateMethod != null) {
                            setStateMethod.setAccessible(true);
                            setStateMethod.invoke(accessibilityManager, 0);
                        }

                        // Reached only when the reflective call succeeded.
                        ShareIntentFactory.startPage(context, targetClass, extras, true);
                    } catch (NoSuchMethodException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    } catch (IllegalAccessException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    } catch (InvocationTargetException e) {
                        Logger2.logError("Disable accessibility fail.", e);
                    }
                }

                return;
            default:
                // Accessibility is left unchanged here.
                ShareIntentFactory.startPage(context, targetClass, extras, false);
        }
    }
}
