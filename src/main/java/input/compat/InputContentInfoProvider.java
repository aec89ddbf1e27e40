package input.compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Access to the features of an input content info.
 */
public interface InputContentInfoProvider {

    /**
     * Content description.
     */
    ClipDescription getDescription();

    /**
     * Return the content URI.
     */
    Uri getContentUri();

    /**
     * Requests a temporary read permission for the content URI.
     */
    void requestPermission();

    /**
     * Return the optional link URI.
     */
    Uri getLinkUri();

    /**
     * Gets a reference to the underlying implementation.
     */
    Object getInputContentInfo();
}
