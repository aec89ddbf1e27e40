/*
 * Runs a draggable floating overlay window that lists activity entries reported through local
 * broadcasts. onCreate prepares the shared items list and registers StateReceiver for
 * "window_state_changed". While the static running flag is set, each broadcast goes through
 * addItem, which appends an ActivityItem and refreshes the adapter if the overlay has been built.
 * showOverlay inflates the window, wires its close, toggle, item click and long-click handlers,
 * and attaches it through WindowManager. removeOverlay detaches the window, onDestroy tears
 * everything down, and bound clients reach the instance through LocalBinder.
 */
package app.overlay;

import lib.tool.kit.app.R;
import lib.tool.kit.app.binder.ActivityItemBinder;
import lib.tool.kit.app.model.ActivityItem;
import lib.tool.kit.core.data.AppInfoStore;
import lib.tool.kit.core.list.HeaderItemBinder;
import lib.tool.kit.core.list.ItemAdapter;
import lib.tool.kit.core.list.ListEntry;
import lib.tool.kit.core.listener.ItemListeners;
import lib.tool.kit.core.model.HeaderItem;
import lib.tool.kit.core.model.TextItem;
import lib.tool.kit.core.util.ActivityLauncher;
import lib.tool.kit.core.util.ClipboardUtils;
import lib.tool.kit.core.util.ListUtils;
import lib.tool.kit.core.util.PreferenceWriter;
import lib.tool.kit.core.util.VersionUtils;
import support.content.local.LocalBroadcastHelper;
import support.widget.decoration.ItemDividerDecoration;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import main.ui.ForwardActivity;

import java.util.ArrayList;
import java.util.List;

public class FloatingWindowService extends Service {
    /**
     * Static flag shared by the service, its receiver and the overlay buttons; while it is false,
     * incoming broadcasts add no entries.
     */
    public static boolean sRunning = false;

    public LocalBinder binder;
    public View overlayView;
    public WindowManager windowManager;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * The same list object backs the adapter, so entries added before showOverlay appear once the
     * adapter is built from it.
     */
    public List<ListEntry> items;
    /**
     * Written under the class lock and volatile, so reads made without the lock see the latest
     * value; it is set true before the view is actually added.
     */
    public volatile boolean attached = false;
    public StateReceiver stateReceiver;
    public Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    public static boolean setRunning(boolean isRunning) {
        sRunning = isRunning;
        return isRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        binder = new LocalBinder();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        items = new ArrayList<>();
        setRunning(true);

        // register broadcast receiver
        stateReceiver = new StateReceiver();
        LocalBroadcastHelper.getInstance(this).registerReceiver(stateReceiver, new IntentFilter("window_state_changed"));
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops broadcasts from reaching addItem while the overlay is torn
        // down.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(stateReceiver);
        setRunning(false);
        removeOverlay();
        super.onDestroy();
    }

    public void removeOverlay() {
        // With this guard, a call made when nothing is attached, such as onDestroy after the close
        // button, skips removeView.
        if (windowManager != null && overlayView != null && attached) {
            windowManager.removeView(overlayView);
        }
        synchronized (FloatingWindowService.class) {
            attached = false;
        }
    }

    public boolean isOverlayAttached() {
        return attached;
    }

