package app.billing;

// Library roles and dead branches moved out of DialogClickListener.java (lines kept unchanged; this file is not compiled).

import app.adruntime.AppContext;
import app.adsdebug.DebugMenuDialog;
import app.adsdebug.DialogConfirmHandler;
import app.adsdebug.IntentSender2;

import android.net.Uri;

            case 5:
                ((DialogConfirmHandler) this.target).confirm();
                return;
            case 6:
                IntentSender2 helper = AppContext.instance.intentSender;
                Context ctx = ((DebugMenuDialog) this.target).context;
                IntentSender2.openUri(Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"), ctx);
                return;

