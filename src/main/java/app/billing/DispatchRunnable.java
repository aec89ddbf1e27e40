/*
 * Packs one deferred call into a Runnable: the type picks how the two stored objects and the
 * integer code are cast and used when run. Uses include a permission snackbar, handing a value or
 * an IntentSender failure to a registry object, setting a typeface style, updating a bottom sheet,
 * forwarding a navigation event or a result intent, and reporting permission checks. Each case
 * needs objects of the exact classes it casts to.
 */
package app.billing;

import app.permissions.PermissionResultCallback;
import app.result.ImmediateResult;
import app.results.ResultSink;
import app.tabs.TabCallback;
import app.tabs.TabSession;
import app.util2.JsonBundleHelpers;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final int code;
    public final Object first;
    public final Object second;

    /**
     * The two general constructors take the same values in a different order: here the first
     * object comes first, while in the other the second object does.
     */
    public DispatchRunnable(Object first, int value, Object second, int value2) {
        this.type = value2;
        this.first = first;
        this.code = value;
        this.second = second;
    }

    public DispatchRunnable(Object second, Object first, int value, int value2) {
        this.type = value2;
        this.second = second;
        this.first = first;
        this.code = value;
    }

    /**
     * This is the bottom-sheet form, with the type fixed at 4 and the new state kept in code.
     */
    public DispatchRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int newState) {
        this.type = 4;
        this.first = bottomSheetBehavior;
        this.second = view;
        this.code = newState;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MainActivity activity = (MainActivity) first;
                View rootView = activity.findViewById(R.id.root_view);
                int messageResId = -1;
                int requestCode = code;
                // Request codes 1201 and 1991 pick need_full_access2 and 1202 picks
                // need_full_access3. The stored ClickHandler becomes the snackbar's grant action.
                if (requestCode == 1201 || requestCode == 1991) {
                    messageResId = R.string.need_full_access2;
                } else if (requestCode == 1202) {
                    messageResId = R.string.need_full_access3;
                }
                ClickHandler listener = (ClickHandler) second;
                JsonBundleHelpers.makeSnackbar(rootView, rootView.getResources().getText(messageResId), -2, rootView.getResources().getText(R.string.grant), listener, false);
                return;
            case 1:
                androidx.activity.result.g_2 registry = (androidx.activity.g_2) this.first;
                Object obj = ((ImmediateResult) this.second).value;
                // The code is turned into a key through registry.a; with no key nothing happens.
                // With no entry under the key in registry.e, the key is removed from registry.g
                // and the value stored in registry.f. Otherwise the value goes to the entry only
                // when removing the key from registry.d succeeds.
                String key = (String) registry.a.get(this.code);
                if (key == null) {
                    return;
                }
                androidx.activity.result.e_2 entry = (androidx.activity.result.e_2) registry.e.get(key);
                if (entry == null) {
                    registry.g.remove(key);
                    registry.f.put(key, obj);
                    return;
                } else if (registry.d.remove(key)) {
                    entry.a.e(obj);
                    return;
                } else {
                    return;
                }
            case 2:
                androidx.activity.result.g_2 registry2 = (androidx.activity.g_2) this.first;
                // The stored SendIntentException travels as an extra on an intent with the
                // INTENT_SENDER_REQUEST action, and is handed on with the request code and a
                // result code of 0.
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) second);
                registry2.a(code, 0, intent);
                return;
            case 3:
                TextView textView = (TextView) second;
                // The code is passed as the style argument of setTypeface.
                textView.setTypeface((Typeface) first, code);
                return;
            case 4:
                ((BottomSheetBehavior) first).E((View) second, code, false);
                return;
            case 5:
                TabSession session = (TabSession) first;
                TabCallback callback = session.callback;
                Bundle extras = (Bundle) second;
                callback.onNavigationEvent(code, extras);
                return;
            case 6:
                ResultSink sink = (ResultSink) second;
                Intent intent2 = (Intent) first;
                sink.deliver(code, intent2);
                return;
            default:
                String[] permissions = (String[]) second;
                // Each result comes from PackageManager.checkPermission for this package, so the
                // callback reports the current state without asking the user. An empty array
                // yields empty results. The host must implement PermissionResultCallback.
                int[] grantResults = new int[permissions.length];
                Activity host = (Activity) first;
                PackageManager packageManager = host.getPackageManager();
                String packageName = host.getPackageName();
                int permissionCount = permissions.length;
                for (int i = 0; i < permissionCount; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((PermissionResultCallback) host).onRequestPermissionsResult(code, permissions, grantResults);
                return;
        }

    }
}
