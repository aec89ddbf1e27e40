package app.packages;

/**
 * Receives the package name of an app that was installed or removed.
 */
public interface PackageChangeHandler {
    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);
}
