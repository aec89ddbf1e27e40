package app.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 2: a launcher asks a c.e.* alias for a shortcut; the shortcut later opens its tool. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {
    private static ShortcutActivity create(String alias) {
        Application app = RuntimeEnvironment.getApplication();
        Intent request = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName(app, alias));
        return Robolectric.buildActivity(ShortcutActivity.class, request).setup().get();
    }

    @Test
    public void appsAliasGivesAShortcutThatOpensTheTool() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> offered = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            offered.add(info.activityInfo.name);
        }
        assertTrue(offered.toString(), offered.contains("c.e.ac"));

        ShortcutActivity answer = create("c.e.ac");
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        Intent result = shadowOf(answer).getResultIntent();
        assertEquals("Apps", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        Start.registerBoundServices();
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        PrefsDefaults launcher = Robolectric.buildActivity(PrefsDefaults.class, shortcut).setup().get();
        Start.tapCard(launcher, "no such card"); // lays the grid out, taps nothing
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pending tool waits for its card to be laid out
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("app.detail2.AppDetailFragment", next.getComponent().getClassName());
    }

    @Test
    public void unknownAliasIsRefused() {
        ShortcutActivity answer = create("c.e.unknown");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(answer).getResultCode());
        assertEquals("Could not create the shortcut", ShadowToast.getTextOfLatestToast());
    }
}
