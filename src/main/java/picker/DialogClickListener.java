package picker;

import android.content.DialogInterface;
import android.net.Uri;

import app.filepicker.FilePickerActivity;
import app.util3.ActivityLauncher;
import app.util3.CommonUtils;
import app.web.ShareIntentFactory;

/**
 * File actions list of FilePickerActivity. Mode 0 (array onReconnect): copy path only; mode 1
 * (array onReconnect2): view as text, copy path.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final FilePickerActivity host;
    public final Uri uri;
    public final int mode;

    public DialogClickListener(FilePickerActivity host, Uri uri, int mode) {
        this.host = host;
        this.uri = uri;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 1 && which == 0) {
            ActivityLauncher.getInstance().tryStartActivity(host, ShareIntentFactory.createIntent(host, uri.getPath()));
        } else {
            CommonUtils.copyToClipboard(host, "", uri.getPath(), true);
        }
    }
}
