/*
 * Serves as one dialog click listener for several unrelated actions, picked by kind, with target
 * and payload cast to the types that kind expects. Kind 0 toggles a menu item's update flag, and
 * kind 1 turns on a switch and raises the stored update frequency. Kind 2 runs a node search with
 * an edit text's contents, and kind 3 opens a share chooser for a string. Any other kind opens the
 * system screen for installing unknown apps. A mismatched type for the kind fails with
 * ClassCastException at tap time.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.accessibility.ClickRequest;
import app.permission.PermissionUtils;
import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.ActivityLauncher;
import app.web.BaseActivity;

import inspector.InspectorActivity;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                UpdateSettingsActivity owner = (UpdateSettingsActivity) this.payload;
                MenuItem item = (MenuItem) this.target;
                owner.toggleUpdatable(item);
                break;
            }
            case 1: {
                ((SwitchCompat) this.target).setChecked(true);
                // This is the settings2 UpdateSettingsActivity, not the update3 one used by kind
                // 0. Its activity field is the Context for the preference calls.
                app.settings2.UpdateSettingsActivity settings = (app.settings2.UpdateSettingsActivity) this.payload;
                app.settings2.UpdateSettingsActivity context = settings.activity;
                int frequency = AndroidUtils.getPreferenceInt(2, context, "op_update_freq");
                frequency = JsonBundleHelpers.getIntPref(frequency, context, "op_update_freq");
                // Same step-up as in MenuActionListener: 2 becomes 3, 3 or 4 become 4, and 1 or
                // any unknown value becomes 2.
                switch (frequency) {
                    case 1:
                        frequency = 2;
                        break;
                    case 2:
                        frequency = 3;
                        break;
                    case 3:
                    case 4:
                        frequency = 4;
                        break;
                    default:
                        frequency = 2;
                }

                // The value is saved first, then announced with a broadcast, and then shown again
                // through the settings spinner.
                JsonBundleHelpers.setIntPref(frequency, settings.activity, "op_update_freq");
                UpdateSettingsActivity.broadcastAction(settings.activity, "c.t.d.o.p.u.t");
                settings.refreshFrequencySpinner();
                break;
            }
            case 2:
                InspectorActivity.searchNodes((InspectorActivity) this.payload, ((EditText) this.target).getText());
                break;
            case 3: {
                String contents = (String) this.payload;
                // An ACTION_SEND intent with type text/plain and the string as EXTRA_TEXT, wrapped
                // in a chooser so the user picks the receiving app. It is started from the target
                // Context.
                Intent chooser = Intent.createChooser((new Intent("android.intent.action.SEND")).setType("text/plain").putExtra("android.intent.extra.TEXT", contents), "Share via");
                ActivityLauncher.getInstance().tryStartActivity((Context) this.target, chooser);
                break;
            }
            default:
                // The target must be an Activity, since the settings screen is started for a
                // result. This listener travels inside a ClickRequest with the value 4.
                PermissionUtils.startSettingsForResult((Activity) this.target, "android.settings.MANAGE_UNKNOWN_APP_SOURCES", new ClickRequest(4, this));
        }

    }

    /**
     * Note the order: activity becomes payload and update becomes target. This matches kind 0,
     * where payload is the owner and target is the menu item.
     */
    public MultiActionClickListener(BaseActivity activity, Object update, int type) {
        this.kind = type;
        this.payload = activity;
        this.target = update;
    }

    public MultiActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
