/*
 * Shows an info dialog for a menu card and a permission confirmation dialog that reports the
 * user's choice to a DialogCallback, and returns system properties read with the getprop shell
 * command as text. Both dialogs pass their content to DialogLauncher.showDialog as a Bundle with
 * keys such as "title" and "message". The confirmation dialog also builds a MessageDialogFragment
 * with positive and negative buttons and the neutral button hidden.
 */
package app.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import app.R;
import app.ads.MessageDialogFragment;
import app.dialogs.DialogDismissAction;
import app.menu.MenuItem2;
import app.misc.DialogLauncher;
import app.permission.DialogCallback;
import app.permission.PermissionUtils;
import app.task.CommandResult;
import app.util2.AccessHelper;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

public abstract class SystemDialogs {

    public static ArrayList list;

    /**
     * Returns without showing anything when summary is null or empty; the card's icon resource and
     * title fill the rest of the dialog.
     */
    public static void showInfoDialog(Activity context, MenuItem2 cardItem, String summary) {
        int iconRes = cardItem.iconResId;
        String title = cardItem.getTitle(context);
        if (TextUtils.isEmpty(summary)) {
            return;
        }
        Bundle options = new Bundle();
        options.putInt("icon", iconRes);
        options.putString("title", title);
        options.putString("message", summary);
        // The "showa" flag passes whether AccessHelper reports access enabled.
        options.putBoolean("showa", AccessHelper.isAccessEnabled(context));
        DialogLauncher.showDialog(context, new DialogDismissAction(0), options, false);
    }

    public static String getSystemProperties() {
        // Runs getprop with a 1000 ms limit and returns its lines sorted and reformatted, or the
        // command's error output when the exit code is non-zero or the output is empty.
        CommandResult commandResult = CommonUtils.execShellCommand(
                new String[]{"getprop"},
                false, 1000L);
        String output = (String) commandResult.output;
        if (commandResult.exitCode == 0 && !TextUtils.isEmpty(output)) {
            StringBuilder sb = new StringBuilder();
            // The character class removes every '|', '[' and ']' character, so "[a.b]: [c]"
            // becomes "a.b: c".
            output = output.replaceAll("[|\\[|\\]]", "");
            String[] items = output.split("\n");
            // Lines still start with the property name, so this case-insensitive sort orders the
            // result by name.
            Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
            for (String item : items) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // Split at the first ':' only, so values that contain ':' are kept whole.
                String[] itemPair = item.trim().split(":", 2);
                // Lines without a ':' are skipped; the others are rejoined as "name: value", one
                // per line, with no trailing newline.
                if (itemPair == null || itemPair.length != 2) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(itemPair[0].trim().replaceAll("^\\[", "").replaceAll("\\]$", "") +
                        ": " + itemPair[1].trim().replaceAll("^\\[", "").replaceAll("\\]$", ""));
            }
            return sb.toString();
        } else {
            return (String) commandResult.error;
        }
    }

    /**
     * permission is turned into a readable label, and the label and addtionalMsg are formatted
     * into the message, which is sent as plain text rather than HTML.
     */
    public static void showConfirmDialog(Activity context, String permission,
                                         String addtionalMsg,
                                         final DialogCallback onDialogDismissAction) {
        CharSequence permName = PermissionUtils.getPermissionLabel(context, permission);

        Bundle options = new Bundle();
        options.putString("title", context.getString(R.string.dashboard_confirm_grant_permission_title));
        String adUnitId;
        // As in the upgrade dialog, an ad unit id is passed only when access is enabled and
        // depends on screen size.
        if (AccessHelper.isAccessEnabled(context)) {
            if (AndroidUtils.isLargeScreen(context)) {
                adUnitId = context.getString(R.string.google_ad_dialog_permission_space);
            } else {
                adUnitId = context.getString(R.string.google_ad_dialog_permission_space_small_screen);
            }
        } else {
            adUnitId = null;
        }

        options.putString("adUnitId", CommonUtils.toStringOrNull(adUnitId));
        options.putString("message", CommonUtils.toStringOrNull(context.getString(R.string.aj_permission_no_confirm_message, permName, addtionalMsg)));
        options.putBoolean("message_is_html", false);

        // Both buttons wrap the same callback, with code 1 for the positive button and 0 for the
        // negative one, so the callback can tell confirm from cancel.
        ToolCallbackListener dialogPositiveAct = new ToolCallbackListener(onDialogDismissAction, 1);

        String buttonText = context.getString(2131886205);

        ToolCallbackListener cancel = new ToolCallbackListener(onDialogDismissAction, 0);
        String negativeButtonText = context.getString(2131886203);

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        View positiveButton = dialogFragment.positiveButton;
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        dialogFragment.setPositiveButton(-1, dialogPositiveAct, buttonText);
        // hide the neutral button
        dialogFragment.buttonVisibility = View.GONE;
        View neutralButton = dialogFragment.neutralButton;
        if (neutralButton != null) {
            neutralButton.setVisibility(View.GONE);
        }
        dialogFragment.setNeutralButton(-1, null, null);
        View negativeButton = dialogFragment.negativeButton;
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        dialogFragment.setNegativeButton(-1, cancel, negativeButtonText);
        DialogLauncher.showDialog(context, dialogFragment, options, false);
    }
}
