/*
 * List entry holding a raw, untyped ArrayList of items under the AppInfoMarker type.
 */
package list;

import java.util.ArrayList;

import adapter.AppInfoMarker;

public final class ItemListEntry implements AppInfoMarker {
    /**
     * 项目列表
     */
    public ArrayList items;
}
