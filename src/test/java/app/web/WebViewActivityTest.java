package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.Screens;
import app.Start;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: the in-app web page ("Open source projects" in the options menu) loads its page; copy link and share carry it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static WebViewActivity openProjectsPage() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296742);
        return (WebViewActivity) Screens.open(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void projectsPageLoadsAndCopiesAndSharesItsLink() throws Exception {
        WebViewActivity page = openProjectsPage();
        WebView web = page.findViewById(2131296982);
        String url = shadowOf(web).getLastLoadedUrl();
        assertFalse(String.valueOf(url), url == null || url.isEmpty());

        tap(page, 2131296444);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(page, 2131296853);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    private static void tap(WebViewActivity page, int item) throws InterruptedException {
        Thread.sleep(600); // the menu ignores taps that follow too fast
        shadowOf(page).clickMenuItem(item);
    }

    /** The other menu actions: find bar, zoom, refresh, open with another app, shortcut; back and the host subtitle. */
    @Test
    public void menuFindsZoomsRefreshesOpensElsewhereAndPins() throws Exception {
        WebViewActivity page = openProjectsPage();
        WebView web = page.findViewById(2131296982);
        tap(page, 2131296539);
        assertEquals(View.VISIBLE, page.findViewById(2131296540).getVisibility());
        tap(page, 2131296539);
        assertEquals(View.GONE, page.findViewById(2131296540).getVisibility());
        tap(page, 2131296995);
        assertTrue(web.getSettings().getBuiltInZoomControls());

        String first = web.getUrl();
        shadowOf(web).pushEntryToHistory(first);
        String next = "https://docs.devtools.example/guide/page?id=1"; // a link followed in the page
        shadowOf(web).pushEntryToHistory(next);
        shadowOf(web).getWebViewClient().onPageFinished(web, next);
        assertEquals("https://docs.devtools.example", String.valueOf(page.getSupportActionBar().getSubtitle()));
        tap(page, 2131296804);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        tap(page, 2131296758);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + next, view.getAction() + " " + view.getDataString());
        tap(page, 2131296858);
        ShortcutInfo pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("app.viewer.ViewerBase " + next, pinned.getIntent().getComponent().getClassName() + " " + pinned.getIntent().getStringExtra("url"));

        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(first, web.getUrl());
    }
}
