package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import app.accessibility2.LocaleAwareService;

/**
 * The two-window floating tool: mainView (crosshair, seek bar, size switch, close) and panelView
 * (text box). app.overlay2.OverlayPermissionActivity builds and adds both windows once bound.
 */
public abstract class FloatingService extends LocaleAwareService implements View.OnClickListener {

    /** Set when the windows are built, cleared when close removes them. */
    public boolean initialized;
    public float maxProgress;
    /** Text size in sp per step of the seek bar. */
    public float scaleFactor;
    /** Text size of the panel's box in sp, shown as "N sp" on the switch. */
    public int textSize = 14;

    public WindowManager.LayoutParams mainParams;
    public WindowManager.LayoutParams panelParams;
    public View mainView;
    public View panelView;
    public SeekBar seekBar;
    public Switch switchView;
    public EditText editText;
    public WindowManager windowManager;
    public Context context;
    public ChannelBinder binder;

    /** Finger position of the last crosshair drag event. */
    public float lastRawX;
    public float lastRawY;

    /** Position trace of a crosshair drag; records nothing. */
    public static void notePosition(float x, float y) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.binder = new ChannelBinder(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /** close_button and btn_facebook_join: both windows are removed and the service stops. */
    @Override
    public final void onClick(View view) {
        if (this.initialized) {
            this.windowManager.removeView(this.mainView);
            this.windowManager.removeView(this.panelView);
        }
        synchronized (FloatingService.class) {
            this.initialized = false;
        }
        stopSelf();
    }

    /** Returned from onBind so bound clients can reach the service itself. */
    public static final class ChannelBinder extends Binder {
        public final FloatingService service;

        public ChannelBinder(FloatingService service) {
            this.service = service;
        }
    }
}
