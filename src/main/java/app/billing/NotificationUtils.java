/*
 * Static one-call wrappers over platform APIs: they look up or create high-importance notification
 * channels, register broadcast receivers as not exported, supply a sentinel Instant and test
 * instants against the epoch, and clip a rectangle out of a canvas. No method keeps state, so each
 * can be called on its own.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.time.Instant;

public abstract class NotificationUtils {
    /** The notification channel ID for Google Play Services availability notifications */
    public static final String CHANNEL_ID = "com.google.android.gms.availability";

    /**
     * Returns null when no channel with CHANNEL_ID has been created on this manager yet.
     */
    public static NotificationChannel getAvailabilityChannel
        (NotificationManager mThread) {
        return mThread.getNotificationChannel(CHANNEL_ID);
    }

    /**
     * The argument becomes the user-visible channel name, while the ID is always CHANNEL_ID.
     */
    public static NotificationChannel createAvailabilityChannel(String appViewAutocompleteText) {
        return new NotificationChannel(CHANNEL_ID, appViewAutocompleteText,
            NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChannel(String descriptionAutocomplete,
                                                    String mAutocompletePopup) {
        NotificationChannel appViewAutocompleteText = new NotificationChannel
            (descriptionAutocomplete, mAutocompletePopup, NotificationManager.IMPORTANCE_HIGH);
        return appViewAutocompleteText;
    }

    /**
     * A null receiver registers nothing and only returns the current sticky intent matching the
     * filter, or null if there is none.
     */
    public static Intent registerNullReceiver(Context mAttachedView, IntentFilter i3) {
        return mAttachedView.registerReceiver((null), i3, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerReceiverWithFlag(Context mAttachedContext, BroadcastReceiver mFastScrollerVisibilityListener1, IntentFilter mInteractionListeners) {
        mAttachedContext.registerReceiver(mFastScrollerVisibilityListener1, mInteractionListeners,
            Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * One millisecond before the epoch, so isAfterEpoch returns false for it.
     */
    public static Instant unsetInstant() {
        return Instant.ofEpochMilli(-1L);
    }
    public static void clipOutRect(Canvas mRect, RectF mBounds1) {
        mRect.clipOutRect(mBounds1);
    }


    /**
     * Strictly after: Instant.EPOCH itself gives false.
     */
    public static boolean isAfterEpoch(Instant publishDate) {
        return publishDate.isAfter(Instant.EPOCH);
    }


}
