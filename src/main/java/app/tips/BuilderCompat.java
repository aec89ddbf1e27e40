/*
 * Holds static one-call wrappers around platform builder methods. One constructs and discards a
 * TracingConfig.Builder, two set options on a JobInfo.Builder, and one enables group dividers on a
 * Menu. Each wrapper returns nothing, so the only effect falls on the object passed in.
 */
package app.tips;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.view.Menu;
import android.webkit.TracingConfig;

public abstract class BuilderCompat {
    public static void newTracingConfigBuilder() {
        new TracingConfig.Builder();
    }
    
    public static void markImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void requireNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void enableGroupDivider(Menu menu) {
        menu.setGroupDividerEnabled(true);
    }
}
