/*
 * Adapts the platform InputContentInfo to InputContentInfoProvider. Each accessor and
 * requestPermission forwards to one wrapped instance, which a caller either supplies or has built
 * from a content URI, a description and a link URI.
 */
package input.compat;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoProvider {
    public final InputContentInfo inputContentInfo;

    public InputContentInfoWrapper(Object info) {
        // The argument is cast without a check, so anything other than an InputContentInfo fails
        // here with a ClassCastException.
        inputContentInfo = (InputContentInfo) info;
    }

    @Override
    public final Uri getContentUri() {
        return inputContentInfo.getContentUri();
    }

    @Override
    public final void requestPermission() {
        inputContentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return inputContentInfo.getLinkUri();
    }

    /**
     * @return {@link #inputContentInfo}
     */
    @Override
    public final Object getInputContentInfo() {
        return inputContentInfo;
    }

    @Override
    public final ClipDescription getDescription() {
        return inputContentInfo.getDescription();
    }

    /**
     * Creates a new {@link InputContentInfo} from the given values.
     */
    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
    }
}
