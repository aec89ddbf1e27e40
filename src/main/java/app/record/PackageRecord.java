package app.record;

/**
 * One row of the package stats table "d"; only the version code and output folder are read back.
 */
public final class PackageRecord {
    public int hits;
    public String sourcePath;
}
