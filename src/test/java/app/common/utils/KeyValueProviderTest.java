package app.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.util2.JsonBundleHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 26: values go through the manifest's key/value provider (content://<pkg>.s/kv). */
@RunWith(RobolectricTestRunner.class)
public class KeyValueProviderTest {
    @Test
    public void valueWrittenThroughTheProviderIsReadBackAndReplaced() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(4, JsonBundleHelpers.getIntPref(4, app, "t1_key"));
        JsonBundleHelpers.setIntPref(7, app, "t1_key");
        JsonBundleHelpers.setIntPref(9, app, "t1_key");
        assertEquals(9, JsonBundleHelpers.getIntPref(4, app, "t1_key"));
        JsonBundleHelpers.putStoredValue(app, "t1_key", "x");
        assertEquals(4, JsonBundleHelpers.getIntPref(4, app, "t1_key"));
    }
}
