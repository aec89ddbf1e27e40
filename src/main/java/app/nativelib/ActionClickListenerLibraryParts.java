package app.nativelib;

import android.view.View;
import android.widget.EditText;

import app.R;
import app.devtools.DevToolsActivity;
import app.tips.NativeLibInfo;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import dialog.AlertDialogInstance;

import filebrowser.BrowserListener;
import filebrowser.BrowserState;
import filebrowser.FileBrowser;
import filebrowser.FragmentHolder;

public final class ActionClickListener implements View.OnClickListener {
    public final void onClick(View v) {
        switch (this.mode) {
            default: {
                String newDirName = ((EditText) payload).getText().toString();

                BrowserState browserState = ((FragmentHolder) host).browserState;
                // An invalid name returns before dismiss, so the dialog stays open for another
                // try.
                if (!browserState.isValidName(newDirName)) {
                    break;
                }

                BrowserListener listener = browserState.listener;
                // Without a listener no folder is made, but the dialog is still dismissed.
                if (listener != null) {
                    FileBrowser browser = (FileBrowser) listener;
                    File newDir = new File((File) browser.rootDir, newDirName);
                    // mkdir creates one level only and fails if the name already exists. A failure
                    // shows a toast, and the dialog closes anyway.
                    if (newDir.mkdir()) {
                        browser.navigateTo(newDir, true);
                    } else {
                        ToastUtils.showToastWithDuration(
                                browser.getContext(),
                                R.string.tip_create_dir_failed, 0);
                    }
                }

                ((AlertDialogInstance) target).dismiss();
            }
        }
    }
}
