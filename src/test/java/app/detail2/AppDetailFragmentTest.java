package app.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterMeta;
import app.Screens;
import app.Start;
import app.TestApks;
import app.tips.LabeledValue;
import app.update3.PrefsDefaults;
import app.util3.CommonUtils;

import list.AppInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 13: the "Apps" card lists installed apps (and an app installed or removed meanwhile); a row opens the detail built from the app's APK. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailFragmentTest {
    private static Activity openDetail(String label) throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Start.texts(list.getWindow().getDecorView()).toString(), Screens.tapText(list.getWindow().getDecorView(), label));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AppDetailAltActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(next);
    }

    private static Map<String, String> detailRows(String label) throws Exception {
        RecyclerView rows = openDetail(label).findViewById(2131296596);
        Map<String, String> out = new HashMap<>();
        for (Object item : ((AdapterMeta) rows.getAdapter()).items) {
            if (item instanceof LabeledValue) out.put(((LabeledValue) item).key, ((LabeledValue) item).value);
        }
        return out;
    }

    @Test
    public void appsCardListsAppsAndRowShowsDetailFromApk() throws Exception {
        File apk = TestApks.makeApk("demo");
        TestApks.install("demo.sample", "Demo Sample", apk);
        TestApks.install("demo.other", "Other Demo", apk);
        Map<String, String> rows = detailRows("Demo Sample");
        assertEquals("demo.sample", rows.get("Package name"));
        assertEquals("1.2", rows.get("Version name"));
        assertTrue(rows.get("Min SDK"), rows.get("Min SDK").startsWith("21"));
        assertTrue(rows.get("Target SDK"), rows.get("Target SDK").startsWith("33"));
        assertEquals(apk.getPath(), rows.get("APK path"));
        assertEquals(CommonUtils.getFormattedFileSize(apk.getPath(), true), rows.get("APK size"));
    }

    @Test
    public void installedAppJoinsTheOpenList() throws Exception {
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertFalse(Start.texts(list.getWindow().getDecorView()).contains("New Demo"));
        app.pkgs.AppInfoManager open = app.pkgs.AppInfoManager.instance;
        TestApks.install("demo.new", "New Demo", TestApks.makeApk("new"));
        app.pkgs.AppInfoManager.instance = open; // the running list keeps its manager
        list.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:demo.new")));
        Screens.settle();
        assertTrue(Start.texts(list.getWindow().getDecorView()).toString(), Start.texts(list.getWindow().getDecorView()).contains("New Demo"));
    }

    @Test
    public void removedAppLeavesTheOpenList() throws Exception {
        File apk = TestApks.makeApk("demo");
        TestApks.install("demo.sample", "Demo Sample", apk);
        TestApks.install("demo.other", "Other Demo", apk);
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(Start.tapCard(launcher, "Apps"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Start.texts(list.getWindow().getDecorView()).toString(), Start.texts(list.getWindow().getDecorView()).contains("Demo Sample"));
        shadowOf(list.getPackageManager()).removePackage("demo.sample");
        list.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:demo.sample")));
        Screens.settle();
        List<String> texts = Start.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Other Demo") && !texts.contains("Demo Sample"));
    }

    @Test
    public void componentRowLaunchesTheActivityAndCopiesItsName() throws Exception {
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        ComponentName main = new ComponentName("demo.sample", "demo.sample.MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        Activity detail = openDetail("Demo Sample");
        RecyclerView rows = detail.findViewById(2131296596);
        int row = 0;
        while (!(((AdapterMeta) rows.getAdapter()).items.get(row) instanceof AppInfoItem)) row++;
        rows.scrollToPosition(row);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View name = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(2131296595);

        name.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(main, shadowOf(detail).getNextStartedActivity().getComponent());
        name.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo.sample/demo.sample.MainActivity", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appWhoseApkCannotBeReadStillShowsItsDetail() throws Exception {
        TestApks.install("demo.broken", "Broken App", new File("/nonexistent/base.apk"));
        Map<String, String> rows = detailRows("Broken App");
        assertEquals("demo.broken", rows.get("Package name"));
        assertEquals("/nonexistent/base.apk", rows.get("APK path"));
        assertFalse(rows.containsKey("APK size"));
    }
}
