/*
 * Passes its three constructor arguments unchanged to UpdateManager.
 */
package app.annotation;

import app.update.UpdateManager;

public final class ElementReader extends UpdateManager {
    public ElementReader(Object context, int mode, Object input) {
        super(context, mode, input);
    }
}
