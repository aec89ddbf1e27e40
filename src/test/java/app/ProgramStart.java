package app;

import static org.junit.Assert.assertFalse;

import app.update3.PrefsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The README's start command: the real MainApplication, then the launcher; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        PrefsDefaults launcher = Start.launcher().get();
        List<String> texts = Start.texts(launcher.getWindow().getDecorView());
        System.out.println("Screen of " + launcher.getClass().getName() + ":");
        for (String text : texts) System.out.println("  " + text);
        assertFalse(texts.isEmpty());
    }
}
