/*
 * Base service that owns a floating overlay window. onCreate sets up the binder, window manager
 * and item list, sets the static running flag and listens for window_state_changed local
 * broadcasts. onDestroy unregisters that receiver, clears the flag and removes the overlay.
 * ActionClickListener also flips running, and DragTouchListener reads attached, windowManager and
 * overlayView to move the view.
 */
package app.accessibility;

import app.accessibility2.LocaleAwareService;
import app.billing.MultiActionReceiver;
import adapter.AdapterMeta;
import app.tips.AccessibilityEventInfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class OverlayService extends LocaleAwareService {

    public OverlayService instance;
    public ArrayList items;
    public LocalBinder binder;
    public MultiActionReceiver stateReceiver;
    public volatile boolean attached;
    public AccessibilityEventInfo settings;
    public RecyclerView listView;
    public AdapterMeta listAdapter;
    public WindowManager windowManager;
    public View overlayView;
    /**
     * Static, so it is shared by every instance; it is set in onCreate, cleared in onDestroy and
     * toggled by ActionClickListener action 0.
     */
    public static boolean running = false;

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.instance = this;
        this.binder = new LocalBinder(this);
        this.windowManager = (WindowManager) this.getSystemService("window");
        this.items = new ArrayList();
        running = true;
        this.stateReceiver = new MultiActionReceiver(1, this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stateReceiver, new IntentFilter("window_state_changed"));
    }

    @Override
    public final void onDestroy() {
        // Unregistering first means no state broadcast arrives while the overlay is being removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stateReceiver);
        running = false;
        removeOverlay();
        super.onDestroy();
    }

    public final void removeOverlay() {
        // removeView is only called for a view that is attached, since the window manager rejects
        // views it does not hold; attached is then cleared under the class lock in every case.
        if (this.windowManager != null && this.overlayView != null && this.attached) {
            this.windowManager.removeView(this.overlayView);
        }
        synchronized (OverlayService.class) {
           this.attached = false;
        }
    }
}
