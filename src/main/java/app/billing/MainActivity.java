/*
 * Runs the home screen of a tool app: it shows a grid of tool cards, binds a purchase service
 * through a BillingController and wires its callbacks back to that controller, and runs startup
 * work such as an update check, local broadcast receivers, a privacy agreement dialog, promotion
 * notices and rating reminders. A shortcut launch is parsed by handleLaunchIntent into pendingOp,
 * finishOnResume and launchState. onResume, the permission results and deferred runnables then use
 * openPendingTool to find the card's adapter position in controller.menuPositions and click its
 * view. The controller is created first in onCreate, because the binding, rebuildMenu, the options
 * menu, donation dialogs and onDestroy all read it.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import androidx.work.D_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.about.AboutDialogFragment;
import app.accessibility2.Analytics;
import app.util3.DeviceInfo;
import app.ads.AdManager;
import parcel.ApiResponse;
import app.config.ConfigManager;
import app.dashboard.CardFactory;
import app.dashboard.CardRegistry;
import app.dashboard.OpToolHelper;
import app.dashboard.ToolLauncher;
import app.detail.Logger2;
import app.devtools.StateHolder;
import app.misc.ActionDelegate;
import donation.DonationDialogFragment;
import config.ConfigHolder;
import app.json.JsonCodec;
import app.list.holders.ItemAdapter;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.misc.DialogLauncher;
import app.pkgs.BillingCallback;
import app.pkgs.BillingService;
import app.common.utils.AppUtils;
import app.applist.AppListActivity;
import app.automation.accessibility.AutoSwitchAccessibilityService;
import app.overlay2.OverlayController;
import app.proxy.ClassTranslator;
import app.settings2.GeneralSettingsActivity;
import app.signature.SignatureCheckResult;
import app.update.UpdateCallback;
import app.update.UpdateManager;
import app.update.UpdateState;
import app.update2.UpdateInfo;
import app.update2.UpdateApi;
import app.update3.PrefsDefaults;
import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;
import app.util3.AccessibilityUtils;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.SignatureUtils;
import app.util4.StringFormats;
import config.AppConfig;
import diagnostics.DiagnosticTask;
import net.HttpClientFactory;

/**
 * Abstract home activity that also acts as the BillingCallback for the purchase service. Each
 * callback is handed to the BillingController kept in controller, or only null-checks it.
 */
public abstract class MainActivity extends BaseActivity implements BillingCallback {

    public static final int NO_FLAGS = 0;

    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * Key of the tool card to open, taken from a shortcut's data string. It is null when nothing
     * is pending, and it is cleared after the card is clicked, when a permission is denied, or
     * when the accessibility service is off.
     */
    public String pendingOp;
    public TextView statusText;
    public View bannerView;
    /**
     * Taken from the shortcut card's closeAfterLaunch. onResume finishes the activity once
     * pendingOp is null and this is still set, then clears it.
     */
    public boolean finishOnResume;
    /**
     * Held so that onStart does not build a second agreement dialog while this one is showing.
     */
    public AlertDialog privacyDialog;
    /**
     * Set to this in onCreate and used as the Context for preferences, analytics and receivers.
     */
    public MainActivity activityRef;
    public BillingController controller;
    public DiagnosticTask lazyLoader;
    public MultiActionReceiver autoClickReceiver;
    public ActionReceiver updateReceiver;
    /**
     * Rating reminder built in onResume; onBackPressed dismisses it.
     */
    public Snackbar rateRemindBar;
    public Snackbar promoJob;
    /**
     * Read once in onResume: when true, it is reset and the adapter gets notifyDataSetChanged.
     */
    public boolean needsAdapterRefresh;
    public boolean pendingToolUpdate;
    /**
     * Consumed once in onResume. If the accessibility service is enabled by then, the pending tool
     * is opened; otherwise it is dropped.
     */
    public boolean accessibilityPending;
    /**
     * Read from the launch intent's "isFromPromotionNoti" extra. It is reset in onStop, so only
     * the start that came from the notification is treated differently.
     */
    public boolean fromPromotionNotification;
    /**
     * Guards the results for request codes 100 and 101, so each permission request is handled at
     * most once.
     */
    public boolean awaitingPermission;
    /**
     * 1 marks a launch from a shortcut intent and 2 any other launch. checkDontKeepActivities acts
     * only on 1.
     */
    public int launchState;
    // Opens the pending tool at the first layout of the grid (LayoutListener kind 0).
    public boolean pendingToolOpen;

