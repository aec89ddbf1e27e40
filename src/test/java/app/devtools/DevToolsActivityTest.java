package app.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.Screens;
import app.Start;
import app.TestApks;
import app.common.utils.AppUtils;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 16: with the tools unlocked, ".so pull" → pick an app → its native libraries by ABI; pull one .so and the ABI folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class DevToolsActivityTest {
    private static List<File> files(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) files(child, out);
                else out.add(child);
            }
        }
        return out;
    }

    @Test
    public void soCardListsApkLibrariesAndPullsThem() throws Exception {
        TestApks.install("demo.sample", "Demo Sample", TestApks.makeApk("demo"));
        PrefsDefaults launcher = Start.launcher().get();
        Screens.settle();
        assertTrue(Start.tapCard(launcher, ".so pull"));
        Activity list = Screens.open(shadowOf(launcher).getNextStartedActivity());
        assertTrue(Screens.tapText(list.getWindow().getDecorView(), "Demo Sample"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("demo.sample", next.getStringExtra("package_name"));
        Activity libs = Screens.open(next);
        List<String> texts = Start.texts(libs.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("armeabi-v7a(1)"));
        assertTrue(texts.toString(), texts.contains("lib/armeabi-v7a/libdemo.so"));

        File so = new File(AppUtils.getAppDocumentsPath(libs), "so");
        libs.findViewById(app.R.id.item_icon).performClick();
        Screens.settle();
        List<File> pulled = files(so, new ArrayList<>());
        assertEquals(pulled.toString(), 1, pulled.size());
        assertEquals("libdemo.so", pulled.get(0).getName());
        assertEquals(1234, pulled.get(0).length());

        File lib = pulled.get(0);
        assertEquals(new File(so, "Demo Sample/armeabi-v7a/libdemo.so"), lib);
        assertTrue(lib.delete());
        // The whole ABI folder lands in the same <documents>/so/<app>/<abi> folder.
        View abiFolder = libs.findViewById(app.R.id.id_0036);
        abiFolder.performClick();
        Screens.settle();
        assertTrue(lib.isFile());
    }
}
