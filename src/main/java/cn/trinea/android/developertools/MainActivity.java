/*
 * Hosts the tool grid and an in-app donation purchase flow. onCreate binds the billing service,
 * builds a grid whose group and header rows span the full width, and asks a presenter to load
 * tools, which come back through showToolList. A pending tool id comes from a shortcut intent, an
 * auto-click broadcast, requestAutoClick or requestPermissionAndClick. performPendingClick turns
 * it into a simulated click after the first layout, on start, on a new intent or after a
 * permission result. Local broadcasts link the pieces: purchase requests reach the billing service
 * through PurchaseReceiver, and purchase or config changes come back through ActionReceiver to
 * reload the list.
 */
package cn.trinea.android.developertools;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.trinea.android.developertools.adapter.ToolAdapter;
import cn.trinea.android.developertools.adapter.ToolConfigBinder;
import cn.trinea.android.developertools.adapter.ToolGroupBinder;
import cn.trinea.android.developertools.adapter.ToolHeaderBinder;
import cn.trinea.android.developertools.app.config.AppConfigManager;
import cn.trinea.android.developertools.billing.model.SkuDetails;
import cn.trinea.android.developertools.fragment.ProxySettingsFragment;
import cn.trinea.android.developertools.helper.DefaultToolsLoader;
import cn.trinea.android.developertools.helper.IconItem;
import cn.trinea.android.developertools.helper.ProToolsLoader;
import cn.trinea.android.developertools.helper.ProjectLauncher;
import cn.trinea.android.developertools.launcher.DefaultToolLauncher;
import cn.trinea.android.developertools.launcher.ToolLauncher;
import cn.trinea.android.developertools.model.ToolConfig;
import cn.trinea.android.developertools.model.ToolGroup;
import cn.trinea.android.developertools.model.ToolHeader;
import cn.trinea.android.developertools.util.DeveloperOptionsUtils;
import cn.trinea.android.developertools.util.EventLogger;
import cn.trinea.android.developertools.util.ShortcutUtils;
import cn.trinea.android.developertools.util.TaskExecutor;
import cn.trinea.android.lib.adapter.BaseRecyclerAdapter;
import cn.trinea.android.lib.biz.alliance.alliances.AlliancesActivity;
import cn.trinea.android.lib.biz.config.RemoteConfig;
import cn.trinea.android.lib.biz.donation.DonationDialogFragment;
import cn.trinea.android.lib.biz.update.UpdateManager;
import cn.trinea.android.lib.model.CommonItem;
import cn.trinea.android.lib.multitype.CommonItemBinder;
import cn.trinea.android.lib.multitype.MultiTypeItem;
import cn.trinea.android.lib.prefs.PreferenceUtils;
import cn.trinea.android.lib.util.AccessibilityUtils;
import cn.trinea.android.lib.util.ActivityUtils;
import cn.trinea.android.lib.util.ListUtils;
import cn.trinea.android.lib.util.LogUtils;
import cn.trinea.android.lib.util.PackageUtils;
import cn.trinea.android.lib.util.StringUtils;
import cn.trinea.android.lib.util.ToastUtils;
import cn.trinea.android.lib.view.BaseDialogFragment;
import cn.trinea.android.lib.view.SnackbarUtils;
import cn.trinea.android.lib.view.dialog.DialogUtils;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ToolListContract.View {
    private TextView tipView;
    private View contentLayout;
    private RecyclerView recyclerView;
    private ToolAdapter adapter;
    private ToolListContract.Presenter presenter;

    private Context context;
    private FirebaseAnalytics analytics;
    private ActionReceiver actionReceiver;
    private AutoClickReceiver autoClickReceiver;
    private ToolLauncher toolLauncher;
    private Snackbar snackbar;
    /**
     * Id of a tool to click automatically once its row is bound; null or empty means nothing is
     * pending.
     */
    private String pendingToolId;
    /**
     * When true and no tool is pending, onStart finishes the activity, so a shortcut launch can
     * close the app after the tool runs.
     */
    private boolean autoFinish;
    /**
     * 1 marks a launch from a tool shortcut intent and 2 a normal launch; only mode 1 goes through
     * the restore checks in handleRestore.
     */
    private int launchMode;
    /**
     * Lets the global layout listener run performPendingClick just once, on the first layout after
     * the adapter is created.
     */
    private boolean firstLaunch = true;
    /**
     * Set by requestAutoClick so the pending click waits for onStart instead of the first layout.
     */
    private boolean resumeAutoClick = false;
    /**
     * Set by requestPermissionAndClick so the pending click waits for the result of permission
     * request 100.
     */
    private boolean awaitingPermission = false;
    /**
     * Set when a tool update broadcast arrives; onStart then rebinds the whole list once and
     * clears it.
     */
    private boolean needsRefresh = false;
    private IInAppBillingService billingService;
    private ServiceConnection billingConnection;
    /**
     * Result of bindService; PurchaseReceiver reports a failure straight away when this is false.
     */
    private boolean serviceBound = false;
    private PurchaseReceiver purchaseReceiver;
    /**
     * Volatile because hasPurchase writes it from tasks handed to TaskExecutor, while the menu and
     * list code read it.
     */
    private volatile boolean donationPurchased = false;
    /**
     * Kept so a successful purchase result can dismiss the dialog that started it.
     */
    private BaseDialogFragment donationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        analytics = BaseApplication.getAnalytics(this);
        // Binding starts before the list loads, so the purchase check can run while the views are
        // built.
        bindBilling();
        initViews();
        initComponents();
    }

    private void bindBilling() {
        if (!isBillingEnabled()) {
            return;
        }
        // Once connected, the purchase check runs as a TaskExecutor task rather than inside the
        // connection callback. An existing purchase is announced with the "c.t.d.p.p" broadcast.
        // Without one, the receiver is registered to wait for purchase requests.
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(
                    ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.this.hasPurchase()) {
                            LocalBroadcastManager.getInstance(MainActivity.this.context).sendBroadcast(new Intent("c.t.d.p.p"));
                        } else {
                            purchaseReceiver = new PurchaseReceiver();
                            LocalBroadcastManager.getInstance(MainActivity.this.context).registerReceiver(purchaseReceiver, new IntentFilter("c.t.d.p.b"));
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }
        };

        Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        i.setPackage("com.android.vending");
        serviceBound = bindService(i, billingConnection, BIND_AUTO_CREATE);
        // When binding fails the receiver is still registered, so a later purchase request gets a
        // visible failure message instead of no response.
        if (!serviceBound) {
            purchaseReceiver = new PurchaseReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("c.t.d.p.b"));
        }
    }

    /**
     * Asks billing API version 3 for owned "inapp" items and looks for the SKU "a".
     * donationPurchased is set on a match and cleared otherwise. A RemoteException, a non-zero
     * RESPONSE_CODE, an empty list or no service all count as not purchased.
     */
    public boolean hasPurchase() {
        if (billingService == null) {
            return false;
        }
        Bundle purchasesBundle = null;
        try {
            purchasesBundle = billingService.getPurchases(3,
                    getPackageName(), "inapp", null);
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        // A RESPONSE_CODE of 0 is success; any other code falls through and clears the purchased
        // flag.
        if (purchasesBundle != null && purchasesBundle.getInt("RESPONSE_CODE") == 0) {
            ArrayList<String> purchaseList = purchasesBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            if (!ListUtils.isEmpty(purchaseList)) {
                for (String sku : purchaseList) {
                    if ("a".equals(sku)) {
                        if(!donationPurchased) {
                            donationPurchased = true;
                        }
                        return true;
                    }
                }
            }
        }
        if (donationPurchased) {
            donationPurchased = false;
        }
        return false;
    }

    /**
     * Queries details for the single SKU "a" and returns the first parsed entry whose SKU matches.
     * Entries that are not valid JSON are logged and skipped, and null means no service, a failed
     * query or no match.
     */
    public SkuDetails queryDonationDetails() {
        if (billingService == null) {
            return null;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add("a");
        Bundle querySkus = new Bundle();
        // The cast works because skuList was created as an ArrayList just above.
        querySkus.putStringArrayList("ITEM_ID_LIST", (ArrayList<String>) skuList);
        Bundle skuDetails = null;
        try {
            skuDetails = billingService.getSkuDetails(3,
                    getPackageName(), "inapp", querySkus);
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        if (skuDetails != null && skuDetails.getInt("RESPONSE_CODE") == 0) {
            List<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (!ListUtils.isEmpty(responseList)) {
                for (String sku : responseList) {
                    SkuDetails details = null;
                    try {
                        details = new SkuDetails(sku);
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                    if (details != null && "a".equals(details.getSku())) {
                        return details;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns false when there is no service, no details or no buy intent. Once a buy intent with
     * RESPONSE_CODE 0 is obtained it returns true, even if launching it throws, because that
     * exception is only logged.
     */
    public boolean startPurchase() {
        if (billingService == null) {
            return false;
        }
        SkuDetails skuDetails = queryDonationDetails();
        if (skuDetails == null) {
            return false;
        }

        Bundle buyIntentBundle = null;
        try {
            buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                    skuDetails.getSku(), "inapp", "ewrNUO34O3Uxznv1MUruec3NFSAdo8l");
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
        if (buyIntentBundle != null && buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                // Request code 1001 must match the check in onActivityResult, where the purchase
                // result is handled.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                LogUtils.error(e);
            }
            return true;
        }

        return false;
    }

    /**
     * For request 1001, a RESULT_OK with parsable purchase data closes the donation dialog. A
     * productId of "a" also broadcasts "c.t.d.p.pjn", which refreshes the tools and shows a
     * success toast. Every other outcome shows a message. For example, RESULT_CANCELED shows the
     * cancel text, and RESULT_OK with null data shows the Google Play message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 1001) {
            boolean result = false;
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (donationDialog != null) {
                    donationDialog.dismissAllowingStateLoss();
                    donationDialog = null;
                }
                if (data != null) {
                    String purJsonStr = data.getStringExtra("INAPP_PURCHASE_DATA");
                    try {
                        JSONObject purJson = new JSONObject(purJsonStr);
                        String sku = purJson.getString("productId");
                        if ("a".equals(sku)) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("c.t.d.p.pjn"));
                        }
                        // Any parsable purchase data counts as handled here, whatever its product
                        // id, so no failure message follows.
                        result = true;
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
            }
            if (!result) {
                showPurchaseResult(resultCode == android.app.Activity.RESULT_CANCELED);
            }
        }
    }

    private void notifyPurchaseFailed() {
        showPurchaseResult(false);
    }

    /**
     * Posted to the UI thread because notifyPurchaseFailed is also called from TaskExecutor tasks.
     * A cancel gets a long snackbar. Other failures get an indefinite one whose OK action opens
     * the store page of the donation package.
     */
    private void showPurchaseResult(final boolean isCanceled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtils.show(findViewById(R.id.snackbar_layout), isCanceled ? R.string.purchased_canceled : R.string.donation_only_from_google_play, isCanceled ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackageUtils.openMarketPage(context, getText(R.string.donation_package_name).toString());
                    }
                });
            }
        });
    }

    private void initViews() {
        tipView = (TextView)findViewById(R.id.tip);
        contentLayout = findViewById(R.id.content_layout);
        final int spanCount = getResources().getInteger(R.integer.tool_span_count);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        // Group and header rows take the whole row and tool rows take one cell. For example, with
        // a span count of 3, tools sit three to a row and each group title sits on a row of its
        // own.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Before showToolList sets a ToolAdapter, every position gets a single cell.
                if (adapter instanceof ToolAdapter) {
                    ToolAdapter toolAdapter = (ToolAdapter) adapter;
                    return toolAdapter.isGroupItem(position) || toolAdapter.isHeaderItem(position) ? spanCount : 1;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        loadAd(getString(R.string.ad_unit_id_main));
    }

    private void initComponents() {
        initEmpty();
        // IconItem is initialised before handleIntent, which looks up the shortcut's tool through
        // IconItem.getTool.
        IconItem.init();
        handleIntent();

        toolLauncher = new DefaultToolLauncher();
        presenter = new ToolListPresenter(this, this);
        // The loaded list comes back through showToolList, or showTip when there is only a message
        // to show.
        presenter.loadTools();
        UpdateManager.getInstance(this).checkUpdate();

        // Receivers are registered after the presenter is built, because the config update branch
        // of ActionReceiver reloads through it and returns early while it is null.
        autoClickReceiver = new AutoClickReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(autoClickReceiver,
                new IntentFilter("cn.trinea.android.developertools.ACTION_AUTO_CLICK_TOOL"));
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("first_use_accessibility");
        filter.addAction("cn.trinea.android.lib.ACTION_CONFIG_UPDATE");
        filter.addAction("cn.trinea.android.lib.ACTION_TOOL_UPDATE");
        filter.addAction("c.t.d.p.bdf");
        filter.addAction("c.t.d.p.p");
        filter.addAction("c.t.d.p.pjn");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, filter);
    }

    /**
     * Resets the launch state to a normal launch, then reads a tool shortcut intent, which is
     * recognised by its MIME type and carries the tool id as its data string. autoFinish follows
     * the tool's own setting, and is false when the id matches no tool.
     */
    private void handleIntent() {
        pendingToolId = null;
        autoFinish = false;
        launchMode = 2;

        Intent intent = getIntent();
        if (intent != null && "trinea/android-tool".equalsIgnoreCase(intent.getType())) {
            pendingToolId = intent.getDataString();
            ToolConfig tool = IconItem.getTool(context, pendingToolId);
            autoFinish = tool != null && tool.isAutoFinish();
            launchMode = 1;

            // The restore checks only apply when the accessibility service is enabled, as tested
            // with the flag 16.
            if (AccessibilityUtils.isServiceEnabled(this, ToolAutoService.class, 16)) {
                handleRestore();
            }

            // Clearing the data uses up the tool id, so a later pass over the same intent reads a
            // null id.
            intent.setData(null);
        }
    }

    private void handleRestore() {
        // a shortcut launch and the following system restore alternate the stored flag
        if (1 == launchMode && DeveloperOptionsUtils.isDontKeepActivitiesEnabled(context)) {
            // Example: the shortcut launch reads false, stores true and goes on. The restore
            // launch that follows reads true, stores false and finishes the activity at once.
            boolean shortcutIsUnderDka = PreferenceUtils.getBoolean(this, "last_shortcut_is_under_dka_mode", false);
            PreferenceUtils.putBoolean(this, "last_shortcut_is_under_dka_mode", !shortcutIsUnderDka);
            if (shortcutIsUnderDka) {
                LogUtils.info("Ignore for auto restart by system restore mechanism");
                finish();
                return;
            }
        }

        // a second "dont_keep_activities" launch within 5 seconds is ignored
        if ("dont_keep_activities".equals(pendingToolId) && 1 == launchMode) {
            long lastDkaTime = PreferenceUtils.getLong(this, "last_dka_by_shortcut_time");
            long currentTime = System.currentTimeMillis();
            // Example: a previous time of 10000 ms and a current time of 13000 ms give 3000, which
            // is under 5000, so the click is dropped. Only accepted launches store a new time.
            if (currentTime - lastDkaTime < 5 * 1000) {
                pendingToolId = null;
                launchMode = 2;
                LogUtils.info("Ignore dka for auto restart by system restore mechanism or too quickly");
            } else {
                PreferenceUtils.putLong(this, "last_dka_by_shortcut_time", currentTime);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because handleIntent reads getIntent.
        setIntent(intent);
        handleIntent();
        // The click is posted 100 ms later on the main thread. performPendingClick does nothing if
        // the tool's row has no bound view holder by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                performPendingClick();
            }
        }, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ProjectLauncher.hasUpdate and an earlier tool update broadcast lead to the same single
        // notifyDataSetChanged.
        if (ProjectLauncher.hasUpdate(this)) {
            needsRefresh = true;
        }
        if (needsRefresh) {
            needsRefresh = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The branches run in priority order. First a deferred auto-click, which runs only if the
        // accessibility service is still enabled, else the pending tool is dropped. Then
        // auto-finish after a shortcut tool has run. Last, the rating prompt.
        if (resumeAutoClick) {
            resumeAutoClick = false;
            if (AccessibilityUtils.isServiceEnabled(this, ToolAutoService.class, 16)) {
                performPendingClick();
                handleRestore();
            } else {
                clearPendingTool();
            }
        } else
        if (pendingToolId == null && autoFinish) {
            finish();
            autoFinish = false;
        } else if(pendingToolId == null && !PreferenceUtils.getBoolean(context, "rated", false)) {
            int successTotalCount = PreferenceUtils.getInt(context, "success_total_count", 0);
            // One reminder is allowed per 15 successful uses. For example, 31 successes give 2; if
            // the stored count is 1, the dialog shows and 2 is stored. At 44 the value is still 2,
            // so nothing shows.
            int remindCount = successTotalCount / 15;
            int lastRemindCount = PreferenceUtils.getInt(context, "last_rate_remind_count", 0);
            if (remindCount > 0 && remindCount > lastRemindCount) {
                PreferenceUtils.putInt(context, "last_rate_remind_count", remindCount);
                DialogUtils.show(this, new RateDialogFragment());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (autoClickReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(autoClickReceiver);
            autoClickReceiver = null;
        }
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        }
        // A non-null billingService means the connection succeeded and was never lost, so
        // unbindService has a live binding to release.
        if (isBillingEnabled() && billingService != null && billingConnection != null) {
            unbindService(billingConnection);
        }
        if (isBillingEnabled() && purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        EventLogger.logEvent(analytics, "about");
        EventLogger.logEvent(analytics, "about", "visible");

        // When the alliance entry is shown, the open project entry is hidden, so only one of the
        // two is visible.
        boolean isAllianceEnabled = RemoteConfig.getInstance(this).isAllianceEnabled();
        menu.findItem(R.id.alliance).setVisible(isAllianceEnabled);
        if (isAllianceEnabled) {
            menu.findItem(R.id.open_project).setVisible(false);
            EventLogger.logEvent(analytics, "alliance");
            EventLogger.logEvent(analytics, "alliance", "visible");
        }

        boolean isDonationEnabled = RemoteConfig.getInstance(this).isDonationEnabled();
        // The donation entry hides after a purchase. showToolList calls invalidateOptionsMenu, so
        // this method runs again with the current flag.
        menu.findItem(R.id.donation_version).setVisible(!donationPurchased && isDonationEnabled);
        if (!donationPurchased && isDonationEnabled) {
            EventLogger.logEvent(analytics, "donation");
            EventLogger.logEvent(analytics, "donation", "visible");
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When FeatureGate.isOpen() is false, every item goes to the default handling and none of
        // the branches below runs.
        if (!FeatureGate.isOpen()) {
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();

        if (id == R.id.about) {
            DialogUtils.show(this, new AboutDialogFragment());
            EventLogger.logEvent(analytics, "about", "click");
            return true;
        }

        if (id == R.id.open_project) {
            ProjectLauncher.openProject(this);
            EventLogger.logEvent(analytics, "menu_open_project", "click");
            return true;
        }

        if (id == R.id.alliance) {
            ActivityUtils.startActivity(this, new Intent(this, AlliancesActivity.class));
            EventLogger.logEvent(analytics, "alliance", "click");
            return true;
        }

        if (id == R.id.donation_version) {
            showDonationDialog(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTip(String tip) {
        contentLayout.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 100 is handled only while a click waits for it. The pending tool runs only if
            // the first result is granted and READ_PHONE_STATE is held; otherwise the pending tool
            // is dropped.
            case 100:
                if (awaitingPermission) {
                    awaitingPermission = false;
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        EventLogger.logResult(analytics, "id", "success_permission_granted");
                        performPendingClick();
                    } else {
                        clearPendingTool();
                        EventLogger.logResult(analytics, "id", "fail_permission_denied");
                    }
                }
                break;
            case 10001:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void showToolList(List<MultiTypeItem> toolList) {
        showContent();
        invalidateOptionsMenu();
        removeProTools(toolList);
        if (adapter == null) {
            adapter = new ToolAdapter(this.getApplicationContext(), toolList);
            adapter.register(ToolConfig.class, new ToolConfigBinder(context));
            adapter.register(ToolGroup.class, new ToolGroupBinder(context));
            adapter.register(CommonItem.class, new CommonItemBinder(context));
            adapter.register(ToolHeader.class, new ToolHeaderBinder(context));
            recyclerView.setAdapter(adapter);

            // This listener fires on every layout, but firstLaunch limits the click to one try. If
            // the row is not bound yet the try is lost, and it is skipped when onStart or a
            // permission result is to make the click.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (firstLaunch && !resumeAutoClick && !awaitingPermission) {
                        performPendingClick();
                        firstLaunch = false;
                    }
                }
            });
        } else {
            adapter.setItems(toolList);
            adapter.notifyDataSetChanged();
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, int position) {
                MultiTypeItem item = adapter.getItem(position);
                if (item != null && item instanceof ToolConfig) {
                    final ToolConfig tool = (ToolConfig) item;
                    if (tool.isDisabled()) {
                        return;
                    }
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                    // A tap counts as a normal launch. performPendingClick saves and restores
                    // these two fields around its simulated tap, so shortcut launches keep their
                    // values.
                    autoFinish = false;
                    launchMode = 2;
                    toolLauncher.launch(MainActivity.this, tool, analytics);
                }
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder view, int position) {
                MultiTypeItem item = adapter.getItem(position);
                if (item != null && item instanceof ToolConfig) {
                    final ToolConfig tool = (ToolConfig) item;
                    if (tool.isDisabled()) {
                        return false;
                    }
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }

                    // The proxy tool offers a menu on long press: choice 0 opens the proxy
                    // settings and any other choice adds a shortcut. All other enabled tools add a
                    // shortcut at once.
                    if ("network_proxy".equals(tool.getId())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.tool_debug_network_proxy);
                        builder.setIcon(R.drawable.debug_network_proxy);
                        builder.setItems(R.array.wifi_proxy_menus, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    DialogUtils.show(MainActivity.this, new ProxySettingsFragment());
                                } else {
                                    ShortcutUtils.addShortcut(MainActivity.this, tool);
                                    EventLogger.logShortcut(analytics, tool.getId());
                                }
                            }
                        });
                        builder.show();
                    } else {
                        ShortcutUtils.addShortcut(MainActivity.this, tool);
                        EventLogger.logShortcut(analytics, tool.getId());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Walks the list from the end so each removal leaves the indices still to visit unchanged. It
     * returns whether any item with id "pro" was removed, and removes nothing unless the donation
     * is marked purchased.
     */
    private boolean removeProTools(List<MultiTypeItem> toolList) {
        if (donationPurchased && !ListUtils.isEmpty(toolList)) {
            boolean hasWhiteListedTool = false;
            for (int i = toolList.size() - 1; i >= 0; i--) {
                MultiTypeItem item = toolList.get(i);
                if (item != null && item instanceof ToolConfig) {
                    final ToolConfig tool = (ToolConfig) item;
                    if (tool != null && StringUtils.isEquals("pro", tool.getId())) {
                        toolList.remove(i);
                        hasWhiteListedTool = true;
                    }
                }
            }
            return hasWhiteListedTool;
        }
        return false;
    }

    /**
     * The click goes only through a view holder that is already bound for the tool's adapter
     * position. If the id is unknown or the row is not laid out, the pending id stays for a later
     * try.
     */
    private void performPendingClick() {
        if (!TextUtils.isEmpty(pendingToolId)) {
            int index = presenter.indexOf(pendingToolId);
            if (index >= 0 && recyclerView != null) {
                RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(index);
                if (view != null && view.itemView != null) {
                    boolean autoFinishOri = autoFinish;
                    int launchModeOri = launchMode;
                    view.itemView.performClick();
                    // The pending id is cleared only after a click has run, and the launch fields
                    // that onItemClick reset are then put back.
                    clearPendingTool();
                    autoFinish = autoFinishOri;
                    launchMode = launchModeOri;
                }
            }
        }
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
    }

    private void initEmpty() {
    }

    /**
     * Returns this so a caller can chain further calls; the requests below use it when given a
     * null id.
     */
    public MainActivity clearPendingTool() {
        this.pendingToolId = null;
        return this;
    }

    /**
     * Defers the click to the next onStart, where it runs only if the accessibility service is
     * enabled.
     */
    public MainActivity requestAutoClick(String toolId) {
        if (toolId == null) {
            return clearPendingTool();
        }
        this.pendingToolId = toolId;
        this.resumeAutoClick = true;
        return this;
    }

    /**
     * Defers the click to the result of permission request 100.
     */
    public MainActivity requestPermissionAndClick(String toolId) {
        if (toolId == null) {
            return clearPendingTool();
        }
        this.pendingToolId = toolId;
        this.awaitingPermission = true;
        return this;
    }

    /**
     * When a known tool id with a description is given, that text leads, followed by a blank line
     * and then the generic donation text. For example, a description "X" yields "X\n\n" plus the
     * generic text. A null id gives only the generic text.
     */
    private void showDonationDialog(String toolId) {
        donationDialog = new DonationDialogFragment();
        Bundle args = new Bundle();
        args.putString("donation_package_name", getString(R.string.donation_package_name));
        args.putString("donation_app_name", getString(R.string.donation_app_name));
        args.putInt("donation_icon_url", R.mipmap.ic_launcher);
        String desc = "";
        if (!TextUtils.isEmpty(toolId)) {
            ToolConfig tool = IconItem.getTool(context, toolId);
            if (tool != null) {
                String toolDesc = tool.getDescription(context);
                if (!TextUtils.isEmpty(toolDesc)) {
                    desc = toolDesc + "\n\n";
                }
            }
        }
        desc += getString(R.string.donation_app_desc);
        args.putString("donation_desc", desc);

        donationDialog.setArguments(args);
        DialogUtils.show(this, donationDialog);
        EventLogger.logEvent(analytics, "donation", "click");
    }

    /**
     * Reloads the tool set through ProToolsLoader into IconItem, sets broadcast events on
     * ToolAutoService and updates the app config. ActionReceiver calls it after a purchase is
     * confirmed.
     */
    static void resetAndRefresh(Context context) {
        IconItem.update(context, 0, ProToolsLoader.load(context));
        ToolAutoService.setBroadcastEvents(true);
        AppConfigManager.getInstance(context).update();
    }

    static void openTool(Context context) {
        IconItem.replace(context, DefaultToolsLoader.load(context));
    }

    private boolean isBillingEnabled() {
        return true;
    }

    /**
     * Dispatches the local broadcasts registered in initComponents by action; intents without an
     * action are ignored.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if ("first_use_accessibility".equals(action)) {
                        String tips = intent.getStringExtra("tips");
                        if (TextUtils.isEmpty(tips)) {
                            return;
                        }
                        // A toast is used when the activity is about to finish or already
                        // destroyed. Otherwise an indefinite snackbar is kept, so the next tool
                        // tap can dismiss it.
                        if (autoFinish || isDestroyed()) {
                            ToastUtils.show(context, tips);
                        } else {
                            snackbar = SnackbarUtils.show(findViewById(R.id.snackbar_layout), intent.getStringExtra("tips"), Snackbar.LENGTH_INDEFINITE);
                        }
                    } else if ("c.t.d.p.bdf".equals(action)) {
                        showDonationDialog(intent.getStringExtra("tool-id"));
                    } else if ("c.t.d.p.p".equals(action)) {
                        resetAndRefresh(context);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.trinea.android.lib.ACTION_CONFIG_UPDATE"));
                    } else if ("c.t.d.p.pjn".equals(action)) {
                        resetAndRefresh(context);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.trinea.android.lib.ACTION_CONFIG_UPDATE"));
                        ToastUtils.show(context, R.string.p_success);
                    } else if ("cn.trinea.android.lib.ACTION_CONFIG_UPDATE".equals(action)) {
                        if (presenter == null) {
                            return;
                        }
                        // Marks IconItem as changed before the reload.
                        IconItem.setChanged(true);
                        presenter.loadTools();
                        initEmpty();
                    } else if("cn.trinea.android.lib.ACTION_TOOL_UPDATE".equals(action)) {
                        // The rebind waits for the next onStart instead of running while the
                        // activity may be in the background.
                        needsRefresh = true;
                    }

                }
            }
        }
    }

    /**
     * Replaces any pending tool with the broadcast's "tool_id" extra and tries the click at once.
     */
    public class AutoClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "cn.trinea.android.developertools.ACTION_AUTO_CLICK_TOOL".equalsIgnoreCase(intent.getAction())) {
                pendingToolId = intent.getStringExtra("tool_id");
                performPendingClick();
            }
        }
    }

    /**
     * Handles purchase requests sent as "c.t.d.p.b". When the service never bound, it shows the
     * failure message. Otherwise a TaskExecutor task checks for an existing purchase before
     * starting a new one, so an owned donation is announced instead of bought again.
     */
    public class PurchaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            intent.getStringExtra("pn");
            if (!serviceBound) {
                notifyPurchaseFailed();
                return;
            }

            if ("c.t.d.p.b".equals(intent.getAction())) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPurchase()) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("c.t.d.p.p"));
                        } else {
                            if (!startPurchase()) {
                                notifyPurchaseFailed();
                            }
                        }
                    }
                });
            }
        }
    }
}
