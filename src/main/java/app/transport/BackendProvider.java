/*
 * Creates transport backends by name on demand and caches them, so each name is built at most once
 * per provider. The synchronized lookup guards the cache. A name's factory comes from the
 * UpdateManager registry, and creation receives a BackendRequest made of the shared config's
 * application context, both clocks and the name.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import app.update.UpdateManager;

public final class BackendProvider {

	// Backends already created, keyed by backend name
	public final HashMap backendCache = new HashMap();

	public final BackendConfig creationContext;
	public final UpdateManager factoryRegistry;

	public BackendProvider(Context context, BackendConfig creationContext) {
		this.factoryRegistry = new UpdateManager(2, context);
		this.creationContext = creationContext;
	}

	public final synchronized BackendInstance getOrCreateBackend(String backendName) {
		if (backendCache.containsKey(backendName)) {
			return (BackendInstance) backendCache.get(backendName);
		}
		final CctBackendFactory factory = factoryRegistry.getBackendFactory(backendName);
		// Unknown names return null and are not cached, so the factory lookup repeats on every
		// later call for them.
		if (factory == null) {
			return null;
		}
		BackendRequest request = new BackendRequest(
				creationContext.applicationContext,
				creationContext.uptimeClock,
				creationContext.wallClock,
				backendName);
		BackendInstance result = factory.create(request);
		backendCache.put(backendName, result);
		return result;
	}
}
