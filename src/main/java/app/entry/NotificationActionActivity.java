package app.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Target of a notification action: hands the action on to the in-app receivers as a local
 * broadcast and closes at once.
 */
public final class NotificationActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(intent.getAction()));
        }
        finish();
    }
}
