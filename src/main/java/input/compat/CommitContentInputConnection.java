/*
 * Intercepts content committed by an input method. commitContent first offers the content,
 * wrapped, to the ClickListener, and the call goes on to the wrapped InputConnection only when
 * that listener returns false.
 */
package input.compat;

import listener.ClickListener;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.misc.ActionDelegate;

/*
 * Passes committed content to a listener before falling back to the wrapped connection.
 */
public final class CommitContentInputConnection extends InputConnectionWrapper {

    /**
     * Receives committed content.
     */
    public final ClickListener callback;

    public CommitContentInputConnection(InputConnection delegate, ClickListener listener) {
        // Passing false makes the wrapper non-mutable, so its target cannot be swapped later
        // through setTarget.
        super(delegate, false);
        callback = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int actionId, Bundle bundle) {
        ActionDelegate wrappedContent = null;
        // InputContentInfo exists only from API 25, so on older systems or for null content the
        // listener receives null instead of a wrapper.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            wrappedContent = new ActionDelegate(9, new InputContentInfoWrapper(inputContentInfo));
        }
        if (callback.onCommitContent(wrappedContent, actionId, bundle)) {
            //  The listener handled the content.
            return true;
        }
        return super.commitContent(inputContentInfo, actionId, bundle);
    }
}
