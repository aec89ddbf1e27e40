package app.update3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.impl.WorkManagerImpl;

import app.Screens;
import app.Start;
import app.StubServers;
import app.util2.JsonBundleHelpers;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 19: the periodic "opu" check asks the (stub) server and its receiver posts the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckWorkerTest {
    @Test
    public void periodicCheckFindsNewProjectsAndPostsTheReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer stub = StubServers.pointAtStub("opUpdate.json", "{\"code\":0,\"message\":\"\",\"data\":{\"count\":3}}");
        try {
            app.getSharedPreferences("TrineaAndroidCommon", 0).edit().putBoolean("op_updatable", true).commit();
            // Remind at any hour, stored where the settings page stores it (its store outlives earlier tests).
            JsonBundleHelpers.setIntPref(3, app, "op_update_noti_period");
            shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
            // An earlier test's WorkManager (bound to its Application) outlives it; this start gets its own.
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
            WorkManagerImpl.setDelegate(null);
            Start.launcher();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            NotificationManager notifications = (NotificationManager) app.getSystemService("notification");
            // The worker runs on WorkManager's threads: wait for it.
            for (int i = 0; i < 10 && shadowOf(notifications).getNotification(30001) == null; i++) Screens.settle();

            Notification reminder = shadowOf(notifications).getNotification(30001);
            assertNotNull(reminder);
            assertEquals("3 apps have updates", shadowOf(reminder).getContentTitle().toString());
        } finally {
            stub.stop(0);
        }
    }
}
