/*
 * Builds a home-screen shortcut result in two lookups: the resolved component's class name maps to
 * a card title, and the title maps to a card through CardRegistry.findCard. The class-to-title map
 * is built lazily in CardRegistry.cachedMap from CardRegistry.getCards, and it is rebuilt whenever
 * the registry is marked dirty. A found card supplies the name, the launch intent from
 * LaunchIntents and the icon resource.
 */
package app.devtools;

import app.R;
import app.billing.BaseActivity;
import app.dashboard.CardRegistry;
import app.launch.LaunchIntents;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Answers ACTION_CREATE_SHORTCUT with a desktop shortcut for the card whose componentName equals the
 * resolved component's (activity-alias) class name. Every other outcome shows a toast and finishes with
 * RESULT_CANCELED.
 */
public class ShortcutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A null intent or any other action falls through to the failure toast at the end.
        if (intent != null && Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {

            final ComponentName component = intent.getComponent();
            if (component != null) {
                String clsName = component.getClassName();
                if (!TextUtils.isEmpty(clsName)) {

                    // Lazily build the class name to card title lookup
                    if (CardRegistry.cachedMap == null || CardRegistry.dirty) {
                        // The check is repeated inside the lock so that concurrent callers do not
                        // rebuild the map twice.
                        synchronized (CardRegistry.class) {
                            if (CardRegistry.cachedMap == null || CardRegistry.dirty) {
                                // getCards rebuilds dirty groups and clears the flag, so later calls
                                // skip the rebuild until the registry is marked dirty again.
                                CardRegistry.cachedMap = new HashMap<>();
                                for (Object groupObject : CardRegistry.getCards(this)) {
                                    MenuGroup group = (MenuGroup) groupObject;
                                    if (group != null && !AndroidUtils.isEmpty(group.items)) {
                                        for (Object itemObject : group.items) {
                                            MenuItem2 cardItem = (MenuItem2) itemObject;
                                            if (cardItem == null || TextUtils.isEmpty(cardItem.componentName)) continue;

                                            // Keyed by the alias class name. With duplicates, the
                                            // last card's title wins.
                                            CardRegistry.cachedMap.put(cardItem.componentName, cardItem.title);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // An unknown class name, or an empty mapped title, leaves item null and leads
                    // to the failure path.
                    String cardName = (String) CardRegistry.cachedMap.get(clsName);
                    final MenuItem2 item = TextUtils.isEmpty(cardName) ? null : CardRegistry.findCard(this, cardName);

                    boolean success = false;
                    if (item != null) {
                        // The result carries the card title, the intent the shortcut fires (tagged
                        // with a source string) and the card's icon resource, resolved against
                        // this package.
                        Intent dd = new Intent();
                        String name = item.getTitle(this);
                        int resId = item.iconResId;
                        Intent opIntent = (LaunchIntents.create(this, item, "op_source_short_desk_widget"));

                        dd.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                        dd.putExtra(Intent.EXTRA_SHORTCUT_INTENT, opIntent);
                        dd.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(this, resId));
                        setResult(RESULT_OK, dd);
                        success = true;
                        finish();
                    }
                    // Returns after finish so that the canceled result and the failure toast below
                    // are skipped.
                    if (success) return;
                }
            }
        }
        // Reached on every path that did not produce a shortcut.
        ToastUtils.showLongRes(this, R.string.desktop_short_fail);
        setResult(RESULT_CANCELED);
        finish();

    }
}
