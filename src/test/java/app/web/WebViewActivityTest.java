package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
    @Test
    public void projectsPageLoadsAndCopiesAndSharesItsLink() throws Exception {
        PrefsDefaults launcher = Start.launcher().get();
        shadowOf(launcher).clickMenuItem(2131296742);
        WebViewActivity page = (WebViewActivity) Screens.open(shadowOf(launcher).getNextStartedActivity());
        WebView web = page.findViewById(2131296982);
        String url = shadowOf(web).getLastLoadedUrl();
        assertFalse(String.valueOf(url), url == null || url.isEmpty());

        Thread.sleep(600); // the menu ignores taps that follow too fast
        shadowOf(page).clickMenuItem(2131296444);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Thread.sleep(600);
        shadowOf(page).clickMenuItem(2131296853);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }
}
