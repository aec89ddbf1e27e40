package donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.Screens;
import app.Start;
import app.StubServers;
import app.pkgs.PurchaseChecker;
import app.update3.PrefsDefaults;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 21: a locked card's purchase prompt → activation code: a code of the right form goes to the (stub) server, which refuses it; a short one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ActivationDialogFragmentTest {
    private static View find(DialogFragment fragment, int id) {
        View view = fragment.getView() != null ? fragment.getView().findViewById(id) : null;
        return view != null ? view : fragment.getDialog().findViewById(id);
    }

    private static void submit(PrefsDefaults launcher, String code) {
        FragmentManager fragments = launcher.getSupportFragmentManager();
        DialogFragment donation = (DialogFragment) fragments.findFragmentByTag(DonationDialogFragment.class.getName());
        assertNotNull(fragments.getFragments().toString(), donation);
        find(donation, app.R.id.btn_alipay).performClick();
        Start.idle();
        DialogFragment activation = (DialogFragment) fragments.findFragmentByTag(ActivationDialogFragment.class.getName());
        ((EditText) find(activation, app.R.id.input_activation_code)).setText(code);
        find(activation, app.R.id.btn_bind_dialog_submit).performClick();
    }

    @Test
    public void codeGoesToTheServerAndIsRefusedShortCodeIsNotSent() throws Exception {
        HttpServer server = StubServers.pointAtStub(true);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
        try {
            PrefsDefaults launcher = Start.launcher().get();
            assertTrue(Start.tapCard(launcher, "Manifest"));

            submit(launcher, "abc");
            Screens.settle();
            assertEquals(launcher.getString(app.R.string.msg_invalid_parameter, 9), ShadowToast.getTextOfLatestToast());
            assertFalse(prefs.contains("dpa-ati"));

            submit(launcher, "  ABCDEFGHIJ12  ");
            Screens.settle();
            // The refusal clears the stored activation.
            assertTrue(prefs.contains("dpa-ati"));
            assertFalse(PurchaseChecker.verifiedTokens.contains("a"));
            assertFalse(prefs.getBoolean("pa", false));
        } finally {
            server.stop(0);
        }
    }
}
