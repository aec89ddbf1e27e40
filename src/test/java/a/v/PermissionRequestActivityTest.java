package a.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job 27: a permission asked for on a service's behalf comes back as the result broadcast with its sequence id. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {
    private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private List<Intent> results() {
        List<Intent> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("action_permissionResultReceiver"));
        return results;
    }

    private PermissionRequestActivity ask(long seq) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PermissionRequestActivity.class)
                .putExtra("permissionName", PERMISSION).putExtra("permissionSeqID", seq);
        return Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
    }

    private void answer(PermissionRequestActivity activity, int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        Start.idle();
    }

    @Test
    public void grantedAndDeniedAnswersReachTheCaller() {
        List<Intent> results = results();
        PermissionRequestActivity granted = ask(42L);
        answer(granted, PackageManager.PERMISSION_GRANTED);
        PermissionRequestActivity denied = ask(43L);
        answer(denied, PackageManager.PERMISSION_DENIED);
        assertEquals(2, results.size());
        assertEquals("ok", results.get(0).getStringExtra("result"));
        assertEquals(42L, results.get(0).getLongExtra("permissionSeqID", -1));
        assertEquals("cancel", results.get(1).getStringExtra("result"));
        assertEquals(43L, results.get(1).getLongExtra("permissionSeqID", -1));
        assertTrue(granted.isFinishing() && denied.isFinishing());
    }

    @Test
    public void withoutSequenceIdNothingIsAsked() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class,
                new Intent(app, PermissionRequestActivity.class).putExtra("permissionName", PERMISSION)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
