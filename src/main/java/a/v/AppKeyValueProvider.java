/*
 * Subclass of KeyValueProvider that declares no members of its own.
 */
package a.v;

import app.common.utils.KeyValueProvider;

public class AppKeyValueProvider extends KeyValueProvider {
}
