package app.opupdate;

import android.app.Activity;
import android.os.Bundle;

import app.dashboard.OpToolHelper;

/**
 * Opened from the op-update notification: shows the op page with the notification as its source.
 */
public class OpUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpToolHelper.showOpPage(this, getIntent().getAction());
        finish();
    }
}
