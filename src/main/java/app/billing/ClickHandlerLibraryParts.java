package app.billing;

// Library roles and dead branches moved out of ClickHandler.java (lines kept unchanged; this file is not compiled).

import app.common.utils.DispatchAdapter;
import app.billing.ServiceConnectionHandler;

import app.dialog.CancelableDialog;
import app.dialog.DialogButtonController;
import app.handler.MultiTypeHandler;

import app.panel.PanelActivity;
import app.tree.TreeNode;

import android.os.Message;

                return;
            // Wraps this handler in a DispatchAdapter and submits it to the billing connection
            // reached through the target chain.
            case 1:
                ((BillingController) ((BillingSession) ((MultiTypeHandler) ((ServiceConnectionHandler) this.target).target).target).controller).connection.submit(new DispatchAdapter(1, this));

                String tag = FloatingWindowActivity.TAG;

                return;
            case 8:
                com.google.android.gms.ads.internal.overlay.b_2 overlay = (com.google.android.gms.ads.internal.overlay.b_2) this.target;
                overlay.v = 2;
                overlay.a.finish();
                return;
            case 9:
                DialogButtonController buttons = (DialogButtonController) this.target;
                final Message obtain;
                // Only the clicked button that has a message sends one. Message.obtain sends a
                // copy, so the stored message is still there for later clicks.
                if (view == buttons.button1 && buttons.message1 != null) {
                    obtain = Message.obtain(buttons.message1);
                } else if (view == buttons.button2 && buttons.message2 != null) {
                    obtain = Message.obtain(buttons.message2);
                } else if (view == buttons.button3 && buttons.message3 != null) {
                    obtain = Message.obtain(buttons.message3);
                } else {
                    obtain = null;
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }

                // what=1 with the dialog is sent on every click, including buttons without a
                // message.
                buttons.handler.obtainMessage(1, (Object) buttons.dialog).sendToTarget();

            case 11:
                TreeNode node = (TreeNode) this.target;
                // The parent handles the click on this node.
                node.parent.onNodeClicked(node);
                return;

