package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.Screens;
import app.Start;
import app.TestApks;
import app.bridge.DelegatingBridge;
import app.dashboard.CardRegistry;
import app.filepicker.FilePickerActivity;
import app.viewer.TextViewerActivity;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import picker.FileBrowser;

/** Job 17: with the tools unlocked, "Decompile" → pick an app → "Decompile" → its Java source in the folder browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class DecompileTaskTest {
    /** The test APK plus a classes.dex (made with dexlib2) holding class demo.Hello. */
    private static File apkWithDex() throws Exception {
        File base = TestApks.makeApk("demo");
        File apk = new File(base.getParentFile(), "demo-dex.apk");
        try (ZipFile in = new ZipFile(base); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
             InputStream dex = DecompileTaskTest.class.getResourceAsStream("classes.dex")) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.getInputStream(entry).transferTo(out);
            }
            out.putNextEntry(new ZipEntry("classes.dex"));
            dex.transferTo(out);
        }
        return apk;
    }

    private static void tapEntry(FileBrowser browser, String name) {
        int index = Arrays.asList(browser.entries).indexOf(new File((File) browser.currentDir, name));
        assertTrue(name + " in " + Arrays.toString(browser.entries), index >= 0);
        browser.listView.performItemClick(null, index, 0);
    }

    /** The unlocked cards and the database (its decompile records) live as long as the process. */
    @After
    public void forget() {
        CardRegistry.cards = null;
        DelegatingBridge.instance = null;
    }

    /** Picks the app in the "Decompile" list and its "Decompile" choice; returns the list once the run ended. */
    private static ApkListFragment decompile(File apk) throws Exception {
        TestApks.install("demo.sample", "Demo Sample", apk);
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, "Decompile"));
        ApkListFragment list = (ApkListFragment) Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Start.idle();
        // jadx runs on a background executor; its first run in a JVM takes seconds.
        for (int i = 0; i < 40 && list.busy; i++) Screens.settle();
        assertFalse("decompile did not finish", list.busy);
        return list;
    }

    @Test
    public void decompiledSourceIsListedByTheFolderBrowser() throws Exception {
        ApkListFragment list = decompile(apkWithDex());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity picker = (FragmentActivity) Screens.open(next);
        FileBrowser browser = (FileBrowser) picker.getSupportFragmentManager().findFragmentByTag("filepicker_fragment");
        tapEntry(browser, "sources");
        tapEntry(browser, "demo");
        tapEntry(browser, "Hello.java");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent viewer = shadowOf(picker).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), viewer.getComponent().getClassName());
        String source = new String(Files.readAllBytes(new File(viewer.getStringExtra("fp")).toPath()));
        assertTrue(source, source.contains("public class Hello") && source.contains("return \"hello\";"));

        // The run is recorded: the next pick of the same version offers its files first; the last choice opens
        // the output folder in the folder browser.
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open the decompiled files", again.getListView().getAdapter().getItem(0));
        again.getListView().performItemClick(null, 2, 2);
        Start.idle();
        Intent folder = shadowOf(list).getNextStartedActivity();
        ResolveInfo handler = list.getPackageManager().resolveActivity(folder, 0);
        assertEquals(FilePickerActivity.class.getName(), handler.activityInfo.name);
        browser = (FileBrowser) ((FragmentActivity) Screens.open(folder.setClassName(list, handler.activityInfo.name)))
                .getSupportFragmentManager().findFragmentByTag("filepicker_fragment");
        assertEquals(new File(next.getStringExtra("nononsense.intent.START_PATH")).getParentFile(), browser.currentDir);

        // "Open the decompiled files" opens the folder that run wrote.
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Start.idle();
        assertEquals(next.getStringExtra("nononsense.intent.START_PATH"), shadowOf(list).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void corruptApkShowsTheFailure() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "corrupt.apk");
        Files.write(apk.toPath(), "not an apk".getBytes());
        ApkListFragment list = decompile(apk);
        assertEquals(list.getString(2131886444), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
