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

    static Activity start(Intent next) throws Exception {
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        waitBg();
        p(next.getComponent().getClassName() + " extras=" + next.getExtras() + " screen " + Start.texts(a.getWindow().getDecorView()));
        return a;
    }
    static boolean clickText(View root, String t) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof android.widget.TextView && t.contentEquals(((android.widget.TextView) root).getText())) {
            View v = root; while (v != null && !v.isClickable()) v = (View) v.getParent();
            if (v != null) { v.performClick(); Start.idle(); return true; }
        }
        if (root instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) if (clickText(((android.view.ViewGroup) root).getChildAt(i), t)) return true;
        return false;
    }
    void chain(String cardTitle) throws Exception {
        app.TestApks.install("demo.sample", "Demo Sample", app.TestApks.makeApk("demo"));
        PrefsDefaults l = Start.launcher().get();
        waitBg();
        Start.tapCard(l, cardTitle);
        Intent next = shadowOf(l).getNextStartedActivity();
        p(cardTitle + " -> " + next);
        for (int step = 0; step < 3 && next != null && next.getComponent() != null; step++) {
            Activity a;
            try { a = start(next); } catch (Throwable t) { p("FAIL " + t); t.printStackTrace(System.out); return; }
            boolean c = clickText(a.getWindow().getDecorView(), "Demo Sample");
            waitBg();
            p("clicked " + c + " toast " + ShadowToast.getTextOfLatestToast());
            if (ShadowDialog.getLatestDialog() != null) p("dialog " + Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            next = shadowOf(a).getNextStartedActivity();
            p("next " + next);
        }
    }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void pManifest() throws Exception { chain("Manifest"); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void pApk() throws Exception { chain("APK pull"); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void pSo() throws Exception { chain(".so pull"); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void pDec() throws Exception { chain("Decompile"); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void pApps() throws Exception { chain("Apps"); }
    static void files(String tag) {
        java.io.File d = new java.io.File(app.common.utils.AppUtils.getAppDocumentsPath(RuntimeEnvironment.getApplication()));
        java.util.List<String> out = new java.util.ArrayList<>();
        walk(d, out);
        p(tag + " docs " + d + " " + out);
    }
    static void walk(java.io.File f, java.util.List<String> out) { if (f.isDirectory()) { java.io.File[] c = f.listFiles(); if (c != null) for (java.io.File x : c) walk(x, out); } else if (f.exists()) out.add(f.getPath() + ":" + f.length()); }
    static void clickables(View v, java.util.List<View> out) { if (v.getVisibility() != View.VISIBLE) return; if (v.isClickable() || v.hasOnClickListeners()) out.add(v); if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickables(((android.view.ViewGroup) v).getChildAt(i), out); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void qApk() throws Exception {
        app.TestApks.install("demo.sample", "Demo Sample", app.TestApks.makeApk("demo"));
        PrefsDefaults l = Start.launcher().get(); waitBg();
        Start.tapCard(l, "APK pull");
        Activity a = start(shadowOf(l).getNextStartedActivity());
        clickText(a.getWindow().getDecorView(), "Demo Sample"); waitBg();
        p("after tap " + Start.texts(a.getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast());
        files("apk");
    }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void qSo() throws Exception {
        app.TestApks.install("demo.sample", "Demo Sample", app.TestApks.makeApk("demo"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), app.devtools.DevToolsActivity.class).putExtra("package_name", "demo.sample");
        Activity a = start(i);
        java.util.List<View> cl = new java.util.ArrayList<>(); clickables(a.getWindow().getDecorView(), cl);
        for (View v : cl) p("clickable " + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? a.getResources().getResourceEntryName(v.getId()) : "-") + " " + Start.texts(v));
        for (View v : cl) if (v instanceof android.widget.ImageView) { v.performClick(); waitBg(); p("clicked img " + ShadowToast.getTextOfLatestToast()); files("so"); }
    }
    @Test public void apps() throws Exception {
        app.TestApks.install("demo.sample", "Demo Sample", app.TestApks.makeApk("demo"));
        app.TestApks.install("demo.broken", "Broken App", new java.io.File("/nonexistent/x.apk"));
        card("Apps"); }
    @Test @org.robolectric.annotation.Config(shadows = com.android.billingclient.api.PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
    public void paid() throws Exception {
        PrefsDefaults l = Start.launcher().get();
        waitBg();
        p("paid cards " + Start.texts(l.recyclerView));
        p("paid toast " + ShadowToast.getTextOfLatestToast());
        boolean ok = Start.tapCard(l, "Manifest");
        p("paid manifest tap " + ok + " " + shadowOf(l).getNextStartedActivity());
    }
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
