/*
 * Turns tip cards from Analytics into MenuItem2 entries for one display area and appends them to a
 * MenuGroup, and builds one fixed card whose click is handled by AdOpener. addCards takes each
 * item's icon, visibility and corner badge from the TipCard, from local settings and from
 * CardRegistry state, so CardRegistry must be able to build its card list when addCards runs.
 */
package app.dashboard;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.R;
import app.about.AboutDialogFragment;
import app.accessibility2.Analytics;
import app.config.ConfigManager;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.misc.ActionDelegate;
import app.tips.TipCard;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

public abstract class CardFactory {

    /**
     * 插入tips到卡片列表中
     * @param cards
     * @param context
     */
    public static void addCards(int displayArea, MenuGroup cards, Context context) {

        ArrayList<TipCard> tipsList  = Analytics.getTips(context);
        if (!AndroidUtils.isEmpty(tipsList)) {
            for (TipCard card : tipsList) {
                // displayArea is a bit mask, and a card is kept when its area shares any bit with
                // it; for example, card area 6 (binary 110) matches displayArea 2 but not
                // displayArea 1.
                if (card != null && (card.getDisplayArea() & displayArea) != 0) {
                    MenuItem2 menuItem = new MenuItem2(card.getId(), card.getName(context), Analytics
                            .getIconResource(card));
                    menuItem.nameResId = card.getNameResId();
                    // The icon type starts from the card and is then overwritten by URL, then
                    // resource, then text, so the last source present wins; a card with both a URL
                    // and icon text ends with type 3.
                    menuItem.iconType = card.getIconType();
                    String url = card.getIconUrl();
                    if (!TextUtils.isEmpty(url)) {
                        menuItem.iconUrl = url;
                        menuItem.iconType = 2;
                    }
                    int res = Analytics.getIconResource(card);
                    if (res >= 0) {
                        menuItem.iconResId = res;
                        menuItem.iconType = 1;
                    }
                    String text = card.getIconText();
                    if (!TextUtils.isEmpty(text)) {
                        menuItem.iconText = text;
                        menuItem.iconType = 3;
                    }
                    // Visibility comes from comparing the card with the current_version integer
                    // resource; the next check can only turn it on, never off.
                    boolean isShow = card.isShow(context.getResources().getInteger(R.integer.current_version));
                    if (card.getShow() == 16 && CommonUtils.isChineseLocale(context)) {
                        isShow = true;
                    }
                    menuItem.visible = isShow;
                    menuItem.minSdk = card.getMinSdkVersion();
                    menuItem.maxSdk = card.getMaxSdkVersion();
                    menuItem.space = card.isSpace();
                    menuItem.isNew = TipCard.isShowCornerTipNow(context, card);
                    // A boolean in a private preferences file forces every matching card visible,
                    // overriding the version and locale checks above.
                    boolean isDebug = context.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getBoolean("datetrinea", false);
                    if (isDebug) {
                        menuItem.visible = true;
                    }
                    // Adding the area keeps titles distinct per area, so "x" added for area 4
                    // becomes "x_4"; CardRegistry.findCard compares titles exactly and needs the
                    // suffixed form.
                    menuItem.title += "_" + displayArea;
                    // always show the corner tip when the feature is disabled, otherwise hide it while the decompile card is enabled
                    menuItem.isNew = AboutDialogFragment.featureDisabled || (menuItem.isNew && !CardRegistry
                            .hasDecompileCard(context));

                    // Each item gets an ActionDelegate built with code 11 and its own TipCard.
                    menuItem.filter = new ActionDelegate(11, card);
                    cards.add(menuItem);
                }
            }
        }

    }

    public static MenuItem2 createFinancialCard(Context context) {
        // The title falls back to a common string when the configured ad title is null or empty.
        String adTitle = ConfigManager.getInstance(context).getAlliance().adTitle;
        String title = TextUtils.isEmpty(adTitle) ? context.getString(R.string.commonlib_other_txt) : adTitle;

        MenuItem2 menuItem = new MenuItem2("financial", title, 2131231067);

        menuItem.filter = new AdOpener();
        return menuItem;
    }
}
