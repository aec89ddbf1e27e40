/*
 * Inspector overlay view that adds no behaviour of its own; its constructor passes the context and
 * XML attributes straight to the parent.
 */
package app.update3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.inspector.InspectorOverlayView;

public class StyledView extends InspectorOverlayView {

    public StyledView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }
}
