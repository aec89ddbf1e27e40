/*
 * Routes intents within the process: receivers register with an IntentFilter, and sendBroadcast
 * matches an intent against the records indexed under its action. Matched records are queued with
 * the intent in pendingBroadcasts, and a handler on the main looper is signalled. The receivers
 * map and the actions map index the same ReceiverRecord objects, and both are changed only while
 * holding the receivers map's lock, which also guards pendingBroadcasts. A receiver is matched
 * only after registerReceiver, and unregisterReceiver removes it from both maps.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import event.BroadcastEvent;

import app.automation.accessibility.DispatchHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class LocalBroadcastManager {
    /**
     * Guards creation of the single shared instance in getInstance.
     */
    public static final Object lock = new Object();
    public static LocalBroadcastManager instance;
    public final DispatchHandler handler;
    public final Context context;
    /**
     * Maps each BroadcastReceiver to the records created by its registrations, so
     * unregisterReceiver can find all of them at once.
     */
    public final HashMap receivers = new HashMap();
    /**
     * Maps each action string to the records whose filter lists it; sendBroadcast looks only here,
     * so a filter with no actions is never matched.
     */
    public final HashMap actions = new HashMap();
    /**
     * Broadcasts that have been matched but not yet handled; appended only under the receivers
     * lock.
     */
    public final ArrayList pendingBroadcasts = new ArrayList();

    public LocalBroadcastManager(Context context) {
        this.context = context;
        handler = new DispatchHandler(this, context.getMainLooper(), 4);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        LocalBroadcastManager localBroadcastManager;
        Object localBroadcastManagerLock = lock;
        synchronized (localBroadcastManagerLock) {
            if (instance == null) {
                // Built from the application context on the first call, so a passed Activity is
                // not retained; later calls ignore their context.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            localBroadcastManager = instance;
        }
        return localBroadcastManager;
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        HashMap mReceivers = receivers;
        synchronized (mReceivers) {
            // Registering the same receiver again adds another record rather than replacing the
            // first, so it is matched once per registration.
            ReceiverRecord entry = new ReceiverRecord(receiver, filter);
            ArrayList filters = (ArrayList) mReceivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList(1);
                mReceivers.put(receiver, filters);
            }

            filters.add(entry);

            // The same record is indexed under each of the filter's actions; an action listed
            // twice puts the record in that list twice.
            for (int i = 0; i < filter.countActions(); ++i) {
                String action = filter.getAction(i);
                filters = (ArrayList) actions.get(action);
                if (filters == null) {
                    filters = new ArrayList(1);
                    actions.put(action, filters);
                }

                filters.add(entry);
            }
        }
    }

    public final void sendBroadcast(Intent intent) {
        HashMap mReceivers = receivers;
        synchronized (mReceivers) {
            String action = intent.getAction();
            // The resolved MIME type lets filters that declare data types match the intent.
            String type = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Intent.FLAG_DEBUG_LOG_RESOLUTION
            boolean debug = (intent.getFlags() & 8) != 0;
            if (debug) intent.toString();

            // Only records indexed under the intent's exact action are tried; if there are none,
            // nothing is queued.
            ArrayList<ReceiverRecord> entries = (ArrayList) actions.get(intent.getAction());
            if (entries != null) {
                if (debug) entries.toString();

                ArrayList<ReceiverRecord> receivers = null;
                int i;
                for (i = 0; i < entries.size(); ++i) {
                    ReceiverRecord entry = (ReceiverRecord) entries.get(i);
                    if (debug) Objects.toString(entry.filter);

                    // broadcasting marks a record already taken in this pass, so a record listed
                    // twice under the action is added only once.
                    if (!entry.broadcasting) {
                        int match = entry.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        // IntentFilter.match returns a negative code on failure and a non-negative
                        // one on a match.
                        if (match >= 0) {
                            if (debug) Integer.toHexString(match);

                            if (receivers == null) {
                                receivers = new ArrayList();
                            }

                            receivers.add(entry);
                            entry.broadcasting = true;
                        }
                    }
                }

                if (receivers != null) {
                    for (i = 0; i < receivers.size(); ++i) {
                        // Flags are cleared before queuing so the same records can match the next
                        // broadcast.
                        receivers.get(i).broadcasting = false;
                    }

                    pendingBroadcasts.add(new BroadcastEvent(intent, 4, receivers));
                    // Skips posting another message 1 while one is still waiting, however many
                    // broadcasts are queued before the handler runs.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }

                }
            }
        }
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        HashMap mReceivers = receivers;
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> filters = (ArrayList) mReceivers.remove(receiver);
            if (filters != null) {
                // Each record of this receiver is marked dead and removed from the lists of its
                // filter's actions.
                for (int i = filters.size() - 1; i >= 0; --i) {
                    ReceiverRecord entry = (ReceiverRecord) filters.get(i);
                    entry.dead = true;

                    for (int j = 0; j < entry.filter.countActions(); ++j) {
                        String action = entry.filter.getAction(j);
                        ArrayList<ReceiverRecord> entries = (ArrayList) actions.get(action);
                        if (entries != null) {
                            for (int k = entries.size() - 1; k >= 0; --k) {
                                ReceiverRecord entry2 = entries.get(k);
                                // Matching by receiver rather than by record drops all of this
                                // receiver's records under the action in one pass; e.g. with two
                                // registrations listing A, both go when the first record is
                                // processed, and the second finds nothing left.
                                if (entry2.receiver == receiver) {
                                    entry2.dead = true;
                                    entries.remove(k);
                                }
                            }

                            // Empty lists are dropped so the actions map keeps no key with nothing
                            // to match.
                            if (entries.size() <= 0) {
                                actions.remove(action);
                            }
                        }
                    }
                }

            }
        }
    }
}
