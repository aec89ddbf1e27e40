/*
 * Passes an error message to DevToolsActivity, through showApkError for mode 0 and through
 * showInstalledError for any other mode, when the runnable is run.
 */
package app.nativelib;

import app.devtools.DevToolsActivity;

public final class MessageTask implements Runnable {
    public final String message;

    public final int mode;

    public final DevToolsActivity host;

    public MessageTask(DevToolsActivity host, String message, int mode) {
        this.mode = mode;
        this.message = message;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                host.showApkError(message);
            }
            break;
            default: {
                host.showInstalledError(message);
            }
            break;
        }
    }
}
