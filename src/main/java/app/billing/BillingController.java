/*
 * Connects the bound billing service to the main screen. A ServiceConnectionHandler stores the
 * service in mediator. The controller then answers the service's callbacks, checks whether product
 * "a" is unlocked, and rebuilds the card menu that the activity shows. rebuildMenu flattens the
 * cards into one adapter list, records each entry's position in menuPositions, and then shows
 * either an empty-state message or the list. refreshPending links the parts: showLoadingError sets
 * it, dismissWithMessage clears it, and rebuildMenu hides category items only while it is set and
 * billing reports ready. UI work started from callbacks is posted with runOnUiThread.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.R;
import app.bridge.DelegatingBridge;
import app.common.utils.AppUtils;
import app.config.ConfigManager;
import app.dashboard.CardRegistry;
import app.dashboard.OpToolHelper;
import app.detail.ProductQueryCallback;
import app.holder.ActionDispatcher;
import app.list.holders.ItemAdapter;
import app.list.holders.ItemBinder;
import app.list.holders.MenuItemRenderer;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MenuMarker;
import app.pkgs.BillingCallback;
import app.misc.ActionDelegate;
import app.pkgs.BillingService;
import app.pkgs.PurchaseChecker;
import app.pkgs.PurchaseHandler;
import app.util2.AccessHelper;
import app.util3.AndroidUtils;
import config.AppConfig;

public final class BillingController implements BillingCallback {
    /**
     * activity supplies the views, the adapter and the UI thread. context is used for preferences,
     * strings and config.
     */
    public MainActivity activity;
    public MainActivity context;
    /**
     * Set by ServiceConnectionHandler when the service connects and null before that.
     * isBillingReady checks for null. onError and onCancel dereference it, so they need a bound
     * service.
     */
    public BillingService mediator;
    /**
     * Maps each listed group key or item title to its index in the list built by rebuildMenu. It
     * is cleared and refilled on every rebuild, and a later duplicate key overwrites the earlier
     * index.
     */
    public HashMap menuPositions;
    public boolean refreshPending;
    public ServiceConnectionHandler serviceConnection;

    @Override // app.pkgs.BillingCallback
    public final void onError(String str) {
        AppUtils.logItemEvent(this.context, "vb");
        BillingService manager = this.mediator;
        ActionDelegate resultCallback = new ActionDelegate(2, this);
        manager.appVerifier.verifyPurchase(str, new ActionDispatcher(manager, resultCallback));
    }

    @Override // app.pkgs.BillingCallback
    public final void onCancel() {
        BillingService manager = this.mediator;
        MainActivity mainActivity = this.activity;
        PurchaseHandler handler = manager.clientManager;
        ActionDispatcher dispatcher = new ActionDispatcher(manager, new ActionDelegate(27, this));
        if (TextUtils.isEmpty("a")) {
            dispatcher.onStatusChanged(1101);
            return;
        }
        // An id already in grantedProductIds reports success straight away without querying
        // product details.
        if (PurchaseHandler.grantedProductIds.contains("a")) {
            dispatcher.onResult(null);
            return;
        }
        if (handler.billingClient == null) {
            dispatcher.onStatusChanged(1991);
            return;
        }
        // The callback receives the handler and the dispatcher, plus the activity both through a
        // WeakReference and directly.
        WeakReference activityRef = new WeakReference<>(mainActivity);
        ProductQueryCallback callback = new ProductQueryCallback();
        callback.handler = handler;
        callback.activityRef = activityRef;
        callback.dispatcher = dispatcher;
        callback.activity = mainActivity;
        // The same client check again, this time reported through the callback's onFailure instead
        // of the dispatcher.
        if (handler.billingClient == null) {
            callback.onFailure(1991);
            return;
        }
        // The product-details query lists the one in-app product "a"; the results reach the
        // ProductQueryCallback.
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("a").setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        handler.billingClient.queryProductDetailsAsync(queryParams, callback);
    }

    /**
     * False when no mediator is bound. Otherwise true if "a" is verified, its grant is recorded
     * in the "pa" preference (PurchaseHandler.handlePurchases), or "a" is already owned.
     */
    public final boolean isBillingReady() {
        BillingService manager = this.mediator;
        if (manager != null) {
            PurchaseChecker checker = manager.appVerifier;
            // This condition holds only when "a" is neither in verifiedTokens nor flagged in
            // preferences. Only in that case is grantedProductIds consulted as the last chance to
            // return true.
            if (TextUtils.isEmpty("a") || !PurchaseChecker.verifiedTokens.contains("a") && !AndroidUtils.getPreferenceBoolean(checker.context, "p" + "a", false)) {
                if (TextUtils.isEmpty("a")) {
                    return false;
                }
                if (!PurchaseHandler.grantedProductIds.contains("a")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Flattens the cards into one adapter list. A group with items and a sourceId other than -1
     * adds a header, then its qualifying items. With sourceId -1 the items are still listed but
     * have no header.
     */
    public final void rebuildMenu() {
        String footerText;
        MainActivity mainActivity = this.activity;
        Context context = this.context;
        ArrayList<MenuGroup> cards = (ArrayList<MenuGroup>) CardRegistry.getCards(context);
        HashMap hashMap = this.menuPositions;
        hashMap.clear();
        // Category items are hidden only when billing is ready and refreshPending is set. If
        // billing is ready but nothing is pending, they stay.
        boolean isBillingReady = false;
        if (isBillingReady() && this.refreshPending) {
            isBillingReady = true;
        }
        ArrayList arrayList = new ArrayList();
        List asList = Arrays.asList(CardRegistry.categoryIds);
        // The "immature" preference decides whether items marked immatureOnly are shown. Its
        // default of false hides them.
        boolean k = context.getSharedPreferences("TrineaAndroidCommon", 0).getBoolean("immature", false);
        Iterator<MenuGroup> it = cards.iterator();
        while (it.hasNext()) {
            MenuGroup next = it.next();
            // Null groups and groups without items add nothing, not even a header.
            if (next != null && !AndroidUtils.isEmpty(next.items)) {
                if (next.sourceId != -1) {
                    hashMap.put(next.key, Integer.valueOf(arrayList.size()));
                    arrayList.add(next);
                }
                Iterator it2 = next.items.iterator();
                while (it2.hasNext()) {
                    MenuItem2 menuItem2 = (MenuItem2) it2.next();
                    // An item is kept when it is visible, is not immatureOnly unless the
                    // preference allows it, and is not a category title while hiding is on.
                    if (menuItem2 != null && menuItem2.visible && ((k || !menuItem2.immatureOnly) && (!isBillingReady || !asList.contains(menuItem2.title)))) {
                        // The position is taken before the add. A header at index 0 maps its first
                        // kept item to 1.
                        hashMap.put(menuItem2.title, Integer.valueOf(arrayList.size()));
                        arrayList.add(menuItem2);
                    }
                }
            }
        }
        // The marker is appended after the last item when anything was listed.
        if (!arrayList.isEmpty()) {
            arrayList.add(new MenuMarker());
        }
        AccessHelper.update(context);
        // There are three outcomes. With no cards at all, the dev-tools fit text is shown, or an
        // empty string when there is no config. With cards but nothing listed, menu_empty is
        // shown. Otherwise the list is shown. Visibility 8 is View.GONE and 0 is View.VISIBLE.
        if (AndroidUtils.isEmpty(cards)) {
            AppConfig.DevToolsConfig devTools = ConfigManager.getInstance(context).getDevTools();
            if (devTools != null) {
                footerText = devTools.fit;
            } else {
                footerText = "";
            }
            mainActivity.bannerView.setVisibility(8);
            mainActivity.statusText.setVisibility(0);
            mainActivity.statusText.setText(footerText);
        } else if (AndroidUtils.isEmpty(arrayList)) {
            String string = context.getString(R.string.menu_empty);
            mainActivity.bannerView.setVisibility(8);
            mainActivity.statusText.setVisibility(0);
            mainActivity.statusText.setText(string);
        } else {
            mainActivity.bannerView.setVisibility(0);
            mainActivity.statusText.setVisibility(8);
            mainActivity.invalidateOptionsMenu();
            ItemAdapter adapter = mainActivity.adapter;
            // The first rebuild creates the adapter, registers one binder for each entry type
            // (item, group header, marker), attaches it to the recycler view and adds a layout
            // listener. Later rebuilds only swap the items and notify the adapter.
            if (adapter == null) {
                ItemAdapter itemAdapter = new ItemAdapter(mainActivity.activityRef, arrayList);
                mainActivity.adapter = itemAdapter;
                MainActivity mainActivity2 = mainActivity.activityRef;
                MenuItemRenderer menuItemRenderer = new MenuItemRenderer(0);
                menuItemRenderer.host = mainActivity2;
                itemAdapter.register(MenuItem2.class, menuItemRenderer);
                mainActivity.adapter.register(MenuGroup.class, new ItemBinder(1));
                mainActivity.adapter.register(MenuMarker.class, new ItemBinder(0));
                mainActivity.recyclerView.setAdapter(mainActivity.adapter);
                mainActivity.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(0, mainActivity));
            } else {
                adapter.setItems(arrayList);
                mainActivity.adapter.notifyDataSetChanged();
            }
            // The click listener is replaced on every rebuild that shows the list.
            mainActivity.adapter.listener = new DelegatingBridge(mainActivity);
        }
    }

    /**
     * Clears refreshPending, then posts a MultiTaskRunnable with the code, the flag and a
     * FaqClickListener for this controller. ServiceConnectionHandler calls this with 1103 when the
     * billing service disconnects.
     */
    public final void dismissWithMessage(int i, boolean z) {
        this.refreshPending = false;
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MultiTaskRunnable(mainActivity, i, z, new FaqClickListener(this)));
    }

    @Override // app.pkgs.BillingCallback
    public final void onComplete() {
    }

    /**
     * Posts a StopWorkRunnable for the code and flag on the UI thread, with a ClickHandler bound
     * to the controller. Unlike dismissWithMessage, it leaves refreshPending unchanged.
     */
    public static void showResultMessage(BillingController billingController, boolean z, int i) {
        MainActivity mainActivity = billingController.activity;
        mainActivity.runOnUiThread(new StopWorkRunnable(mainActivity, i, z, new ClickHandler(2, billingController)));
    }

    /**
     * Sets refreshPending so that the next rebuildMenu can hide category items. It stores a
     * resource string followed by "s" in OpToolHelper.sourceTag, then posts an ActionRunnable on
     * the UI thread.
     */
    public static void showLoadingError(BillingController billingController, boolean z) {
        billingController.refreshPending = true;
        OpToolHelper.sourceTag = billingController.context.getString(2131886244) + "s";
        MainActivity mainActivity = billingController.activity;
        mainActivity.runOnUiThread(new ActionRunnable(mainActivity, 0, z));
    }
}
