/*
 * Title-less activity that asks for one runtime permission named by its launching intent and
 * reports the outcome through a PermissionResultCallback tied to the intent's sequence ID.
 */
package a.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.permission.PermissionCallback;
import app.permission.PermissionUtils;
import app.web.BaseActivity;
import app.web.PermissionResultCallback;

public class PermissionRequestActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131492902);
        Intent i = getIntent();
        // -1 is the default for an absent extra, so a missing intent or sequence ID closes the
        // activity without requesting anything.
        if (i == null || i.getLongExtra("permissionSeqID", -1L) == -1L) {
            finish();
        } else {
            PermissionUtils.requestPermissionsWithCallbacks(this, new String[]{i.getStringExtra("permissionName")}, new PermissionCallback[]{new PermissionResultCallback(this, i.getLongExtra("permissionSeqID", -1L))});
        }
    }
}
