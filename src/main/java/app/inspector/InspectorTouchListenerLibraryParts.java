package app.inspector;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.zzavc;

import app.ads.AdHolder;

/**
 * The ads touch-reporter kind (GMS ads internals) of InspectorTouchListener, moved here unchanged.
 * Not compiled (listed in app/excludes.txt).
 */
public final class InspectorTouchListenerLibraryParts implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public InspectorTouchListenerLibraryParts(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 2: {
                zzavc touchReporter = ((AdHolder) target).touchReporter;
                // Without a reporter the event is ignored, and either way it is not consumed.
                if (touchReporter == null) break;
                touchReporter.zzd(motionEvent);
                break;
            }
        }
        return false;
    }
}
