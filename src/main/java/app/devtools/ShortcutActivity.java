package app.devtools;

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
 * Answers ACTION_CREATE_SHORTCUT with a desktop shortcut for the card whose description equals the
 * resolved component's class name. Every other outcome shows a toast and finishes with
 * RESULT_CANCELED.
 */
public class ShortcutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null && Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {

            final ComponentName component = intent.getComponent();
            if (component != null) {
                String clsName = component.getClassName();
                if (!TextUtils.isEmpty(clsName)) {

                    // Lazily build the class name to card title lookup
                    if (CardRegistry.cachedMap == null || CardRegistry.dirty) {
                        synchronized (CardRegistry.class) {
                            if (CardRegistry.cachedMap == null || CardRegistry.dirty) {
                                // Cleared before rebuilding, so later calls skip the rebuild until
                                // the registry is marked dirty again.
                                CardRegistry.dirty = false;
                                CardRegistry.cachedMap = new HashMap<>();
                                for (MenuGroup group : CardRegistry.getCards(this)) {
                                    if (group != null && !AndroidUtils.isEmpty(group.items)) {
                                        for (MenuItem2 cardItem : group.items) {
                                            if (cardItem == null || TextUtils.isEmpty(cardItem.description)) continue;

                                            // Keyed by description. With duplicate descriptions,
                                            // the last card's title wins.
                                            CardRegistry.cachedMap.put(cardItem.description, cardItem.title);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    String cardName = CardRegistry.cachedMap.get(clsName);
                    final MenuItem2 item = TextUtils.isEmpty(cardName) ? null : CardRegistry.findCard(this, cardName);

                    boolean success = false;
                    if (item != null) {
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
                    // Each failed check falls through to the toast and cancel below.
                    if (success) return;
                }
            }
        }
        ToastUtils.showLongRes(this, R.string.desktop_short_fail);
        setResult(RESULT_CANCELED);
        finish();

    }
}