    /**
     * Builds two card groups and registers each one by replacing the card under "app_locked" and
     * "locked_design". Each tool item gets its own ToolLauncher index, 3 through 12, and the tools
     * built with four arguments take the distinct powers of two 1 through 128 as their last
     * argument. At the end it raises the accessibility service's broadcast flag and initialises
     * ads with the same context.
     */
    public static void buildToolGroups(ContextWrapper context) {
        MenuGroup codeground = new MenuGroup("app", 2131887018);
        codeground.add(OpToolHelper.createOpItem(context, "codekk_op", "op_source_tool_app"));

        MenuItem2 appList = new MenuItem2("apps", 2131886080, 2131230860);
        appList.enabled = true;
        appList.componentName = "c.e.ac";
        appList.filter = new ToolLauncher(3);
        codeground.add(appList);

        MenuItem2 manifestTool = new MenuItem2(2131886084, 2131230848, "manifest", 1);
        manifestTool.enabled = true;
        manifestTool.supportsBackground = true;
        manifestTool.componentName = "c.e.ab";
        manifestTool.filter = new ToolLauncher(4);
        codeground.add(manifestTool);

        // The title resource of the top-activity card depends on
        // AboutDialogFragment.featureDisabled, which is read when the groups are built.
        int activityTitle = AboutDialogFragment.featureDisabled ? 2131886082 : 2131886083;
        MenuItem2 topActivity = new MenuItem2(activityTitle, 2131230760, "top_activity", 2);
        topActivity.enabled = true;
        topActivity.componentName = "c.e.aa";
        topActivity.filter = new ToolLauncher(5);
        codeground.add(topActivity);

        MenuItem2 viewHierarchy = new MenuItem2(2131886315, 2131230918, "layout_inspector", 4);
        viewHierarchy.enabled = true;
        viewHierarchy.componentName = "c.e.ag";
        viewHierarchy.filter = new ToolLauncher(6);
        codeground.add(viewHierarchy);

        MenuItem2 decompile = new MenuItem2(2131886298, 2131230915, "decompile", 8);
        decompile.enabled = true;
        decompile.supportsBackground = true;
        decompile.componentName = "c.e.af";
        decompile.filter = new ToolLauncher(7);
        codeground.add(decompile);

        MenuItem2 treeUI = new MenuItem2(2131886300, 2131230895, "apk_puller", 16);
        treeUI.enabled = true;
        treeUI.componentName = "c.e.ad";
        treeUI.filter = new ToolLauncher(8);
        codeground.add(treeUI);

        MenuItem2 soPull = new MenuItem2(2131886324, 2131230909, "so_puller", 32);
        soPull.enabled = true;
        soPull.componentName = "c.e.ae";
        soPull.filter = new ToolLauncher(9);
        codeground.add(soPull);

        // The financial card is added only when an ad config exists, ads are enabled, the locale
        // rule passes and bit 0 of adPosition is set. For example, adPosition 3 gives 3 & 1 = 1,
        // so the card is shown, while adPosition 2 gives 0, so it is not.
        ConfigManager manager = ConfigManager.getInstance(context);
        AppConfig.AdConfig adConfig = manager.getAlliance();
        if (adConfig != null) {
            int adMask = adConfig.adPosition;
            // When isOnlyZHCN is set, the card also needs CommonUtils.isChineseLocale to be true
            // for the manager's context. When it is clear, the locale is not checked.
            boolean shouldShow = adConfig.isShowAd && (!adConfig.isOnlyZHCN || CommonUtils.isChineseLocale(manager.context));
            if ((adMask & 1) != 0 && shouldShow) {
                codeground.add(CardFactory.createFinancialCard(context));
            }
        }

        MenuItem2 permCheck = new MenuItem2("permissions", 2131886198, 2131230909);
        permCheck.enabled = true;
        permCheck.system = true;
        permCheck.componentName = "c.e.PermissionActivity";
        permCheck.filter = new ToolLauncher(10);
        codeground.add(permCheck);

        // Called only after every item, including the optional financial card, has been added, so
        // the registry receives the complete group.
        CardRegistry.replaceCard(context, "app_locked", codeground);

        MenuGroup designTools = new MenuGroup("design", 2131887021);
        // The design group and its color picker item both carry a minimum SDK of 23.
        designTools.minSdk = 23;

        MenuItem2 pickColor = new MenuItem2(2131886413, 2131230890, "color_picker", 64);
        pickColor.enabled = true;
        pickColor.minSdk = 23;
        pickColor.componentName = "c.e.ada";
        pickColor.filter = new ToolLauncher(11);
        designTools.add(pickColor);

        MenuItem2 ocrItem = new MenuItem2(2131886325, 2131230861, "text_copy", 128);
        ocrItem.enabled = true;
        ocrItem.componentName = "c.e.adb";
        ocrItem.filter = new ToolLauncher(12);
        designTools.add(ocrItem);

        CardRegistry.replaceCard(context, "locked_design", designTools);
        AutoSwitchAccessibilityService.broadcastEnabled = true;
        AdManager.initAds(context);
    }

