package adapter;

/**
 * Marks a row model of an AdapterMeta list.
 */
public interface AppInfoMarker {
}
