/*
 * Computes the wrapped provider's value on the first get and caches it. It uses double-checked
 * locking against a sentinel, so a null result is cached too.
 */
package app.components;

import r4.Provider;

public final class LazyProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object value = this.value;
        Object uninitialized = UNINITIALIZED;
        if (value == uninitialized) {
            synchronized (this) {
                value = this.value;
                if (value == uninitialized) {
                    value = this.provider.get();
                    this.value = value;
                    // Dropping the provider frees it once the value is cached; it is never read
                    // again.
                    this.provider = null;
                }
            }
        }
        return value;
    }
}
