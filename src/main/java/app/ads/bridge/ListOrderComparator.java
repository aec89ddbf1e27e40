/*
 * Orders strings by their position in SettingsHolder.valueOrder; a value missing from that list
 * gets index -1 and so sorts before every listed value.
 */
package app.ads.bridge;

import java.util.Comparator;
import java.util.List;

import adconfig.SettingsHolder;

public final class ListOrderComparator implements Comparator {

    @Override
    public final int compare(Object left, Object right) {
        String leftStr = (String) left;
        String rightStr = (String) right;
        List order = SettingsHolder.valueOrder;
        return order.indexOf(leftStr) - order.indexOf(rightStr);
    }
}
