/*
 * Lazily gathers the values of pending providers into a concurrent set and returns a read-only
 * view of it. The first get creates the set and calls resolveAll, which needs pendingProviders to
 * still be assigned.
 */
package app.components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import r4.Provider;

public final class ProviderSet implements Provider {
    public volatile Set<Provider> pendingProviders;
    public volatile Set<Object> items;

    public final synchronized void resolveAll() {
        for (Provider provider : this.pendingProviders) {
            this.items.add(provider.get());
        }
        // Clearing the pending set lets later gets skip the lock.
        this.pendingProviders = null;
    }

    public final Object get() {
        if (this.items == null || this.pendingProviders != null) {
            synchronized (this) {
                if (this.items == null) {
                    this.items = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    resolveAll();
                }
            }
        }
        return Collections.unmodifiableSet(this.items);
    }
}
