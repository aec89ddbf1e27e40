package input.compat;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.view.inputmethod.EditorInfo;

public abstract class InputCompat {

    /**
     * Sets the MIME types accepted by the editor.
     *
     * @param editorInfo editor info to update
     * @param mimeTypes  accepted MIME types
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Stores the array itself, so later changes to it are visible through editorInfo.
        // contentMimeTypes exists from API 25.
        editorInfo.contentMimeTypes = mimeTypes;
    }

    /**
     * Creates a {@link ShortcutInfo.Builder} for the given shortcut id.
     */
    public static ShortcutInfo.Builder createShortcutInfoBuilder(Context context, String shortcutId) {
        // ShortcutInfo.Builder exists from API 25. Callers must check the SDK level first.
        return new ShortcutInfo.Builder(context, shortcutId);
    }
}
