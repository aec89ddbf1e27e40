package app.viewer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import app.R;
import app.interop.InteropUtils;
import app.detail.Logger2;
import app.permission.PermissionUtils;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.web.ShareIntentFactory;
import app.web.WebViewActivity;

/**
 * Shows a local text file in a web view. The file path comes from the launching intent, and the
 * share, shortcut, copy-path and open actions all depend on it.
 */
public class TextViewerActivity extends WebViewActivity {

    public boolean permissionCheckEnabled = true;
    public String filePath;
    public Intent intent;
    public String fileName;
    public String folderPath;

    @Override
    public final void updateSubtitle(String subtitle) {
        // The argument is not used. What is passed on is the initial subtitle, which
        // loadFileFromIntent sets to the folder path.
        setSubtitle(webConfig.getInitSubTitle());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.web_view;
    }

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();
        intent = getIntent();
        // Titles are set from the file path in loadFileFromIntent, so automatic titles are
        // switched off here.
        webConfig.setAutoSetTitle(false);
        webConfig.setAutoSetSubTitle(false);
        webConfig.setShareAttachmentText(null);
        webConfig.setShareable(true);
        webConfig.setShortcutable(true);
        webConfig.setCopyLinkable(true);
        webConfig.setZoomable(true);
        webConfig.setZoomChecked(true);

        // Extra "nsp" defaults to true; false skips the storage permission request before Android
        // 11.
        permissionCheckEnabled = intent.getBooleanExtra("nsp", true);
    }

    @Override
    public final int getCopyLinkTitle() {
        return R.string.context_menu_copy_file;
    }

    @Override
    public final void initViews() {
        super.initViews();
        webView.setHorizontalScrollBarEnabled(true);
        // UTF-8 is used whenever the content declares no encoding of its own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public final void openInBrowser() {
        if (TextUtils.isEmpty(filePath)) {
            showToast(R.string.dialog_load_failed);
            return;
        }

        // When no URI can be made, nothing is launched and no message is shown.
        final Uri fileUri = InteropUtils.INSTANCE.getFileUri(activity, new File(filePath), true);
        if (fileUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ActivityLauncher.getInstance().tryStartActivity(
                    activity,
                    intent
            );
        }
    }

    @Override
    public final void shareLink() {
        if (TextUtils.isEmpty(filePath)) {
            showToast(R.string.dialog_load_failed);
            return;
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        StringBuilder content = null;
        // A read failure still shares, with only the attachment text after an empty body.
        try {
            content = CommonUtils.readFileText(filePath);
        } catch (IOException e) {
            // share without the file content
        }
        intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content.toString())
                + CommonUtils.toNonNullString(webConfig.getShareAttachmentText()));
        intent.setType("text/plain");
        ActivityLauncher.getInstance().tryStartActivity(
                activity,
                Intent.createChooser(intent, activity.getText(R.string.menu_share))
        );
    }

    @Override
    public final void createShortcut() {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            showToast(R.string.dialog_load_failed);
            return;
        }

        // Hashing the path gives the same key for the same file each time. A random id is used
        // only when the hash comes back empty.
        String key = CommonUtils.md5(filePath);
        if (TextUtils.isEmpty(key)) {
            key = DateFormats.getCurrentTime();
        }

        AndroidUtils.createShortcut(
                activity,
                key,
                fileName,
                R.drawable.ic_text,
                ShareIntentFactory.createIntent(activity, filePath)
        );
    }

    @Override
    public final boolean isTransitionEnabled() {
        return !isTaskRoot();
    }

    @Override
    public final boolean isAnimated() {
        // A null hideActionBar means it was never set, so the task-root rule decides.
        return hideActionBar == null ? !isTaskRoot() : hideActionBar;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                 final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 202:
                // Both the reported grant and a fresh check must pass. Otherwise the screen
                // closes, since it has nothing to show without the file.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    /**
                     * permission was granted, yay!
                     */
                    loadFileFromIntent();
                } else {
                    /**
                     * permission denied, boo!
                     */
                    PermissionUtils.showPermissionDeniedMessage(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    finish();
                }
                break;
        }
    }

    @Override
    public final void copyLink() {
        if (TextUtils.isEmpty(filePath)) {
            showToast(R.string.dialog_load_failed);
            return;
        }

        CommonUtils.copyToClipboard(activity, "", filePath, true);
    }

    @Override
    public final void loadInitialUrl() {
        // From Android 11 on, or with the check disabled, the file loads without asking.
        if (!AndroidUtils.isAndroid11OrLater() && permissionCheckEnabled) {
            PermissionUtils.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    202
            );
        } else {
            loadFileFromIntent();
        }
    }

    /**
     * Takes the path from the intent data URI, or else from the "fp" extra, then starts loading.
     * The intent is cleared afterwards, so a later call keeps the earlier filePath and loads it
     * again.
     */
    public final void loadFileFromIntent() {
        Uri data = null;
        if (intent != null) {
            data = intent.getData();
            if (data != null) {
                filePath = InteropUtils.INSTANCE.getPathFromUri(activity, data, true);
            } else {
                filePath = intent.getStringExtra("fp");
            }
        }

        if (!TextUtils.isEmpty(filePath)) {
            String name = filePath;
            // For "/sdcard/notes/a.txt" the name is "a.txt" and the folder "/sdcard/notes". A path
            // with no separator keeps the whole path as the name and gets an empty folder.
            final int lastIndexOfSlash = name.lastIndexOf(File.separator);

            // Keep only the part after the last separator, if there is one
            if (lastIndexOfSlash != -1) {
                name = name.substring(lastIndexOfSlash + 1);
            }
            fileName = name;
            folderPath = lastIndexOfSlash == -1
                    ? ""
                    : filePath.substring(0, lastIndexOfSlash);

            webConfig.setInitTitle(fileName);
            webConfig.setInitSubTitle(folderPath);
            applyInitTitles();
        } else {
            Logger2.log("Viewer filePath is empty, intent is " + intent);
        }
        intent = null;

        // Every call reads the file again off the main thread and shows it as plain text.
        if (TextUtils.isEmpty(filePath)) {
            showToast(R.string.dialog_load_failed);
        } else {
            final String path = filePath;
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder content = null;
                    try {
                        content = CommonUtils.readFileText(path);
                    } catch (IOException e) {
                        Logger2.logError(e);
                    }
                    final String text = content == null ? null : content.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (text == null) {
                                showToast(R.string.dialog_load_failed);
                            } else if (!isFinishing()) {
                                webView.loadDataWithBaseURL(null, text, "text/plain", "utf-8", null);
                            }
                        }
                    });
                }
            });
        }
    }
}
