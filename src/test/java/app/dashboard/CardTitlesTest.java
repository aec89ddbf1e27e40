package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dashboard and the home screen's shortcut list read words, not the names of the app's strings. */
@RunWith(RobolectricTestRunner.class)
public class CardTitlesTest {
    @Test
    public void launcherShowsNoStringNames() {
        PrefsDefaults launcher = Start.launcher().get();
        Start.tapCard(launcher, "no such card"); // lays the whole grid out, taps nothing
        List<String> shown = Start.texts(launcher.getWindow().getDecorView());
        PackageManager pm = launcher.getPackageManager();
        for (ResolveInfo alias : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            shown.add(alias.loadLabel(pm).toString());
        }
        assertTrue(shown.toString(), shown.contains("Debug tools") && shown.contains("Layout bounds"));

        Resources res = launcher.getResources();
        List<String> names = new ArrayList<>();
        for (String text : shown) {
            int id = res.getIdentifier(text, "string", launcher.getPackageName());
            if (id != 0 && text.equals(res.getString(id))) names.add(text);
        }
        assertEquals(new ArrayList<String>(), names);
    }
}
