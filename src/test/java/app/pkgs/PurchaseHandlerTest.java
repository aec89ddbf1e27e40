package app.pkgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.Start;
import app.list.AppListBaseFragment;
import app.update3.PrefsDefaults;

import com.android.billingclient.api.PaidBillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 21: when the billing stand-in (set to paid by this test only) reports "a" owned, the tools unlock on the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")
public class PurchaseHandlerTest {
    @Test
    public void ownedProUnlocksTheLockedTools() {
        PrefsDefaults launcher = Start.launcher().get();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE)
                .getBoolean("pa", false));
        assertTrue(Start.tapCard(launcher, "Manifest"));
        assertEquals(AppListBaseFragment.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
