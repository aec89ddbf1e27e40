package app.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;

import app.accessibility.DismissDispatcher;

import app.interop.InteropUtils;

import java.io.File;
import java.util.Stack;

import picker.BrowserListener;
import picker.DialogClickListener;
import picker.FileBrowser;
import picker.FilePickerHost;

import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.ToastUtils;
import app.util.ActionGuard;
import app.R;

import app.web.BaseActivity;

/**
 * Activity to hold {@link FileBrowser} fragments.
 */
public class FilePickerActivity extends BaseActivity implements FilePickerHost {

    /**
     * Set to this in onCreate and used as the context for the open and copy-path actions.
     */
    public FilePickerActivity activity;
    public String startPath = null;
    public int startMode = 0;
    public boolean allowCreateDir = false;
    public boolean allowMultiple = false;
    public boolean allowExistingFile = true;
    public boolean singleClick = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filepicker);
        activity = this;

        final Intent intent = getIntent();
        // Each option falls back to its field default when the extra is absent.
        allowCreateDir = intent.getBooleanExtra("nononsense.intent.ALLOW_CREATE_DIR", allowCreateDir);
        allowMultiple = intent.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        allowExistingFile = intent.getBooleanExtra("android.intent.extra.ALLOW_EXISTING_FILE", allowExistingFile);
        // singleClick defaults to the opposite of allowMultiple, so the two clash only when both
        // are set explicitly, and that case is rejected at once.
        singleClick = intent.getBooleanExtra("nononsense.intent.SINGLE_CLICK", !allowMultiple);
        if (singleClick && allowMultiple) {
            throw new IllegalArgumentException("onCreate 'singleClick' can not be used with 'allowMultiple'");
        }
        final Uri uri = intent.getData();
        // A data URI takes the place of the start path extra, and the mode extra is then not read,
        // so the mode stays 0.
        if (uri != null) {
            startPath = uri.toString();
        } else {
            startPath = intent.getStringExtra("nononsense.intent.START_PATH");
            startMode = intent.getIntExtra("nononsense.intent.MODE", startMode);
        }

        // Set the default cancelled result
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Attaches the file browser fragment, creating it with the picker options
     * when the fragment manager does not hold one yet.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final FragmentManager manager = getSupportFragmentManager();
        // Arguments are built only for a new fragment. The checks below repeat the onCreate one
        // and add that mode 3 rejects multiple selection.
        Fragment fragment = manager.findFragmentByTag("filepicker_fragment");
        if (fragment == null) {
            String path = startPath;
            int mode = startMode;
            boolean multiple = allowMultiple;
            boolean createDir = allowCreateDir;
            boolean existingFile = allowExistingFile;
            boolean single = singleClick;
            fragment = new FileBrowser();
            if (path == null) {
                // Without a start path the browser opens at the external storage root.
                path = Environment.getExternalStorageDirectory().getPath();
            }
            if (mode == 3 && multiple) {
                throw new IllegalArgumentException("MODE_NEW_FILE does not support 'allowMultiple'");
            }
            if (single && multiple) {
                throw new IllegalArgumentException("'singleClick' can not be used with 'allowMultiple'");
            }
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            if (path != null) {
                args.putString("KEY_START_PATH", path);
            }
            args.putBoolean("KEY_ALLOW_DIR_CREATE", createDir);
            args.putBoolean("KEY_ALLOW_MULTIPLE", multiple);
            args.putBoolean("KEY_ALLOW_EXISTING_FILE", existingFile);
            args.putBoolean("KEY_SINGLE_CLICK", single);
            args.putInt("KEY_MODE", mode);
            fragment.setArguments(args);
        }
        // This runs on every resume, including when the fragment was found by its tag.
        manager.beginTransaction().replace(R.id.fragment_frame, fragment, "filepicker_fragment").commitAllowingStateLoss();
    }

    @Override
    public final boolean isTransitionEnabled() {
        return !isTaskRoot();
    }

    @Override
    public final boolean isAnimated() {
        return !isTaskRoot();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Writing one entry keeps the saved bundle from being empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        // When the guard refuses, the item goes to the default handling.
        if (!ActionGuard.isClickAllowed()) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.item_open:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("filepicker_fragment");
                if (fragment != null && fragment instanceof BrowserListener) {
                    // Both actions use the directory the browser currently shows. Without a
                    // browser fragment they do nothing but still consume the click.
                    InteropUtils.openFile(activity, ((File) ((BrowserListener) fragment).currentDir).getPath(),
                            false
                    );
                }
                return true;

            case R.id.item_copypath:
                fragment = getSupportFragmentManager().findFragmentByTag("filepicker_fragment");
                if (fragment != null && fragment instanceof BrowserListener) {
                    CommonUtils.copyToClipboard(activity, "", ((File) ((BrowserListener) fragment).currentDir).getPath(), true);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Inflates the menu, which adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filepicker, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first walks the browser's directory history; the activity handles the key normally
        // only once the history is empty. Only the first key-down of a press steps back, and
        // repeated events go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("filepicker_fragment");
            if (fragment != null && fragment instanceof BrowserListener) {
                BrowserListener browser = (BrowserListener) fragment;
                Stack history = browser.history;
                // go back to the previously visited directory
                if (history != null && !history.isEmpty()) {
                    browser.navigateTo(history.pop(), false);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offers actions for the picked file; a null URI shows the load-failed toast instead.
     */
    public final void showFileActions(final Uri uri) {

        if (uri == null) {
            ToastUtils.showShortRes(this, R.string.dialog_load_failed);
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(CommonUtils.getFileName(uri.getPath()));

        boolean isLibraryOrPackage = false;
        final String path = uri.getPath();
        // On channel-two builds, native libraries, APKs and JARs get a different item list. The
        // match is on the path suffix and is case-sensitive.
        if (path != null && (path.endsWith(".so")
                // Shared Library
                || path.endsWith(".apk")
                // Android Package
                || path.endsWith(".jar")
                // Java Archive
        )) {
            isLibraryOrPackage = true;
        }

        if (AndroidUtils.isChannelTwo(activity) && isLibraryOrPackage) {
            builder.setItems(R.array.onReconnect, new DialogClickListener(this, uri, 0));
        } else {
            builder.setItems(R.array.onReconnect2, new DialogClickListener(this, uri, 1));
        }

        builder.setOnDismissListener(new DismissDispatcher(6, this));

        builder.create().show();
    }
}
