package app.probe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class T2ProbeTest {
    static void p(Object o) { System.out.println("PROBE " + o); }

    static void waitBg() throws Exception {
        for (int i = 0; i < 20; i++) { Start.idle(); Thread.sleep(100); }
        Start.idle();
    }

    void card(String title) throws Exception {
        PrefsDefaults l = Start.launcher().get();
        boolean ok = Start.tapCard(l, title);
        Intent next = shadowOf(l).getNextStartedActivity();
        p(title + " tapped=" + ok + " next=" + next + (next != null ? " extras=" + next.getExtras() : ""));
        if (ShadowDialog.getLatestDialog() != null) p("dialog " + Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        p("toast " + ShadowToast.getTextOfLatestToast());
        if (next != null && next.getComponent() != null) {
            try {
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                waitBg();
                p(title + " screen " + Start.texts(a.getWindow().getDecorView()));
            } catch (Throwable t) { p(title + " FAIL " + t); t.printStackTrace(System.out); }
        }
    }

    @Test public void apps() throws Exception { card("Apps"); }
    @Test public void manifest() throws Exception { card("Manifest"); }
    @Test public void apkpull() throws Exception { card("APK pull"); }
    @Test public void so() throws Exception { card(".so pull"); }
    @Test public void decompile() throws Exception { card("Decompile"); }
    @Test public void menus() throws Exception {
        PrefsDefaults l = Start.launcher().get();
        android.view.Menu m = shadowOf(l).getOptionsMenu();
        p("menu " + m);
        if (m != null) for (int i = 0; i < m.size(); i++) p("item " + m.getItem(i).getItemId() + " " + m.getItem(i).getTitle() + " vis=" + m.getItem(i).isVisible() + " sub=" + m.getItem(i).hasSubMenu());
        p("cards " + Start.texts(l.recyclerView));
    }
}
