/*
 * Handles a click in one of two ways, chosen by mode. Modes 0 and 1 ask DevToolsActivity to scroll
 * either its APK result list or its installed result list to the group named by a NativeLibInfo's
 * libName. Any other mode creates a directory, named by an EditText's text, inside a file
 * browser's current directory. Because the three stored objects are untyped, each branch casts
 * them, and an object of the wrong type for its mode fails only when the view is clicked.
 */
package app.nativelib;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.R;
import app.devtools.DevToolsActivity;
import app.tips.NativeLibInfo;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

import picker.BrowserListener;

/**
 * Field types depend on mode. Modes 0 and 1 take a DevToolsActivity, an ArrayList and a
 * NativeLibInfo. Other modes take a file browser (picker.BrowserListener), an EditText and an
 * AlertDialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;

    public final Object payload;

    public final int mode;

    public final Object host;

    /**
     * The arguments arrive in the order host, payload, target, mode, which differs from the field
     * order, so callers must line them up with the casts in onClick.
     */
    public ActionClickListener(Object host, Object payload, Object target, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                DevToolsActivity.scrollToGroup(
                        ((DevToolsActivity) host).apkResultList,
                        ((ArrayList) payload),
                        ((NativeLibInfo) (target)).libName);
            }
            break;
            case 1: {
                DevToolsActivity.scrollToGroup(
                        ((DevToolsActivity) host).installedResultList,
                        ((ArrayList) payload),
                        ((NativeLibInfo) (target)).libName);
            }
            break;
            default: {
                // An empty name makes the File resolve to the current directory itself, so mkdir
                // returns false and the failure toast shows. The dialog is dismissed after either
                // outcome.
                String newDirName = ((EditText) payload).getText().toString();
                BrowserListener browser = (BrowserListener) host;
                File newDir = new File((File) browser.currentDir, newDirName);
                if (newDir.mkdir()) {
                    browser.navigateTo(newDir, true);
                } else {
                    ToastUtils.showToastWithDuration(
                            browser.getContext(),
                            R.string.tip_create_dir_failed, Toast.LENGTH_SHORT);
                }

                ((AlertDialog) target).dismiss();
            }
            break;
        }
    }
}
