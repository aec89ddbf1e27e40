package app.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.webkit.WebView;

import app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 25: the text viewer (an exported VIEW target) shows a file's text, titled by its name; a missing file only toasts. */
@RunWith(RobolectricTestRunner.class)
public class TextViewerActivityTest {
    private static Intent view(File file) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
                .setClass(RuntimeEnvironment.getApplication(), TextViewerActivity.class);
    }

    @Test
    public void showsTheFilesText() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "hello viewer".getBytes());
        TextViewerActivity viewer = (TextViewerActivity) Screens.open(view(file));
        assertEquals("notes.txt", String.valueOf(viewer.getSupportActionBar().getTitle()));
        WebView web = viewer.findViewById(2131296982);
        assertEquals("hello viewer", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void missingFileShowsTheLoadFailure() throws Exception {
        TextViewerActivity viewer = (TextViewerActivity) Screens.open(view(new File("/nonexistent/none.txt")));
        assertEquals(viewer.getString(app.R.string.dialog_load_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Subtitle from the folder; the menu shares the text, copies the path and pins a shortcut that reopens the file. */
    @Test
    public void menuSharesTheTextCopiesThePathAndPins() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "hello viewer".getBytes());
        TextViewerActivity viewer = (TextViewerActivity) Screens.open(view(file));
        assertEquals(file.getParent(), String.valueOf(viewer.getSupportActionBar().getSubtitle()));

        shadowOf(viewer).clickMenuItem(2131296853);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello viewer", share.getStringExtra(Intent.EXTRA_TEXT));
        Thread.sleep(600); // the menu ignores taps that follow too fast
        shadowOf(viewer).clickMenuItem(2131296444);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(file.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Thread.sleep(600);
        shadowOf(viewer).clickMenuItem(2131296858);
        ShortcutInfo pinned = viewer.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("notes.txt", String.valueOf(pinned.getShortLabel()));
        assertEquals(file.getPath(), pinned.getIntent().getStringExtra("fp"));
    }
}
