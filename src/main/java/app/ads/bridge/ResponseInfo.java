/*
 * Binder interface with two string getters: adapter name and response id.
 */
package app.ads.bridge;

import android.os.IInterface;

public interface ResponseInfo extends IInterface {
    String getAdapterName();

    String getResponseId();
}
