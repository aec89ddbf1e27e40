/*
 * Orders app entries for the list. Entries without a name come first. Under a non-empty filter,
 * names that contain the filter text come ahead of names that don't, and pairs where both or
 * neither contain it are ordered by a similarity score. Anything still undecided falls through to
 * locale collation. The filter and the matcher are read from the shared state on every compare, so
 * a changed filter changes the order on the next sort.
 */
package app.ui;

import android.text.TextUtils;

import app.tips.DrawableHolder;

import java.text.Collator;
import java.util.Comparator;

public final class AppNameComparator implements Comparator {

    public final AppListState state;

    public final boolean pinyinSort;

    public final Collator collator;

    public AppNameComparator(AppListState state, boolean pinyinSort, Collator collator) {
        this.state = state;
        this.pinyinSort = pinyinSort;
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        DrawableHolder drawableHolder1 = (DrawableHolder) o1;
        DrawableHolder drawableHolder2 = (DrawableHolder) o2;
        // -100 marks "not decided yet"
        int result = -100;
        // Two null names are equal, and a null name against a real one gives -1, so nameless
        // entries sort first.
        if (drawableHolder1.assetName == null) {
            result = drawableHolder2.assetName == null ? 0 : -1;
        } else if (drawableHolder2.assetName == null) {
            result = 1;
        } else {
            AppListState appListState = this.state;
            AppListFilter matcher = appListState.matcher;

            // Filter ranking applies only for a non-empty filter and two different names; equal
            // names fall through to collation, which returns 0.
            if (!TextUtils.isEmpty(appListState.filter) && !drawableHolder1.assetName.equals(drawableHolder2.assetName)) {
                // Upper-casing both sides makes the contains test case-insensitive, e.g. filter
                // "cam" is found at index 0 of "CAMERA".
                String name1 = drawableHolder1.assetName.toUpperCase();
                String name2 = drawableHolder2.assetName.toUpperCase();
                String filter = appListState.filter.toUpperCase();
                int index1 = name1.indexOf(filter);
                int index2 = name2.indexOf(filter);
                if (index1 >= 0) {
                    if (index2 < 0) {
                        result = -1;
                    } else {
                        result = -100;
                    }
                } else if (index2 >= 0) {
                    result = 1;
                }
                // Reached when both names or neither contain the filter. Double.compare puts the
                // lower score first, and an exact score tie returns 0 here without reaching
                // collation.
                if (result == -100) {
                    result = Double.compare(matcher.similarity(appListState.filter, drawableHolder1.assetName), matcher.similarity(appListState.filter, drawableHolder2.assetName));
                }
            }
        }

        if (result != -100) {
            return result;
        }

        // pinyinSort is on only when the default locale equals Locale.CHINA; the collator of that
        // locale orders Chinese names by pinyin.
        if (this.pinyinSort) {
            return this.collator.compare(drawableHolder1.assetName, drawableHolder2.assetName);
        }
        // Outside Locale.CHINA the same default-locale collator is used, so order follows that
        // locale's rules.
        return this.collator.compare(drawableHolder1.assetName, drawableHolder2.assetName);
    }
}
