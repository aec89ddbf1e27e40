package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import app.ads.MessageDialogFragment;

/**
 * WeChat account dialog: the message dialog showing the "desc" argument followed by the
 * "wechat_id" argument.
 */
public class DialogProvider extends MessageDialogFragment {
    public final int kind;

    public DialogProvider(int kind) {
        this.kind = kind;
    }

    public DialogProvider() {
        this(0);
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null && !args.containsKey("message")) {
            String desc = args.getString("desc");
            String id = args.getString("wechat_id");
            args.putString("message", TextUtils.isEmpty(desc) ? id : desc + "\n\n" + id);
        }
        super.setArguments(args);
    }
}
