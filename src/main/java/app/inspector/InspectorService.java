/*
 * Hosts the layout inspector as a service. On creation it sets up a dispatch handler, a binder
 * that hands this instance to bound clients, a local broadcast receiver for four actions and a
 * panel controller. When notifications may be posted it also adds an ongoing notification with
 * actions to open or stop the inspector. Static state is shared across the package: running tells
 * whether an instance is alive, and nodeList holds the last node snapshot from collectNodeTree,
 * which getNodeAt reads by position. stopInspector removes the overlay and broadcasts
 * inspector_close, while onDestroy releases the controller and the receiver.
 */
package app.inspector;

import app.billing.MultiActionReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility2.LocaleAwareService;
import adapter.AdapterMeta;
import app.R;
import app.automation.accessibility.DispatchHandler;
import app.entry.NotificationActionActivity;
import app.handler.MultiTypeHandler;
import app.panel.PanelController;
import app.util.parcel.ParcelReader;

import app.tips.UINodeInfo;

import app.util3.AccessibilityUtils;
import app.util3.CommonUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InspectorService extends LocaleAwareService implements View.OnLongClickListener {
    /**
     * Nodes from the last snapshot, sorted and indexed by position. It is null before any snapshot
     * and after one that finds no root.
     */
    public static ArrayList nodeList;
    public static String cachedText;
    public MultiActionReceiver receiver;
    /**
     * Set to true in onCreate and cleared by stopInspector and onDestroy.
     */
    public static boolean running;
    /**
     * Points to this instance after onCreate and is null before it.
     */
    public InspectorService serviceContext;
    public LocalBinder binder;
    public PanelController inspectorController;
    public AdapterMeta nodeAdapter;
    public DispatchHandler actionHandler;
    public RecyclerView nodeListView;
    public View overlayView;
    public View resultView;
    public View closeView;
    public View moreView;
    public View hintView;
    public View anchorView;
    public View titleView;
    public View footerView;
    public WindowManager windowManager;
    /**
     * Read and set by ClickHandler to keep a second dump from being queued.
     */
    public AtomicBoolean permissionRequestPending;
    /**
     * Tells whether overlayView is attached to the window manager; stopInspector clears it under
     * the class lock.
     */
    public volatile boolean overlayShown;
    public long permissionSeqId;

    /**
     * Draws from the lower range when ParcelReader reports both that the cutoff has passed and
     * that there is no valid signature, and otherwise from a range shifted up by 23681. Only a
     * value below 23680 returns true, so the result depends on which range was chosen.
     */
    public static boolean isBlocked(InspectorService inspectorService) {
        int value = ParcelReader.isAfterCutoff() && !ParcelReader.hasValidSignature(inspectorService)
                ? CommonUtils.randomInt(0, 23680)
                : CommonUtils.randomInt(0, 943428) + 23681;
        if (value < 23680) {
            return true;
        }
        return false;
    }

    /**
     * Walks the tree breadth-first from the cached node, skipping null children. It then sorts the
     * collected nodes by position, stores each node's sorted position as its index, and publishes
     * the list in nodeList.
     */
    public static  UINodeInfo collectNodeTree() {
        UINodeInfo root = AccessibilityUtils.getCachedNode();
        if (root == null) {
            nodeList = null;
            return null;
        }
        LinkedHashSet<UINodeInfo> linkedHashSet = new LinkedHashSet();
        LinkedList linkedList = new LinkedList();
        linkedList.add(root);
        while (!linkedList.isEmpty()) {
            UINodeInfo node = (UINodeInfo) linkedList.poll();
            // add returns false for a node already seen, so a node reachable by two paths is
            // expanded only once, and a cycle ends the walk instead of looping.
            if (linkedHashSet.add(node)) {
                Iterator<UINodeInfo> it = node.getChildNodeInfoList().iterator();
                while (it.hasNext()) {
                    UINodeInfo child = it.next();
                    if (child != null) {
                        linkedList.offer(child);
                    }
                }
            }
        }
        ArrayList arrayList = new ArrayList(linkedHashSet);
        // Nodes are ordered by top, then left. For example, nodes at (top, left) (10,20), (10,0)
        // and (5,0) become (5,0), (10,0), (10,20) with indexes 0, 1 and 2.
        Collections.sort(arrayList, new SortComparator(0));
        for (int i = 0; i < arrayList.size(); i++) {
            ((UINodeInfo) arrayList.get(i)).setIndex(i);
        }
        nodeList = arrayList;
        return root;
    }

    /**
     * With three nodes stored, i = 3 or i = -1 returns null, as does any call made while no
     * snapshot exists.
     */
    public static UINodeInfo getNodeAt(int i) {
        ArrayList arrayList = nodeList;
        if (arrayList == null || i < 0 || i >= arrayList.size()) {
            return null;
        }
        return (UINodeInfo) nodeList.get(i);
    }

    /**
     * running is cleared and the close broadcast is sent before the view is removed. The view is
     * removed only when overlayShown says it was added, so a view that was never attached is not
     * passed to removeView.
     */
    public final void stopInspector() {
        running = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("inspector_close"));
        View view = this.overlayView;
        if (this.windowManager != null && view != null && this.overlayShown) {
            this.windowManager.removeView(view);
        }
        synchronized (InspectorService.class) {
            this.overlayShown = false;
        }
    }

    @Override // app.accessibility2.LocaleAwareService, android.app.Service
    public final IBinder onBind(final Intent intent) {
        return this.binder;
    }

    @Override // app.accessibility2.LocaleAwareService, android.app.Service
    public final void onCreate() {
        super.onCreate();
        // serviceContext has to be set before the notification code below, which uses it.
        this.serviceContext = this;
        this.actionHandler = new DispatchHandler(this, 1);
        this.binder = new LocalBinder(this);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        running = true;
        this.receiver = new MultiActionReceiver(3, this);
        this.inspectorController = new PanelController(new MultiTypeHandler(8, this));

        // "c.t.d.l.v.e" is also the action of the notification's stop intent.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_permissionResultReceiver");
        intentFilter.addAction("window_state_changed");
        intentFilter.addAction("c.t.d.l.v.e");
        intentFilter.addAction("c.t.d.s.c");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);

        // Without POST_NOTIFICATIONS no notification is posted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            final NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(this.serviceContext);
            final String channelId = Integer.toString(100003);
            final Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
            final AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            final String channelName = getString(R.string.inspector_title);
            final int sdkInt = Build.VERSION.SDK_INT;
            NotificationChannel notificationChannel = null;
            // Channels exist only from API 26. Below that level the channel stays null, and the
            // second check keeps it from being passed on.
            if (sdkInt >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(null);
                notificationChannel.setGroup(null);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(uri, audioAttributes);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.enableVibration(false);
            }
            if (sdkInt >= Build.VERSION_CODES.O) {
                notificationCompat.createNotificationChannel(notificationChannel);
            }

            // The content tap and the first action both open InspectorActivity with source
            // "notification". The second action opens NotificationActionActivity with the action
            // string that the receiver above also listens for.
            final PendingIntent inspectIntent = PendingIntent.getActivity(this.serviceContext, (int) System.currentTimeMillis(), new Intent(this.serviceContext, InspectorActivity.class).putExtra("source", "notification"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final PendingIntent stopIntent = PendingIntent.getActivity(this.serviceContext, (int) System.currentTimeMillis(), new Intent(this.serviceContext, NotificationActionActivity.class).setAction("c.t.d.l.v.e"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_colorful);
            notificationBuilder.setContentTitle(getString(R.string.in_layout_inspection_mode));
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.addAction(R.mipmap.ic_launcher_colorful, getString(R.string.inspector_title), inspectIntent);
            notificationBuilder.addAction(R.mipmap.magic_wand_1_color, getString(R.string.cancel_guard), stopIntent);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setCategory("service");
            notificationBuilder.setContentIntent(inspectIntent);
            final Notification notification = notificationBuilder.build();
            // Id 30021 is the same one that ClickHandler cancels when the service is stopped.
            notificationCompat.notify(30021, notification);
        }
    }

    @Override // app.accessibility2.LocaleAwareService, android.app.Service
    public final void onDestroy() {
        // Runs after stopInspector or on its own; it releases the controller and receiver and
        // clears running again before the base class tears down.
        this.inspectorController.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        running = false;
        super.onDestroy();
    }

    /**
     * Shows a hint toast for the dump, close, search and cancel buttons; the anchor and unknown
     * ids show nothing. It always returns true, which consumes the long press so no click follows
     * it.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_dump) {
            ToastUtils.showLongRes(this.serviceContext, R.string.dump_nodetree_to_file);
        } else if (id == R.id.btn_close) {
            ToastUtils.showLongRes(this.serviceContext, R.string.end_inspection_mode);
        } else if (id != R.id.anchor) {
            if (id == R.id.btn_search) {
                ToastUtils.showAutoRes(this.serviceContext, R.string.where_is_this);
            } else if (id == R.id.btn_cancel) {
                ToastUtils.showAutoRes(this.serviceContext, R.string.cancel_guard);
            }
        }
        return true;
    }
}
