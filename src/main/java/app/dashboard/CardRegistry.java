/*
 * Holds the process-wide list of MenuGroup cards in static fields and offers lookup, insertion and
 * replacement on it, plus helpers that show the upgrade dialog and open developer settings for a
 * card. getCards creates the list lazily and, while dirty is set, rebuilds groups from the
 * providers list; findCard, addCard and replaceCard all go through it. Per-card text preferences
 * are keyed with the language tag cached by getDeviceId. groupValues, groupTextResIds and
 * devTextResIds are used here without null checks, so they must be assigned before the methods
 * that use them run.
 */
package app.dashboard;

import app.R;
import app.billing.MenuFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ads.MessageDialogFragment;
import diagnostics.DiagnosticTask;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.misc.DialogLauncher;
import app.proxy.ClassTranslator;
import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;

public abstract class CardRegistry {

    public static final String[] categoryIds = new String[]{"pro", "financial"};

    public static HashMap groupValues;
    public static HashMap groupTextResIds;
    public static HashMap devTextResIds;

    public static ArrayList providers;
    public static ArrayList cards;
    /**
     * Setting this makes the next getCards call rebuild groups from providers; it is volatile so
     * the unlocked check in getCards sees writes from other threads.
     */
    public static volatile boolean dirty = false;
    public static String cachedDeviceId;
    public static HashMap cachedMap;
    /**
     * Guards the one-time fill of cachedDeviceId in getDeviceId.
     */
    public static boolean firstLoad = true;

    /**
     * True only when findCard finds an item with that exact title and the item is enabled; an
     * empty card list gives false.
     */
    public static boolean hasDecompileCard(Context context) {
        MenuItem2 card = findCard(context, "decompile");
        return card != null && card.enabled;
    }

    /**
     * Returns the language tag from CommonUtils, computed once under the class lock with a second
     * check, so threads that race on the first call compute it only once. A null tag becomes "" so
     * callers can still join it into preference keys.
     */
    public static String getDeviceId(Context context) {
        if (!firstLoad) {
            return cachedDeviceId;
        }
        synchronized (CardRegistry.class) {
            if (firstLoad) {
                cachedDeviceId = CommonUtils.getLanguageTag(context);
                if (cachedDeviceId == null) {
                    cachedDeviceId = "";
                }
                firstLoad = false;
            }
        }
        return cachedDeviceId;
    }

