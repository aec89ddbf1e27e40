/*
 * Wraps one untyped holder object. Each method casts it to the type it needs: a Context for the
 * package manager queries and the instant-app check, a CandidateTable in onEntry, and a
 * QueueManager in replaceRequest. A given instance therefore serves only the methods that match
 * the object it was built with; LookupSingleton builds one around a Context.
 */
package app.packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.internal.ads.U2_2;

import java.util.ArrayList;

import app.filters.RequestFilter;
import app.platform.PlatformChecks;
import app.queue.EntryCallback;
import app.queue.EntryQueue;
import app.queue.EntryResult;
import app.queue.EntryState;
import app.queue.QueueEntry;
import app.queue.QueueManager;
import app.requests.Candidate;
import app.requests.FilteredRequest;
import app.requests.Request;
import app.requests.RequestGroup;
import app.requests.RequestGroups;
import app.requests.RequestOptions;
import app.requests.SimpleRequest;
import app.tables.CandidateTable;

public final class PackageLookup implements EntryCallback {

    public final Object holder;

    public PackageLookup(Object obj) {
        this.holder = obj;
    }

    @Override
    public void onEntry(EntryState state) {
        int index = state.index;
        CandidateTable table = (CandidateTable) this.holder;
        U2_2 limits = (U2_2) table.limits;
        if (index < 0) {
            return;
        }
        Candidate[] candidates = (Candidate[]) table.candidates;
        if (candidates[index].level < limits.c) {
            return;
        }
        EntryQueue queue = (EntryQueue) table.queue;
        state.results.add(new EntryResult(candidates[index], queue.source, queue.options));
        state.pending = null;
    }

    /**
     * Takes flags before the package name, the reverse of PackageManager's order; an unknown
     * package throws NameNotFoundException.
     */
    public ApplicationInfo getApplicationInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context)holder).getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Same argument order as above; an unknown package throws NameNotFoundException.
     */
    public PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context)holder).getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Answers for the binder caller. If the caller is this process, the check goes to
     * kotlin.collections.a_2.k with the context. Otherwise, where
     * PlatformChecks.supportsInstantApps is true, the caller's uid is mapped to a package name and
     * that package is checked. A uid with no name, or a platform without support, gives false.
     */
    public boolean isCallerInstantApp() {
        Context context = (Context)holder;
        String packageName;
        PackageManager pm;
        boolean instantApp = false;
        if (Binder.getCallingUid() == Process.myUid()) {
            instantApp = kotlin.collections.a_2.k(context);
        } else if (PlatformChecks.supportsInstantApps()) {
            pm = context.getPackageManager();
            packageName = pm.getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                instantApp = context.getPackageManager().isInstantApp(packageName);
            }
        }
        return instantApp;
    }

    /**
     * Rebuilds an entry's request with new options, index and optional filter, keeping the old key
     * and priority. A fresh QueueEntry takes the old entry's slot in its queue, and the manager is
     * updated to match.
     */
    public void replaceRequest(QueueEntry entry, RequestOptions options, int index, RequestFilter filter) {
        QueueManager manager = (QueueManager) holder;
        Request current = entry.request;
        EntryQueue queue = entry.queue;
        int priority = entry.priority;

        RequestGroup grouper = RequestGroups.create(index, priority, options, filter);
        Request newRequest;

        // A null filter gives a SimpleRequest; otherwise a FilteredRequest that also carries the
        // filter.
        if (filter == null) {
            newRequest = new SimpleRequest(grouper,
                current.key,
                priority,
                options
            );
        } else {
            newRequest = new FilteredRequest(grouper,
                current.key,
                priority,
                options,
                filter
            );
        }

        QueueEntry replacement = new QueueEntry(newRequest.priority, queue);
        replacement.request = newRequest;
        ArrayList entries = queue.entries;

        manager.detach(entry);
        // lastIndexOf picks the last slot if the entry is listed more than once; if the entry is
        // absent it returns -1 and set throws, after the old entry has already been detached.
        entries.set(entries.lastIndexOf(entry), replacement);
        // The replacement is attached before it is dispatched.
        manager.attach(replacement, null);
        manager.dispatch(replacement, null);
    }
}
