package inspector;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.R;
import app.accessibility2.LocaleAwareService;
import app.billing.MultiActionReceiver;
import app.entry.NotificationActionActivity;
import app.panel.PanelController;
import app.panel.WindowStateListener;
import app.util3.ToastUtils;

/**
 * Service of the text copy tool. It holds the floating control bar that InspectorActivity.showOverlay
 * attaches, and posts notification 30020, which reopens the text copy screen; its close action
 * and the other broadcasts reach the service through MultiActionReceiver kind 6.
 */
public abstract class AccessibilityWindow extends LocaleAwareService implements View.OnLongClickListener
{
    /**
     * True while a bar is attached. Read and written under the class lock.
     */
    public static boolean showing;
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    public View textCopyButton;
    public View findButton;
    public View hideButton;
    public View closeButton;
    public View refreshButton;
    /** Bar width in dp. */
    public float widthDp;
    public boolean attached;
    public MultiActionReceiver receiver;
    /** The text copy auto-hide setting hides the bar (hideLayout) or shows it again (showLayout). */
    public PanelController inspectorController;

    @Override
    public IBinder onBind(Intent intent)
    {
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        String channelId = "100004";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, getString(2131886325), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 30020,
                new Intent(this, InspectorActivity.class).putExtra("source", "notification").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_colorful)
                .setContentTitle(getString(2131886325))
                .setContentIntent(open)
                .addAction(R.mipmap.ic_launcher_colorful, getString(R.string.text_copy_close), PendingIntent.getActivity(this, 30020,
                        new Intent(this, NotificationActionActivity.class).setAction("c.t.d.t.c.e"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true)
                .build();
        try
        {
            NotificationManagerCompat.from(this).notify(30020, notification);
        } catch (SecurityException e)
        {
            // Without notification permission the tool works without its notification.
        }
        inspectorController = new PanelController(new WindowStateListener()
        {
            @Override
            public void showLayout()
            {
                if (attached)
                {
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideLayout()
            {
                if (attached)
                {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDestroy()
            {
            }
        });
        // Window changes (first-use tip), the close action of the notification and the auto-hide
        // setting reach the service while it lives.
        receiver = new MultiActionReceiver(6, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("window_state_changed");
        filter.addAction("c.t.d.t.c.e");
        filter.addAction("c.t.d.s.c");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        dismissOverlay();
        NotificationManagerCompat.from(this).cancel(30020);
        super.onDestroy();
    }

    /**
     * Removes the bar if it is attached.
     */
    public final void dismissOverlay()
    {
        synchronized (AccessibilityWindow.class)
        {
            if (attached && rootView != null)
            {
                windowManager.removeView(rootView);
            }
            attached = false;
            showing = false;
        }
    }

    /**
     * Asks an open text copy screen to read the window's nodes again.
     */
    public final void refresh()
    {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("inspector_refresh"));
    }

    /**
     * Shows the button's description as a hint.
     */
    @Override
    public boolean onLongClick(View view)
    {
        ToastUtils.showAutoText(context, view.getContentDescription());
        return true;
    }
}