    public static Intent newTaskIntent(Context context, Class cls) {
        // SINGLE_TOP reuses the activity if it is already at the top of the task instead of
        // starting another instance.
        return new Intent(context, cls).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * Scans every group's items in order and returns the first whose title equals item, or null; a
     * null or empty item returns null without building the list.
     */
    public static MenuItem2 findCard(Context context, String item) {
        if (!TextUtils.isEmpty(item)) {
            List allCards = getCards(context);
            if (!AndroidUtils.isEmpty(allCards)) {
                for (Object cardGroup : allCards) {
                    MenuGroup card = (MenuGroup) cardGroup;
                    if (card != null && !AndroidUtils.isEmpty(card.items)) {
                        for (Object cardItem : card.items) {
                            MenuItem2 item2 = (MenuItem2) cardItem;
                            if (item2 != null && AndroidUtils.equalsSafe(item, item2.title)) {
                                return item2;
                            }
                        }
                    }
                }
            }

        }
        return null;
    }

    public static String getDevText(Context context, String item) {
        // The preference key joins the parts with "_", e.g. tag "en-US" and item "x" give
        // "dev_text_en-US_x". When that preference is empty, the string resource registered for
        // item in devTextResIds is used; otherwise the stored value, possibly null or empty, is
        // returned.
        String text = AndroidUtils.getPreferenceString(context,
                TextUtils.join("_", new String[]{"dev_text", getDeviceId(context), item}), null);
        if (TextUtils.isEmpty(text)) {
            Integer resId = (Integer) devTextResIds.get(item);
            if (resId != null) {
                return context.getString(resId.intValue());
            }
        }
        return text;
    }

    /**
     * The context is cast to Activity further down, so a non-Activity context throws
     * ClassCastException.
     */
    public static void showUpgradeDialog(Context context) {


        int descResId;

        if (RomInfo.isRomSupported()) {
            descResId = R.string.autojs_pro_desc;

        } else {

            descResId = R.string.autojs_pro_no_device_desc;

        }
        Bundle options = new Bundle();
        options.putString("title", context.getString(R.string.pro_compare_title));
        options.putString("message", context.getString(descResId));
        options.putBoolean("message_is_html", true);

        String adUnitId;


        // An ad unit id is passed only when AccessHelper reports access enabled, and large screens
        // get a different id from small ones.
        if (AccessHelper.isAccessEnabled(context)) {
            if (AndroidUtils.isLargeScreen(context)) {
                adUnitId = context.getString(R.string.google_ad_dialog_space);
            } else {
                adUnitId = context.getString(R.string.google_ad_dialog_space_small_screen);
            }
        } else {
            adUnitId = null;
        }
        options.putString("adUnitId", CommonUtils.toStringOrNull(adUnitId));

        // Button colours are -1 on supported ROMs and fixed colour resources otherwise.
        int cancelColor = RomInfo.isRomSupported() ? -1 : 2131099711;
        NoOpClickListener cancelListener = new NoOpClickListener();
        String cancelText = context.getString(2131886203);
        int buyColor = RomInfo.isRomSupported() ? -1 : 2131099771;
        ActionListener buyListener = new ActionListener(context, 0);
        final String buyText = context.getString(2131886205);
        Activity activity = (Activity) context;
        MessageDialogFragment dialogFragment = new MessageDialogFragment();

        // The buy button is shown with ActionListener code 0, the neutral button is hidden with no
        // listener, and the cancel button uses a listener that does nothing.
        View positiveButton = dialogFragment.positiveButton;
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        dialogFragment.setPositiveButton(buyColor, buyListener, buyText);
        // hide the neutral button
        dialogFragment.buttonVisibility = View.GONE;
        View neutralButton = dialogFragment.neutralButton;
        if (neutralButton != null) {
            neutralButton.setVisibility(View.GONE);
        }
        dialogFragment.setNeutralButton(-1, null, null);
        View negativeButton = dialogFragment.negativeButton;
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        dialogFragment.setNegativeButton(cancelColor, cancelListener, cancelText);
        DialogLauncher.showDialog(activity, dialogFragment, options, false);
    }

    /**
     * fallbackHandler is set before the check and cleared only on failure, so after developer
     * settings open it still holds this card. A card with no dev text is logged as out of scope
     * and reported with a toast.
     */
    public static void openAccessibilityCard(MenuItem2 card, Activity context) {
        DiagnosticTask.fallbackHandler = card;

        final String devText = getDevText(context, card.title);
        if (TextUtils.isEmpty(devText)) {
            ClassTranslator.logContentSelected(context, card.title, "fail_accessibility_not_in_scope");
            ToastUtils.showShortRes(context, R.string.dashboard_accessibility_helper_empty);
            DiagnosticTask.fallbackHandler = null;
            return;
        }

        CommonUtils.openDeveloperSettings(context);
    }

    /**
     * Appends values to the group's list and stores a newly created list only when the group had
     * none, so repeated calls for one group keep adding to one list.
     */
    public static void addValues(String group, String... values) {
        List groupValue = (List) groupValues.get(group);
        boolean created = groupValue == null;
        if (groupValue == null) {
            groupValue = new ArrayList();
        }
        Collections.addAll(groupValue, values);
        if (created) {
            groupValues.put(group, groupValue);
        }
    }

    /**
     * Same append-or-create pattern as addValues, for string resource ids used by getGroupTexts.
     */
    public static void addTextResIds(String group, Integer... resIds) {
        List resIdsList = (List) groupTextResIds.get(group);
        boolean created = resIdsList == null;
        if (resIdsList == null) {
            resIdsList = new ArrayList();
        }
        Collections.addAll(resIdsList, resIds);
        if (created) {
            groupTextResIds.put(group, resIdsList);
        }
    }


    /**
     * Inserts a group at position, or appends it when position is negative. It does nothing for a
     * null group, for a group whose non-negative minSdk is above the running SDK, when the stored
     * launch count is negative, or when a group with the same key is already present.
     */
    public static void addCard(int position, MenuGroup card, Context context) {
        // A negative minSdk means no minimum SDK; otherwise cards on older SDKs are skipped.
        if (card == null || card.minSdk >= 0 && AndroidUtils.isSdkBelow(card.minSdk)) {
            return;
        }
        // The integer preference "c" is read through AndroidUtils with default 0 and then passed
        // through JsonBundleHelpers with the same key before the sign check.
        int launchCount = JsonBundleHelpers.getIntPref(AndroidUtils.getPreferenceInt(0, context, "c"), context, "c");
        if (launchCount < 0) {
            return;
        }
        // Building the list first ensures cards is non-null before the duplicate scan.
        if (cards == null) {
            getCards(context);
        }

        for (Object cardGroup : cards) {
            if (cardGroup != null && AndroidUtils.equalsSafe(((MenuGroup) cardGroup).key, card.key)) {
                return;
            }
        }
        if (position < 0) {
            cards.add(card);
        } else {
            cards.add(position, card);
        }
    }

    /**
     * Returns the shared mutable list itself, not a copy. dirty is cleared before the rebuild, and
     * each provider's fresh group replaces the equal group at the same index; a built group with
     * no equal in the list is dropped and not added.
     */
    public static List getCards(Context context) {
        if (cards == null || dirty) {

            synchronized (CardRegistry.class) {
                if (cards == null) {
                    cards = new ArrayList();
                }


                if (dirty) {
                    dirty = false;
                    if (!AndroidUtils.isEmpty(providers)) {
                        for (Object groupBuild : providers) {
                            MenuFactory provider = (MenuFactory) groupBuild;
                            if (provider != null) {
                                MenuGroup groupObject = provider.buildMenu(context);
                                int index = cards.indexOf(groupObject);
                                if (index >= 0) {
                                    cards.remove(index);
                                    cards.add(index, groupObject);
                                }
                            }
                        }
                    }

                }
            }

        }
        return cards;
    }

    /**
     * Holds the class lock across the lookup and insert; getCards and addCard take the same lock,
     * which Java allows because the lock is re-entrant. The old group is removed first and the new
     * one is inserted at the same index by addCard, so if addCard refuses the new group the old
     * one stays removed. Nothing happens when groupKey is not found.
     */
    public static void replaceCard(Context context, String groupKey, MenuGroup card) {
        synchronized (CardRegistry.class) {
            List groupsObject = getCards(context);
            if (!AndroidUtils.isEmpty(groupsObject)) {
                int index = -1;
                boolean founded = false;
                for (Object groupObject : groupsObject) {
                    index++;
                    if (groupObject != null && AndroidUtils.equalsSafe(((MenuGroup) groupObject).key, groupKey)) {
                        founded = true;
                        break;
                    }
                }
                if (founded) {
                    groupsObject.remove(index);
                    addCard(index, card, context);
                }
            }

        }
    }

    /**
     * Resolves each registered resource id to text, skipping empty strings and duplicates while
     * keeping first-seen order. Returns null when the group has no ids.
     */
    public static ArrayList getGroupTexts(Context context, String groupId) {
        List resIdsObject = (List) groupTextResIds.get(groupId);
        if (AndroidUtils.isEmpty(resIdsObject)) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (Object resId : resIdsObject) {
            String text = context.getString(((Integer) resId).intValue());
            if (!TextUtils.isEmpty(text)) {
                if (!list.contains(text)) {
                    list.add(text);
                }
            }
        }
        return list;
    }

}