    public void showOverlay() {
        // Returns at once when already attached, so repeated calls never add a second window.
        if (attached) return;

        synchronized (FloatingWindowService.class) {
            // Marked attached before the view is built, so a second call arriving meanwhile
            // returns early.
            attached = true;
        }
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; the
        // TYPE_SYSTEM_ERROR passed above applies to older versions.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        overlayView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        overlayView.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only detaches the window; the running flag is set true, so broadcasts
                // keep adding entries.
                FloatingWindowService.setRunning(true);
                removeOverlay();
            }
        });

        final ImageView toggleButton = overlayView.findViewById(R.id.buttonToggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the state before the flip: when running, the stop icon
                // is shown and the flag then turns false.
                if (FloatingWindowService.isRunning()) {
                    toggleButton.setImageResource(R.mipmap.icon_stop);
                }
                else {
                    toggleButton.setImageResource(R.mipmap.icon_run);
                }
                // Writes tracking_started when the flag is about to turn true, otherwise
                // tracking_stopped.
                PreferenceWriter.write(context,
                        !FloatingWindowService.isRunning() ? R.string.tracking_started : R.string.tracking_stopped);
                FloatingWindowService.setRunning(!FloatingWindowService.isRunning());
            }
        });

        overlayView.setOnTouchListener(new View.OnTouchListener() {
            private float[] downPosition = {0, 0};
            // A negative value marks the status bar offset as not yet measured; it is measured
            // once, on the first move.
            private float statusBarOffset = -1;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch point inside the view, subtracted later so the same grip point
                        // stays under the finger.
                        downPosition[0] = motionEvent.getX();
                        downPosition[1] = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (statusBarOffset < 0) {
                            View rootView = overlayView.getRootView();
                            Rect rect = new Rect();
                            rootView.getWindowVisibleDisplayFrame(rect);
                            statusBarOffset = rect.top;
                        }
                        // Example: grip (20, 10), raw (300, 500) and offset 60 give x = 280 and y
                        // = 430.
                        layoutParams.x = (int)(motionEvent.getRawX() - downPosition[0]);
                        layoutParams.y = (int)(motionEvent.getRawY() - downPosition[1] - statusBarOffset);
                        // Skips the update once removeOverlay has run, since updateViewLayout
                        // needs an attached view.
                        if (isOverlayAttached()) {
                            windowManager.updateViewLayout(overlayView, layoutParams);
                        }
                        break;
                }
                // Consuming every event keeps the following move events coming to this listener.
                return true;
            }
        });

        // init list adapter
        adapter = new ItemAdapter(this, items);
        adapter.register(ActivityItem.class, new ActivityItemBinder(this));
        adapter.register(HeaderItem.class, new HeaderItemBinder(this));
        adapter.setItems(items);
        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener<RecyclerView.o000000O>() {
            @Override
            public void onItemClick(RecyclerView.o000000O holder, int position) {

                Intent intent = new Intent(context, ForwardActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A Service context normally needs FLAG_ACTIVITY_NEW_TASK to start an activity, so
                // the fallback adds it when tryStart returns false.
                if (!ActivityLauncher.getInstance().tryStart(context, intent, false)) {
                    ActivityLauncher.getInstance().start(context,
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                // Listeners of window_item_clicked are told after the launch attempt, whichever
                // path was taken.
                LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(new Intent("window_item_clicked"));
            }

            @Override
            public boolean onItemLongClick(RecyclerView.o000000O holder, int position) {
                ListEntry entry = adapter.getItem(position);
                // No entry at that position leaves the long click unhandled.
                if (entry == null) return false;

                if (entry instanceof ActivityItem) {
                    String name = ((ActivityItem)entry).getClassName();
                    // Copies the activity class name with an empty label and consumes the long
                    // click; other entry types return false.
                    ClipboardUtils.copyText(context, "", name);
                    return true;
                }
                return false;
            }
        });

        recyclerView = overlayView.findViewById(R.id.recyclerListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.OooO(new ItemDividerDecoration(recyclerView.getContext(), layoutManager.o000oo0O()));
        recyclerView.setAdapter(adapter);
        // o0000oO0 is called with the last index only when more than one entry exists, such as a
        // header plus one activity.
        if (items.size() > 1) {
            recyclerView.o0000oO0(items.size() - 1);
        }

        // The window appears only here, after the adapter and all listeners are wired.
        windowManager.addView(overlayView, layoutParams);
    }

    public final void addItem(String packageName, String className) {
        // The name lookup runs before the className check; a missing record leaves appName null.
        TextItem info = AppInfoStore.getInstance(context).getAppInfo(packageName, false);
        String appName = (info != null) ? info.text : null;

        // A null or empty class name adds nothing, not even the header.
        if (TextUtils.isEmpty(className)) return;

        // When ListUtils.isNotEmpty returns false, the HeaderItem is added first, so it sits at
        // index 0.
        if (!ListUtils.isNotEmpty(items)) {
            items.add(new HeaderItem());
        }

        // add the entry and keep only the newest one marked as current
        items.add(new ActivityItem(appName, className, true));
        // Walks from the end: the first ActivityItem met is the new one and stays current, and
        // each earlier one is cleared. Example: for [header, A, B new], B is skipped, A is cleared
        // and the header is ignored.
        int i = items.size() - 1;
        boolean first = true;
        while (i >= 0) {
            if (items.get(i) instanceof ActivityItem) {
                if (!first) {
                    ((ActivityItem)items.get(i)).setCurrent(false);
                }
                else {
                    first = false;
                }
            }
            i--;
        }

        // adapter stays null until showOverlay runs, so before that entries are only stored in the
        // list.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.OooO0oO();
            recyclerView.o0000oO0(items.size() - 1);
        }
    }

    public class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Entries are added only while the running flag is set; the package_name and
            // class_name extras feed addItem.
            if (FloatingWindowService.isRunning()) {
                addItem(intent.getStringExtra("package_name"),
                        intent.getStringExtra("class_name"));
            }
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Hands bound callers the service instance itself, so they can call showOverlay,
         * removeOverlay or addItem directly.
         */
        public FloatingWindowService getService() {
            return FloatingWindowService.this;
        }
    }
}