    /**
     * Sets up the screen in a fixed order. It builds the controller, reads the promotion flag,
     * binds the purchase service and lays out the grid. It then shows the banner and ads, parses
     * the launch intent and rebuilds the menu. When the status text is hidden it may start an
     * update check, and it finishes by registering two receivers and counting the start.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        activityRef = this;
        // The controller starts with refreshPending false and an empty position map.
        // openPendingTool later looks up card positions in that map.
        BillingController billing = new BillingController();
        billing.refreshPending = false;
        billing.context = this;
        billing.activity = this;
        billing.menuPositions = new HashMap<>();
        controller = billing;

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            // Defaults to false, so a normal launch is never treated as coming from the promotion
            // notification.
            fromPromotionNotification = launchIntent.getBooleanExtra("isFromPromotionNoti", false);
        }

        // Bind the purchase service; report an error when binding is refused
        BillingController c = controller;
        Context billingContext = c.context;
        // The source tag is set from a string resource before the service is bound.
        OpToolHelper.sourceTag = billingContext.getString(2131886244);
        // Connection handler kind 0 wraps the controller, which keeps it in serviceConnection so
        // onDestroy can unbind it.
        c.serviceConnection = new ServiceConnectionHandler(0, c);
        // If binding is refused, error 1103 is reported right away. onDestroy unbinds only after
        // mediator has been set, so a refused bind is never unbound.
        if (!billingContext.bindService(new Intent(billingContext, OverlayController.class), c.serviceConnection, 1)) {
            c.dismissWithMessage(1103, false);
        }

        statusText = findViewById(2131296940);
        bannerView = findViewById(2131296431);
        // The same span count is given to the grid and to ItemSpanLookup, so the lookup can size
        // items against the real column count.
        int spanCount = getResources().getInteger(2131361878);
        recyclerView = findViewById(2131296802);
        GridLayoutManager gridLayout = new GridLayoutManager(this, spanCount);
        gridLayout.setSpanSizeLookup(new ItemSpanLookup(this, spanCount, 0));
        recyclerView.setLayoutManager(gridLayout);

        // Shows the banner and requests an interstitial ad when those features are enabled.
        checkClipboard();
        // The first-load flag is raised before the launch intent is parsed and the menu is
        // rebuilt.
        CardRegistry.firstLoad = true;
        // Runs before rebuildMenu, so pendingOp and finishOnResume are already set when the cards
        // are built.
        handleLaunchIntent();
        lazyLoader = new DiagnosticTask(4);
        controller.rebuildMenu();

        // The update check runs only while the status text is not visible.
        if (statusText.getVisibility() != View.VISIBLE) {
            UpdateManager um = UpdateManager.getInstance(this);
            boolean force = AboutDialogFragment.featureDisabled;
            // Throws NullPointerException here if getInstance returned null, before any update
            // state is built.
            um.getClass();
            // A forced update is turned into an optional one whenever
            // UpdateManager.isBeforeDeadline returns true for it; AboutDialogFragment.featureDisabled is
            // still passed separately to UpdateState.
            force = UpdateManager.isBeforeDeadline(force) ? false : force;
            UpdateState us = new UpdateState(um, force, AboutDialogFragment.featureDisabled);
            // um.data is used as the Context for the package name, preferences and network client.
            Context uc = (Context) um.data;
            String pkg = uc.getPackageName();

            // The package name is added to this static set before the request is sent. That keeps
            // a second onCreate in the same process from starting another check.
            if (!UpdateManager.downloadedPackages.contains(pkg)) {
                SharedPreferences sp = uc.getSharedPreferences("TrineaAndroidCommon", 0);
                String json = sp.getString("update_response", null);
                // The time is in seconds, matching the stored last check time it is compared with.
                long now = System.currentTimeMillis() / 1000;
                boolean skip = false;

                // A cached non-forced update response suppresses the check until the interval has passed
                if (!TextUtils.isEmpty(json)) {
                    try {
                        UpdateInfo cached = (UpdateInfo) JsonCodec.parseObject(json, UpdateInfo.class);
                        // A cached response that fails to parse to an object, or one that is not
                        // forced, can throttle the check. A cached forced update never does.
                        if (cached == null || !cached.isForce()) {
                            long prefNow = AndroidUtils.getPreferenceLong(-1L, uc, "update_last_check_time");
                            AppConfig cfg = ConfigManager.getInstance(uc).getConfig();
                            AppConfig.UpdateConfig uc2 = (cfg == null) ? null : cfg.update;
                            long interval = (uc2 == null) ? 86400L : uc2.checkInterval;
                            // With the default interval of 86400, a last check at 1000 and now at
                            // 50000, 1000 + 86400 = 87400 > 50000, so the check is skipped. An
                            // interval of 0 or a missing stored time (-1) never skips.
                            if (interval != 0L && prefNow > 0L && prefNow + interval > now) {
                                skip = true;
                            }
                        }
                    } catch (Exception ignored) {}
                }

                if (!skip) {
                    // For a forced update, a non-cancelable dialog is shown on the activity held
                    // weakly by um.extra, and a weak reference to it is stored in
                    // UpdateManager.dialogRef.
                    if (force) {
                        AlertDialog.Builder blockDlg = new AlertDialog.Builder((Context) ((WeakReference) um.extra).get(), 2131951978);
                        blockDlg.setTitle("");
                        blockDlg.setMessage(blockDlg.getContext().getText(2131886331));
                        blockDlg.setPositiveButton("", null);
                        blockDlg.setCancelable(false);
                        AlertDialog warn = blockDlg.create();
                        D_2.showDialog((Context) ((WeakReference) um.extra).get(), warn);
                        UpdateManager.dialogRef = new WeakReference(warn);
                    }

                    UpdateManager.downloadedPackages.add(pkg);
                    SignatureCheckResult sr = SignatureUtils.getSignatureResult(uc);
                    // A missing signature result is treated as unsigned with no signatures.
                    if (sr == null) sr = new SignatureCheckResult(false);
                    UpdateApi api = (UpdateApi) HttpClientFactory.getClient(uc).create(UpdateApi.class);
                    int vc = AndroidUtils.getVersionCode(uc);
                    String lang = CommonUtils.getLanguageTag(uc);
                    // The signature check is sent as 1 or 0, and the signatures are joined with
                    // commas. For example, {"a", "b"} is sent as "a,b", and no signatures are sent
                    // as an empty string.
                    int signed = sr.signed ? 1 : 0;
                    String[] excl = (String[]) sr.signatures;
                    String exVal = excl == null ? "" : TextUtils.join(",", excl);
                    int chan = AndroidUtils.getChannelType(uc);
                    retrofit2.Call<ApiResponse<UpdateInfo>> call =
                            api.checkUpdate(pkg, vc, lang, signed, exVal, chan);
                    // The callback carries the manager, the check time in seconds and the update
                    // state, which holds the force flags computed above.
                    UpdateCallback cb = new UpdateCallback();
                    cb.manager = um;
                    cb.checkTime = now;
                    cb.state = us;
                    call.enqueue(cb);
                }
            }
        }

        // Receiver kind 0 listens for the auto-click tool action; onDestroy unregisters it.
        autoClickReceiver = new MultiActionReceiver(0, this);
        LocalBroadcastManager.getInstance(activityRef).registerReceiver(
                autoClickReceiver,
                new IntentFilter("org.sample.android.developertools.ACTION_AUTO_CLICK_TOOL")
        );

        // One receiver handles all seven local actions below, and onDestroy unregisters it.
        updateReceiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("first_use_accessibility");
        filter.addAction("cacu");
        filter.addAction("com.example.android.lib.ACTION_TOOL_UPDATE");
        filter.addAction("c.t.d.p.bdf");
        filter.addAction("l");
        filter.addAction("inspector_first_finish");
        filter.addAction("finish");
        LocalBroadcastManager.getInstance(activityRef).registerReceiver(updateReceiver, filter);

        SharedPreferences prefs = getSharedPreferences("TrineaAndroidCommon", 0);
        // The stored start count is passed through getIntPref and then written back one higher.
        // For example, 3 becomes 4. onResume reads this count for the rating reminder.
        int count = JsonBundleHelpers.getIntPref(prefs.getInt("startup_times", 0), this, "startup_times");
        JsonBundleHelpers.setIntPref(count + 1, this, "startup_times");
        Analytics.logScreenView(activityRef, "main");
    }

    /**
     * Inflates the menu and logs a page view for each optional item it shows. The share item is
     * always visible. The alliance item follows the config's isShowBrothers and, when shown, hides
     * the open-project item. The donation item needs billing not ready plus an enabled donation
     * config.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623941, menu);
        Analytics.logPageView(activityRef, "setting");
        Analytics.logPageView(activityRef, "main_share");
        MenuItem share = menu.findItem(2131296853);
        share.setVisible(true);

        AppConfig.AdConfig alliance = ConfigManager.getInstance(this).getAlliance();
        boolean showAlliance = (alliance != null) && alliance.isShowBrothers;
        MenuItem allianceItem = menu.findItem(2131296344);
        allianceItem.setVisible(showAlliance);

        if (showAlliance) {
            menu.findItem(2131296742).setVisible(false);
            Analytics.logPageView(activityRef, "alliance");
        } else {
            Analytics.logPageView(activityRef, "menu_open_project");
        }

        MenuItem donate = menu.findItem(2131296495);
        // Starts as true only when billing is not ready; the checks below can only turn it off.
        boolean hasDonation = !controller.isBillingReady();
        if (hasDonation) {
            AppConfig.DonationConfig dc = ConfigManager.getInstance(this).getDonation();
            if (dc != null && dc.isShow) {
                boolean allowed = ConfigManager.getInstance(this).isCooking();
                // Even with donation enabled, the item is hidden when this integer resource is 3
                // and AndroidUtils.isWithinValidityPeriod returns true for the cooking flag.
                if (activityRef.getResources().getInteger(2131361799) == 3
                        && AndroidUtils.isWithinValidityPeriod(activityRef, allowed)) {
                    hasDonation = false;
                }
            } else {
                hasDonation = false;
            }
        }
        donate.setVisible(hasDonation);
        if (hasDonation) {
            Analytics.logPageView(activityRef, "donation");
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each item handled here returns true after its action and its analytics event; any other id
     * falls through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // When the click throttle refuses, the item is passed to the superclass without being
        // handled here.
        if (!helper.allowRequest()) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case 2131296848:
                Analytics.logEvent(activityRef, "setting");
                Intent settingsIntent = new Intent(activityRef, GeneralSettingsActivity.class);
                ActivityLauncher.getInstance().tryStartActivity(this, settingsIntent);
                return true;

            case 2131296272:
                Bundle aboutArgs = new Bundle();
                // The about dialog is told through "showa" whether the banner is enabled.
                aboutArgs.putBoolean("showa", AccessHelper.isBannerEnabled(this));
                DialogLauncher.showDialog(this, new SupportFragment(0), aboutArgs, false);
                Analytics.logEvent(activityRef, "about");
                return true;

            case 2131296742:
                OpToolHelper.showOpPage(this, "op_source_menu_main");
                Analytics.logEvent(activityRef, "menu_open_project");
                return true;

            case 2131296344:
                ActivityLauncher.getInstance().tryStartActivity(this, new Intent(this, AppListActivity.class));
                Analytics.logEvent(activityRef, "alliance");
                return true;

            case 2131296495:
                // Uses the card key "pro". If the registry has no card for that key,
                // showDonationDialog shows nothing.
                showDonationDialog("pro", false);
                return true;

            case 2131296853:
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                // The shared text is a string resource formatted with a second string resource,
                // sent as plain text through a chooser.
                shareIntent.putExtra("android.intent.extra.TEXT",
                        getString(2131886138, getString(2131886117)));
                shareIntent.setType("text/plain");
                ActivityLauncher.getInstance().tryStartActivity(activityRef,
                        Intent.createChooser(shareIntent, activityRef.getText(2131886948)));
                Analytics.logEvent(activityRef, "main_share");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the banner is enabled, it shows the banner built from AccessHelper's banner info. When
     * ads are enabled, it requests an interstitial with the ad key and a unit id chosen by screen
     * size.
     */
    public final void checkClipboard() {
        if (AccessHelper.isBannerEnabled(activityRef)) {
            AccessHelper.getAdKey(activityRef);
            showBanner(AccessHelper.getBannerInfo(activityRef));
        }
        if (AccessHelper.isAdEnabled(activityRef)) {
            try {
                String clip = AccessHelper.getAdKey(activityRef);
                boolean big = AndroidUtils.isLargeScreen(activityRef);
                String adUnit = activityRef.getString(big ? 2131886186 : 2131886187);
                if (ads != null) {
                    // Nothing is requested when the inherited ads field is null.
                    ads.loadInterstitial(clip, adUnit);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Resets the launch state first, so a normal launch leaves pendingOp null, finishOnResume
     * false and launchState 2. Only intents of the tool shortcut type change these values.
     */
    public final void handleLaunchIntent() {
        pendingOp = null;
        finishOnResume = false;
        launchState = 2;
        Intent intent = getIntent();

        // Shortcut intents carry "tool:source" in their data string
        if (intent != null && "acmedev/android-tool".equalsIgnoreCase(intent.getType())) {
            String tool = "";
            if (intent.getDataString() != null) {
                // Data "codekk_op:abc" gives pendingOp "codekk_op" and tool "abc", while "x" gives
                // pendingOp "x" and an empty tool. In "a:b:c", only "a" and "b" are used.
                String[] parts = TextUtils.split(intent.getDataString(), ":");
                if (parts != null) {
                    if (parts.length > 1) {
                        pendingOp = parts[0];
                        tool = parts[1];
                    } else if (parts.length == 1) {
                        pendingOp = parts[0];
                    }
                }
            }
            // For the two open-project keys, the text after the colon is saved as the project
            // source, even when it is empty.
            if ("codekk_op".equals(pendingOp) || "codekk_op2".equals(pendingOp)) {
                AppUtils.putStringPreference(activityRef, "open_project_source", tool);
            }
            MenuItem2 card = CardRegistry.findCard(activityRef, pendingOp);
            // An unknown key gives no card, so the activity stays open after the tool runs.
            finishOnResume = (card != null) && card.closeAfterLaunch;
            launchState = 1;

            // The "don't keep activities" checks run here only when the StateHolder accessibility
            // service is enabled.
            if (AccessibilityUtils.isAccessibilityServiceEnabled(this, StateHolder.class.getName())) {
                checkDontKeepActivities();
            }
            // Clears the data so a later read of this intent no longer finds the shortcut's tool
            // string.
            intent.setData(null);
        }
    }

    /**
     * Does nothing without a pending key or a recorded position. For example, with menuPositions
     * {"color_picker": 5}, the view at adapter position 5 is clicked.
     */
    public final void openPendingTool() {
        if (TextUtils.isEmpty(pendingOp)) return;

        BillingController c = controller;
        int index = (c.menuPositions.containsKey(pendingOp))
                ? (int) (Integer) c.menuPositions.get(pendingOp)
                : -1;
        if (index < 0) return;

        if (recyclerView != null) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(index);
            if (vh != null && vh.itemView != null) {
                // Whatever performClick leaves in these two fields is replaced by their values
                // from before the click, and pendingOp is cleared so the tool opens once.
                boolean savedFinish = finishOnResume;
                int savedState = launchState;
                vh.itemView.performClick();
                pendingOp = null;
                finishOnResume = savedFinish;
                launchState = savedState;
            } else {
                // Item not laid out yet: scroll to the end and retry later
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                // TaskRunnable kind 0 gets the index and retries after 500 ms, once the scroll has
                // had a chance to bind the item.
                new Handler().postDelayed(new TaskRunnable(this, index, 0), 500L);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The rating snackbar is dismissed after the superclass has handled the back press.
        super.onBackPressed();
        if (rateRemindBar != null) {
            rateRemindBar.dismiss();
        }
    }

    /**
     * Shows the donation dialog for the card found under toolCode. It does nothing when the
     * purchase service is not bound yet (mediator null) or when the card is unknown.
     */
    public final void showDonationDialog(String toolCode, boolean fromPromotion) {
        if (controller.mediator == null) {
            Logger2.log("ps is null when show pro fragment");
            return;
        }

        Analytics.logEvent(activityRef, "donation");
        MenuItem2 card = CardRegistry.findCard(activityRef, toolCode);
        if (card == null) return;

        // The card's flags and background support form a ConfigHolder. The result for it is sent
        // as "at" and, when true, also logs an item event.
        boolean hasCode = D_2.o(this, new ConfigHolder(card.flags, 0, card.supportsBackground));
        if (hasCode) {
            controller.getClass();
            AppUtils.logItemEvent(activityRef, "tt_1_ct");
        }

        Bundle dialogArgs = new Bundle();
        dialogArgs.putString("donation_package_name", getString(2131886470));
        dialogArgs.putString("donation_app_name", getString(2131886462));
        dialogArgs.putInt("donation_icon_url", 2131689474);
        dialogArgs.putInt("tc", card.flags);
        dialogArgs.putBoolean("at", hasCode);

        ConfigHolder holder = new ConfigHolder(card.flags, 0, card.supportsBackground);
        // The use counter is read from one of two preference helpers, chosen by whether the holder
        // is multi-process.
        int usedCount = holder.isMultiProcess()
                ? JsonBundleHelpers.getIntPref(0, activityRef, D_2.n(holder.getCode()))
                : AndroidUtils.getPreferenceInt(0, activityRef, D_2.n(holder.getCode()));
        AppConfig.DevToolsConfig devCfg = ConfigManager.getInstance(activityRef).getDevTools();
        int trialMax = (devCfg != null) ? devCfg.mTC : 0;
        // For example, 3 uses with mTC 3 sets "tuu" true. Without a dev-tools config, trialMax is
        // 0, so any count sets it.
        dialogArgs.putBoolean("tuu", usedCount >= trialMax);

        AppConfig.DonationConfig dc = ConfigManager.getInstance(this).getDonation();
        String promoRate = (dc != null) ? dc.promotionRate : null;
        if (!TextUtils.isEmpty(promoRate)) {
            dialogArgs.putString("promotion_rate", promoRate);
        }

        String descPrefix;
        // A promotion uses the config's attraction text. Otherwise the card's order field is read
        // as a string resource, and -1 means none. Any text found is followed by a blank line, so
        // "Save" becomes "Save\n\n" before the description.
        if (fromPromotion) {
            AppConfig.DonationConfig iap = ConfigManager.getInstance(this).getDonation();
            String attr = (iap != null) ? iap.attraction : null;
            descPrefix = TextUtils.isEmpty(attr) ? "" : StringFormats.concatTwo(attr, "\n\n");
        } else if (!TextUtils.isEmpty(toolCode)) {
            MenuItem2 itemCard = CardRegistry.findCard(activityRef, toolCode);
            if (itemCard != null) {
                String attr = (itemCard.order != -1)
                        ? activityRef.getString(itemCard.order)
                        : null;
                descPrefix = TextUtils.isEmpty(attr) ? "" : StringFormats.concatTwo(attr, "\n\n");
            } else {
                descPrefix = "";
            }
        } else {
            descPrefix = "";
        }

        CharSequence cs = new SpannableStringBuilder(descPrefix)
                .append(getString(2131886461));
        dialogArgs.putString("donation_desc", cs.toString());

        BillingController c = controller;
        BillingService svc = c.mediator;
        DonationDialogFragment frag = new DonationDialogFragment();
        svc.getClass();
        // The bound service's notifier is pointed at the new fragment before the dialog is shown.
        svc.notifier = frag;
        DialogLauncher.showDialog(this, frag, dialogArgs, false);
    }

    /**
     * Posts at most one notification per promotion id, and only when POST_NOTIFICATIONS is
     * granted. Tapping it opens PrefsDefaults with isFromPromotionNoti set.
     */
    public final void showPromotionNotification() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) return;
        AppConfig.DonationConfig dc = ConfigManager.getInstance(this).getDonation();
        if (shouldShowPromotion(dc, "LAST_NOTI_PROMOTION_ID")) {
            NotificationManager nm = (NotificationManager) getSystemService("notification");
            String chanName = getString(2131886801);

            // Notification channels exist only from API 26, so older versions post without
            // creating one.
            if (AndroidUtils.isSdkAtLeast(26)) {
                NotificationChannel chan = NotificationUtils.createChannel(chanName, chanName);
                chan.enableLights(true);
                chan.enableVibration(true);
                chan.setShowBadge(true);
                nm.createNotificationChannel(chan);
            }

            NotificationCompat.Builder nb = new NotificationCompat.Builder(this, chanName);
            nb.setSmallIcon(2131231048);
            nb.setAutoCancel(true);

            Intent piIntent = new Intent(this, PrefsDefaults.class)
                    .putExtra("isFromPromotionNoti", true);
            // The current time is used as the request code, so each notification gets its own
            // PendingIntent.
            nb.setContentIntent(PendingIntent.getActivity(
                    getApplicationContext(),
                    (int) System.currentTimeMillis(),
                    piIntent,
                    201326592
            ));

            // dc cannot be null here, because shouldShowPromotion returns true only for a non-null
            // config.
            nb.setContentTitle(dc.title);
            nb.setContentText(dc.attraction);
            // The fixed id 18 means a newer promotion notification replaces an earlier one.
            nm.notify(18, nb.build());
        }
    }

    /**
     * Acts only on shortcut launches (launchState 1). When the system setting to always finish
     * activities is on, a stored boolean flips on each call and the activity finishes whenever it
     * was true. So the first such launch continues, the next one finishes, and the pattern
     * repeats.
     */
    public final void checkDontKeepActivities() {
        if (1 == launchState) {
            if (Settings.System.getInt(ActivityLauncher.unwrapContext(activityRef)
                            .getContentResolver(), "always_finish_activities", 0) == 1) {
                SharedPreferences sp = getSharedPreferences("TrineaAndroidCommon", 0);
                boolean was = sp.getBoolean("last_shortcut_is_under_dka_mode", false);
                AndroidUtils.putBooleanPreference(this, "last_shortcut_is_under_dka_mode", !was);
                if (was) {
                    finish();
                    return;
                }
            }
        }
        // Ignore a repeated "don't keep activities" shortcut launched within 5 seconds
        if ("dont_keep_activities".equals(pendingOp) && 1 == launchState) {
            SharedPreferences sp = getSharedPreferences("TrineaAndroidCommon", 0);
            long lastTs = sp.getLong("last_dka_by_shortcut_time", -1L);
            long nowTs = System.currentTimeMillis();
            // With a last run at 10000 ms and now at 13000 ms, the gap of 3000 is under 5000, so
            // the request is dropped. The default of -1 always gives a large gap.
            if (nowTs - lastTs < 5000L) {
                pendingOp = null;
                launchState = 2;
            } else {
                AppUtils.putLongPreference(nowTs, this, "last_dka_by_shortcut_time");
            }
        }
    }

    /**
     * Always tries the promotion notification. The delayed dialog (ProRunnable kind 2, after 800
     * ms) is also scheduled when the launch did not come from that notification and the dialog
     * promotion is due.
     */
    public final void checkPromotions() {
        if (!fromPromotionNotification) {
            showPromotionNotification();
            AppConfig.DonationConfig dc = ConfigManager.getInstance(this).getDonation();
            if (!shouldShowPromotion(dc, "LAST_DIALOG_PROMOTION_ID")) return;
            new Handler().postDelayed(new ProRunnable(this, 2), 800L);
        } else {
            showPromotionNotification();
        }
    }

    /**
     * Returns true at most once per promotion id and preference key, because a true result stores
     * the id. For example, with last id 4 and promotionId 5, it returns true and stores 5, and the
     * next call sees 5 > 5 as false. The notification and the dialog use separate keys, so each is
     * shown once.
     */
    public final boolean shouldShowPromotion(AppConfig.DonationConfig dc, String prefKey) {
        if (dc != null && dc.isPromotion && !TextUtils.isEmpty(dc.title)
                && !activityRef.getPackageName().equals(dc.packageName)) {
            // Dates are compared as case-insensitive strings in the date-only format, so beginDate
            // and endDate must use the same format. Both ends of the range count as inside.
            String today = DateFormats.formatTime(
                    System.currentTimeMillis(), DateFormats.dateOnlyFormat);
            if (today.compareToIgnoreCase(dc.beginDate) >= 0
                    && today.compareToIgnoreCase(dc.endDate) <= 0) {
                int lastId = AndroidUtils.getPreferenceInt(0, activityRef, prefKey);
                if (dc.promotionId > lastId) {
                    AndroidUtils.putIntPreference(dc.promotionId, activityRef, prefKey);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleLaunchIntent reads getIntent.
        setIntent(intent);
        handleLaunchIntent();
        // ProRunnable kind 0 runs 100 ms after the new intent has been parsed.
        new Handler().postDelayed(new ProRunnable(this, 0), 100L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The beta flag is refreshed on each resume. While it is set, an interstitial is requested
        // with the same unit choice as at startup.
        AboutDialogFragment.refreshBetaFlag(controller.context);
        if (AboutDialogFragment.featureDisabled) {
            String clip = AccessHelper.getAdKey(activityRef);
            boolean big = AndroidUtils.isLargeScreen(activityRef);
            String adUnit = activityRef.getString(big ? 2131886186 : 2131886187);
            if (ads != null) {
                ads.loadInterstitial(clip, adUnit);
            }
        }
    }

    /**
     * Shows the privacy agreement only for channel one, and only when it is not already showing.
     * It then hands this activity to the update manager, restores the op cards' badge, and either
     * handles the pending tool or shows the promotion or rating prompts.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (!AndroidUtils.isChannelOne(activityRef)) {
        } else if (privacyDialog != null && privacyDialog.isShowing()) {
        } else {
            boolean agreed = AndroidUtils.getPreferenceBoolean(activityRef, "is_showed_privacy_tips", false);
            String paVersion = AndroidUtils.getPreferenceString(activityRef, "pagreeVersion", null);
            String uaVersion = AndroidUtils.getPreferenceString(activityRef, "uagreeVersion", null);
            boolean paVersionEmpty = TextUtils.isEmpty(paVersion);
            AppConfig appCfg = ConfigManager.getInstance(activityRef).getConfig();
            AppConfig.AgreementConfig ac = (appCfg == null) ? null : appCfg.agreement;

            // A missing stored version, or one differing from the server's, needs a new agreement
            boolean paChanged = TextUtils.isEmpty(paVersion) ||
                    (ac != null && ac.uaVersion != null && !paVersion.equals(ac.uaVersion));
            boolean uaChanged = TextUtils.isEmpty(uaVersion) ||
                    (ac != null && ac.paVersion != null && !uaVersion.equals(ac.paVersion));

            if (paVersionEmpty || paChanged || uaChanged) {
                // The format argument depends on which check fired: whether the stored version is
                // missing, whether the user agreed before, and which of the two comparisons
                // changed. The same outer string resource is used in every case.
                Spanned msg = paVersionEmpty
                        ? (agreed
                        ? Html.fromHtml(getString(2131886887, getString(2131887051)))
                        : Html.fromHtml(getString(2131886887, "")))
                        : (paChanged
                        ? (uaChanged
                        ? Html.fromHtml(getString(2131886887, getString(2131887051)))
                        : Html.fromHtml(getString(2131886887, getString(2131887052))))
                        : (uaChanged
                        ? Html.fromHtml(getString(2131886887, getString(2131886860)))
                        : Html.fromHtml(getString(2131886887, ""))));

                // Both flags are cleared before the dialog appears. Until a button listener acts,
                // they report that the newest agreement is not accepted.
                AndroidUtils.componentsForceEnabled = false;
                AndroidUtils.putBooleanPreference(activityRef, "is_agree_newest_agreement", false);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(2131886890);
                builder.setMessage(msg);
                // The dialog cannot be cancelled. Only its buttons or the key listener can close
                // it.
                builder.setPositiveButton(2131886884, new AgreementClickListener(this, ac));
                builder.setNegativeButton(2131886886, new DialogClickListener(0, this));
                builder.setOnKeyListener(new BackKeyListener(this));
                builder.setCancelable(false);

                privacyDialog = builder.create();
                D_2.showDialog(activityRef, privacyDialog);

                if (privacyDialog != null) {
                    TextView posBtn = privacyDialog.getButton(-1);
                    if (posBtn != null) {
                        posBtn.setTextAppearance(activityRef, 2131951913);
                    }
                }

                try {
                    TextView msgView = (TextView) privacyDialog.findViewById(android.R.id.message);
                    // LinkMovementMethod makes links in the HTML message clickable; a failure is
                    // only logged.
                    msgView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    Logger2.logException(e);
                }

                try {
                    int[] screen = AndroidUtils.getScreenSizePx(activityRef);
                    int width = screen[0];
                    int height = screen[1];
                    // The height is 7/9 of the screen in landscape and 2/3 in portrait. For
                    // example, a 1080x2340 screen gives 1560, and a 2340x1080 screen gives 840.
                    // The width is taken from the dialog's current attributes.
                    int h = (width > height) ? height * 7 / 9 : height * 2 / 3;
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(privacyDialog.getWindow().getAttributes());
                    privacyDialog.getWindow().setLayout(lp.width, h);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }

        UpdateManager um = UpdateManager.instance;
        if (um != null) {
            // The update manager gets a weak reference, so its dialogs use the current activity
            // without keeping it alive.
            um.extra = new WeakReference(this);
        }

        MenuItem2 first = CardRegistry.findCard(this, "codekk_op");
        // The op cards get their "new" badge back once the op page has news again (OpToolHelper
        // cleared it when the page was read), and the list is refreshed below.
        if (first != null && !first.isNew && OpToolHelper.shouldShowOp(this)) {
            ArrayList<MenuItem2> opList = new ArrayList<>();
            MenuItem2 op1 = CardRegistry.findCard(this, "codekk_op");
            if (op1 != null) opList.add(op1);
            MenuItem2 op2 = CardRegistry.findCard(this, "codekk_op2");
            if (op2 != null) opList.add(op2);

            if (!AndroidUtils.isEmpty(opList)) {
                for (MenuItem2 item : opList) {
                    if (item != null) item.isNew = true;
                }
                needsAdapterRefresh = true;
            }
        }

        if (needsAdapterRefresh) {
            needsAdapterRefresh = false;
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // Returns early, so rating and promotion prompts are skipped on this resume.
        if (accessibilityPending) {
            accessibilityPending = false;
            if (AccessibilityUtils.isAccessibilityServiceEnabled(this, StateHolder.class.getName())) {
                openPendingTool();
                checkDontKeepActivities();
            } else {
                pendingOp = null;
            }
            return;
        }

        // Closes the activity after a shortcut's tool has been opened, when that card asked to
        // close.
        if (pendingOp == null && finishOnResume) {
            finish();
            finishOnResume = false;
            return;
        }

        if (pendingOp != null) return;

        // ProRunnable kind 1 is posted after 800 ms for a start that came from the promotion
        // notification.
        if (fromPromotionNotification) {
            new Handler().postDelayed(new ProRunnable(this, 1), 800L);
        } else {
            boolean rated = AndroidUtils.getPreferenceBoolean(activityRef, "rated", false);
            int remindDone = AndroidUtils.getPreferenceInt(0, activityRef, "last_rate_remind_count");
            boolean isBeta = AboutDialogFragment.featureDisabled;
            // At most four reminders are shown, because the stored stage must stay below 4. The
            // reminder is skipped once the user has rated, and also while the beta flag is set.
            if (!rated && remindDone < 4 && !isBeta) {
                int launches = JsonBundleHelpers.getIntPref(
                        AndroidUtils.getPreferenceInt(0, activityRef, "startup_times"),
                        activityRef, "startup_times");
                int successes = AndroidUtils.getPreferenceInt(0, activityRef, "success_total_count");
                int lastRem = AndroidUtils.getPreferenceInt(0, activityRef, "last_rate_remind_count");
                // One rating reminder per 12 successful uses
                int stage = successes / 12;
                // For example, 5 starts and 25 successes give stage 2, and a stored stage of 1
                // means the reminder shows and 2 is stored. On the first start, 15 successes are
                // also enough.
                if ((launches >= 4 && stage > 0) || (launches == 1 && successes >= 15)) {
                    if (stage > lastRem) {
                        AndroidUtils.putIntPreference(stage, activityRef, "last_rate_remind_count");
                        View parent = findViewById(2131296877);
                        ClickHandler ch = new ClickHandler(0, this);
                        rateRemindBar = JsonBundleHelpers.makeSnackbar(
                                parent,
                                parent.getResources().getText(2131886127),
                                -2,
                                parent.getResources().getText(2131886128),
                                ch,
                                false);
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Only throws if the controller is null; pausing has no billing work.
        controller.getClass();
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleared so later starts of this instance are not treated as coming from the promotion
        // notification.
        fromPromotionNotification = false;
    }

    @Override
    public final void onDestroy() {
        if (autoClickReceiver != null) {
            LocalBroadcastManager.getInstance(activityRef).unregisterReceiver(autoClickReceiver);
            autoClickReceiver = null;
        }
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(activityRef).unregisterReceiver(updateReceiver);
        }

        BillingController c = controller;
        if (c.mediator != null && c.serviceConnection != null) {
            BillingController c2 = controller;
            c2.context.unbindService(c2.serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public final void onError(String transaction) {
        controller.onError(transaction);
    }

    @Override
    public final void onCancel() {
        controller.onCancel();
    }

    /**
     * Always false in this activity.
     */
    public final boolean isPurchasePending() {
        return false;
    }

    @Override
    public final void onComplete() {
        // Completion only null-checks the controller.
        controller.getClass();
    }

    /**
     * Always false in this activity.
     */
    public final boolean isRestorePending() {
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingController c = controller;
        BillingService svc = c.mediator;
        // Only request code 1001 is forwarded to the billing service; its result reaches the
        // controller.
        if (svc != null && requestCode == 1001) {
            // ActionDelegate kind 2 carries the controller into the authorization request. The
            // superclass still gets every result.
            svc.requestAuthorization(new ActionDelegate(2, c));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Code 100 is for READ_PHONE_STATE and code 101 for ACCESS_COARSE_LOCATION. A grant opens
        // the pending tool and a denial drops it. The analytics event is logged only when the
        // other permission is also granted.
        switch (requestCode) {
            case 100:
                if (!awaitingPermission) {
                    return;
                }
                awaitingPermission = false;
                // The request succeeds only if the first result is PERMISSION_GRANTED (0) and a
                // fresh check agrees. An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == 0
                        && ContextCompat.checkSelfPermission(this,
                        "android.permission.READ_PHONE_STATE") == 0) {

                    // Drop cached phone values so they are read again with the new permission
                    String key = "NetworkType";
                    // The cached network type, operator and phone type values are removed.
                    DeviceInfo.cache.remove(key);
                    DeviceInfo.cache.remove("NetworkOperator");
                    DeviceInfo.cache.remove("PhoneType");

                    if (ContextCompat.checkSelfPermission(activityRef,
                            "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        ClassTranslator.logContentSelected(activityRef, "id",
                                "success_permission_granted");
                    }
                    openPendingTool();
                } else {
                    pendingOp = null;
                    if (ContextCompat.checkSelfPermission(activityRef,
                            "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        ClassTranslator.logContentSelected(activityRef, "id",
                                "fail_permission_denied");
                    }
                }
                return;

            case 101:
                if (!awaitingPermission) {
                    return;
                }
                awaitingPermission = false;
                // Same rule as code 100, applied to coarse location.
                if (grantResults.length > 0 && grantResults[0] == 0
                        && ContextCompat.checkSelfPermission(this,
                        "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                    if (ContextCompat.checkSelfPermission(activityRef,
                            "android.permission.READ_PHONE_STATE") == 0) {
                        ClassTranslator.logContentSelected(activityRef, "id",
                                "success_permission_granted");
                    }
                    openPendingTool();
                } else {
                    pendingOp = null;
                    if (ContextCompat.checkSelfPermission(activityRef,
                            "android.permission.READ_PHONE_STATE") == 0) {
                        ClassTranslator.logContentSelected(activityRef, "id",
                                "fail_permission_denied");
                    }
                }
                return;

            default:
                // Other request codes go to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
