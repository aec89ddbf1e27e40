/*
 * Inherits all behavior from ManifestViewerActivity; PackageDetailActivity starts it with
 * PACKAGE_NAME and APP_NAME extras.
 */
package app.detail2;

import app.manifest2.ManifestViewerActivity;

public final class AppShortcutActivity extends ManifestViewerActivity {
    public AppShortcutActivity() {
        super();
    }
}
