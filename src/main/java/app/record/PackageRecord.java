package app.record;

/**
 * One row of the package stats table "d"; only the version code is read back.
 */
public final class PackageRecord {
    public int hits;
}
