/*
 * Provider whose get forwards each call to the volatile delegate, which must be assigned first or
 * get throws NullPointerException.
 */
package app.components;

import G5.AdapterDispatcher;
import r4.Provider;

public final class DelegateProvider implements Provider {
    public static final AdapterDispatcher DEFAULT_INIT = new AdapterDispatcher(21);
    public static final ProviderHolder DEFAULT_HOLDER = new ProviderHolder(1);
    public AdapterDispatcher factory;
    public volatile Provider delegate;

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
