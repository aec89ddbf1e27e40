package picker;

import android.net.Uri;

/**
 * Activity hosting a FileBrowser; it offers the actions for a tapped file.
 */
public interface FilePickerHost {
    void showFileActions(Uri uri);
}
