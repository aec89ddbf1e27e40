package app.billing;

import static org.junit.Assert.assertTrue;

import app.R;
import app.Start;
import app.devtools.StateHolder;
import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 28: a tip the accessibility service sends on the local bus reaches the launcher's receiver. */
@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
    @Test
    public void firstUseTipFromTheServiceShowsOnTheDashboard() {
        PrefsDefaults launcher = Start.launcher().get();
        StateHolder service = Robolectric.setupService(StateHolder.class);
        service.showFirstUseTip(R.string.success_24, 0);
        Start.idle();
        String tip = launcher.getString(R.string.success_24);
        assertTrue(Start.texts(launcher.getWindow().getDecorView()).contains(tip));
    }
}
