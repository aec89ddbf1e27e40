/*
 * Lists window class names and app package names in a RecyclerView and can move the list into an
 * overlay window drawn over other apps. onCreate passes a rate-limit check on the intent, then
 * wires up the list, starts and binds the CompactWindowController service, and registers two local
 * broadcast receivers. onDestroy undoes this, but it keeps the service running while an overlay is
 * attached. showSmallWindow gates the overlay on accessibility and on the draw-over-apps
 * permission, and shows a permission dialog when that is missing. showFloatingWindow builds the
 * overlay view and adds it. Menu toggles set display flags on the row delegates and save them as
 * boolean preferences, which are read back with a default of true.
 */
package app.widget;

import app.accessibility2.AccessibilityGuideActivity;

import app.accessibility.AccessibilityEventReceiver;
import app.accessibility.ActionClickListener;
import app.accessibility.DismissDispatcher;
import app.accessibility.DragTouchListener;
import app.accessibility.OverlayPermissionListener;
import app.accessibility.OverlayService;

import app.billing.MultiActionReceiver;
import app.billing.ClickHandler;
import app.billing.ServiceConnectionHandler;

import app.entries.AppEntry;
import app.entries.EventEntry;
import app.entries.TipEntry;

import com.google.android.material.snackbar.Snackbar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.D_2;

import app.tips.AccessibilityEventInfo;

import adapter.AdapterMeta;
import adapter.ItemClickListener;

import app.pkgs.AppInfoLoader;
import app.pkgs.AppInfoManager;

import app.ui.list.ImageTextItemDelegate;
import app.ui.list.TextItemDelegate;

import app.util3.AccessibilityUtils;
import app.util3.ActionCallback;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.ToastUtils;

import app.common.utils.AppUtils;

import app.dispatch.BackgroundTask;

import app.permission.PermissionUtils;

import app.list.holders.MenuItemRenderer;

import app.handler.MultiTypeHandler;

import app.util2.JsonBundleHelpers;

import app.webview.NoOpClickListener;

import config.ConfigHolder;

import app.util.parcel.ParcelReader;

import java.util.ArrayList;

public class FloatingWindowActivity extends AccessibilityGuideActivity implements ActionCallback 
{
    public static final String FRAME_LAYOUT_CLASS_NAME = FrameLayout.class.getName();
    /**
     * Delegate for AppEntry rows; showImage and showTitle follow the wv_show_icon and wv_show_name
     * preferences.
     */
    public ImageTextItemDelegate iconNameConfig;
    public AdapterMeta adapter;
    /**
     * The same list is handed to the adapter. Its emptiness decides whether onAccessibilityMissing
     * shows the empty view and whether onStart scrolls.
     */
    public ArrayList items;
    /**
     * Flipped by onCreate and by a menu item; each flip to true also calls
     * ensureAccessibilityEnabled.
     */
    public boolean smallWindowShown = false;
    /**
     * Kept so showFloatingWindow can dismiss the first-run tips snackbar once the overlay opens.
     */
    public Snackbar tipsHandle;
    public RecyclerView recyclerView;
    public Intent serviceIntent;
    public View emptyView;
    public String filterText;
    /**
     * The overlay service; its attached flag tells whether the overlay view is on screen, and
     * while this is null every overlay path is skipped.
     */
    public OverlayService floatWindow;
    public AccessibilityEventReceiver itemClickReceiver;
    public ServiceConnectionHandler serviceConnection;
    /**
     * Delegate for EventEntry rows; showPrimary and showDetail follow wv_show_title and
     * wv_show_time.
     */
    public TextItemDelegate titleTimeConfig;
    public AccessibilityEventReceiver windowStateReceiver;
    /**
     * register in onStart is paired with the counter decrement in onStop.
     */
    public AppInfoManager receiverRegistrar;
    /**
     * Set once the permission dialog has been shown, so later calls to showSmallWindow return
     * false instead of opening another; reads and writes lock AccessibilityGuideActivity.class.
     */
    public boolean permissionRequested = false;
    public Snackbar secondaryTips;
    public AccessibilityEventInfo pendingAction = null;

    /**
     * Builds and adds the overlay only when floatWindow is set and not yet attached, so repeated
     * calls add the view at most once; the tips handling after that block runs either way.
     */
    public final void showFloatingWindow() 
    {

        OverlayService overlay = this.floatWindow;
        if(overlay != null && !(overlay.attached)) 
        {
            synchronized (OverlayService.class) 
            {
                // attached is set before the view is built, so a later call sees it and skips
                // building a second overlay.
                overlay.attached = true;
            }
    
            // FLAG_NOT_FOCUSABLE so keys still reach the app underneath.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            // With top-left gravity, the x and y in these params count from the screen's top-left
            // corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps
            // instead of TYPE_SYSTEM_ERROR.
            if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) 
            {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            
            // The width is 70% of the screen width when width < height and 50% otherwise. For
            // example, a 1080x2340 screen gives 756 px and a 2340x1080 screen gives 1170 px.
            int[] screenSize = AndroidUtils.getScreenSizePx(overlay.instance);
            float size = screenSize[0];
            layoutParams.width = (int)(size*((float)(screenSize[0] < screenSize[1] ? 0.7:0.5)));
    
            overlay.overlayView = LayoutInflater.from(overlay).inflate(2131493068, null);
            View openChatHead = overlay.overlayView.findViewById(2131296414);
            openChatHead.setOnClickListener(new ClickHandler(4, overlay));
            ImageView closeOverlay = overlay.overlayView.findViewById(2131296900);
            closeOverlay.setOnClickListener(new ActionClickListener(overlay, 0, closeOverlay));
    
            // The drag listener gets the same layoutParams object that is passed to addView below.
            overlay.overlayView.setOnTouchListener(new DragTouchListener(overlay, layoutParams));
            overlay.listAdapter = new AdapterMeta(overlay, overlay.items);
    
            MenuItemRenderer renderer = new MenuItemRenderer(1);
            renderer.owner = overlay;
            // The TipEntry renderer is registered before items are set, so every row type has a
            // renderer when binding starts.
            overlay.listAdapter.register(TipEntry.class, renderer);
    
            overlay.listAdapter.setItems(overlay.items);
            overlay.listAdapter.listener = new MultiTypeHandler(3, overlay);
    
            overlay.listView = overlay.overlayView.findViewById(2131296802);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(overlay);
            overlay.listView.setLayoutManager(linearLayoutManager);
    
            DividerItemDecoration dividerDecoration = new DividerItemDecoration(overlay, DividerItemDecoration.VERTICAL);
            Drawable drawable = AppCompatResources.getDrawable(overlay, 2131231096);
            if(drawable != null) dividerDecoration.setDrawable(drawable);

            overlay.listView.addItemDecoration(dividerDecoration);
            overlay.listView.setAdapter(overlay.listAdapter);
    
            // Opens at the newest entry; with zero or one item there is nothing to scroll to.
            if(overlay.items.size() > 1) 
            {
                overlay.listView.scrollToPosition(overlay.items.size() - 1);
            }

            // The view is added last, so its listeners, adapter and layout manager are all in
            // place before it can take touches.
            overlay.windowManager.addView(overlay.overlayView, layoutParams);
        }
    
        if(tipsHandle != null && tipsHandle.isShownOrQueued()) 
        {
            tipsHandle.dismiss();
        }
    
        // The delayed task is posted only when the overlay is attached and markFlagOnce for
        // wv_small_window_tips2 returns false. new Handler() binds to the calling thread's Looper,
        // so this must run on a Looper thread.
        if((floatWindow != null && floatWindow.attached) && !(AppUtils.markFlagOnce(pendingGuide, "wv_small_window_tips2"))) 
        {
            Handler handler = new Handler();
            handler.postDelayed(new BackgroundTask(2, this), 300L);
        }
    }
    
    /**
     * Returns true when the overlay is shown, or when it was already attached. A flag of true
     * closes an attached overlay instead. Returns false when floatWindow is null, when
     * accessibility is not enabled, or when the permission dialog is involved.
     */
    public final boolean showSmallWindow(boolean flag) 
    {
        if(((this.floatWindow != null) && this.ensureAccessibilityEnabled())) 
        {
            OverlayService overlayService = floatWindow;
            if(overlayService.attached) {
                if(flag) floatWindow.removeOverlay();
                return true;
            }
    
            synchronized (AccessibilityGuideActivity.class) {
                // After the permission dialog has been shown once, later calls fail fast rather
                // than stacking dialogs.
                if(this.permissionRequested) return false;
            }
    
            // Below Android M the overlay permission is granted at install, so canDrawOverlays is
            // only checked from M on.
            if((AndroidUtils.isSdkBelow(Build.VERSION_CODES.M) || Settings.canDrawOverlays(this))) 
            {
                showFloatingWindow();
                return true;
            }
    
            synchronized (AccessibilityGuideActivity.class) {
                // Set before the dialog is built so that a concurrent call stops at the check
                // above.
                permissionRequested = true;
            }
            // The message string takes the permission's label and the service label string as its
            // two arguments.
            CharSequence permsRes = PermissionUtils.getPermissionLabel(AccessibilityGuideActivity.pendingGuide, "android.permission.SYSTEM_ALERT_WINDOW");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(2131887014);
            String appService = getString(2131887099);
            String message = getString(2131886384, permsRes, appService);
            dialogBuilder.setMessage(message);
            // Both buttons use OverlayPermissionListener; the second argument tells them apart.
            dialogBuilder.setPositiveButton(2131886205, new OverlayPermissionListener(this, 1));
            dialogBuilder.setNegativeButton(2131886203, new OverlayPermissionListener(this, 0));
            DismissDispatcher dismissDispatcher = new DismissDispatcher(0, this);
            dialogBuilder.setOnDismissListener(dismissDispatcher);
            D_2.showDialog(AccessibilityGuideActivity.pendingGuide, dialogBuilder.create());
        }
        // Also reached when floatWindow is null or ensureAccessibilityEnabled returns false.
        return false;
    }

    @Override
    public final String getServiceLabel() 
    {
        return CommonUtils.getManufacturerHint(AccessibilityGuideActivity.pendingGuide, 2131887091, 2131886141, 2131886154);
    }

    /**
     * Swaps the empty view for the list; onStart calls this whenever the accessibility service is
     * enabled.
     */
    @Override
    public final void onAccessibilityEnabled() 
    {
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAccessibilityMissing() {
        // The empty view replaces the list only while no items have been collected, so an existing
        // list stays visible.
        if(AndroidUtils.isEmpty(items)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(2131492911);
        // The static pendingGuide is set before anything else, because the preference, label and
        // dialog helpers below receive it.
        AccessibilityGuideActivity.pendingGuide = this;

        ConfigHolder configHolder = app.work.util.WorkUtils.readTimeStamp(this.getIntent());
        // When the rate-limit check fails, the else branch finishes the activity without any of
        // this setup.
        if(app.work.util.WorkUtils.checkRateLimit(AccessibilityGuideActivity.pendingGuide, configHolder)) {
            
            this.emptyView = this.findViewById(2131296944);
            ClickHandler clickHandler = new ClickHandler(3, this);
            emptyView.setOnClickListener(clickHandler);

            this.recyclerView = this.findViewById(2131296802);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
            recyclerView.addItemDecoration(divider);

            // When randomCode returns below 2245, the list's parent view is hidden (8 is
            // View.GONE).
            if(ParcelReader.randomCode(this) < 2245) {
                View recyclerParent = (View)recyclerView.getParent();
                recyclerParent.setVisibility(8);                
            }
            
            // Runs before accessibilityClassName is read at the end of this method.
            super.resolveAccessibilityClassName();

            serviceConnection = new ServiceConnectionHandler(1, this);
            serviceIntent = new Intent(this, CompactWindowController.class);

            // The service is both started and bound. A started service keeps running after unbind
            // until stopService, which lets onDestroy leave it alive while an overlay is attached.
            this.startService(serviceIntent);
            this.bindService(new Intent(this, CompactWindowController.class), serviceConnection, Context.BIND_AUTO_CREATE);

            this.receiverRegistrar = AppInfoManager.getInstance(AccessibilityGuideActivity.pendingGuide);
            this.items = new ArrayList();
            this.adapter = new AdapterMeta(this, this.items);

            // Both delegates start with fixed flags, which the preference reads below overwrite
            // before the adapter is attached.
            TextItemDelegate titleTimeConfig = new TextItemDelegate();
            titleTimeConfig.showDetail = false;
            titleTimeConfig.showPrimary = false;
            this.titleTimeConfig = titleTimeConfig;
            this.adapter.register(EventEntry.class, titleTimeConfig);

            ImageTextItemDelegate iconNameConfig = new ImageTextItemDelegate();
            iconNameConfig.showImage = true;
            iconNameConfig.showTitle = true;
            iconNameConfig.listener = this;
            this.iconNameConfig = iconNameConfig;
            this.adapter.register(AppEntry.class, iconNameConfig);

            // A long press copies the row's class or package name.
            this.adapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public boolean onItemLongClick(int position) {
                    Object item = adapter.getItem(position);
                    String text = item instanceof EventEntry ? ((EventEntry) item).className
                            : item instanceof AppEntry ? ((AppEntry) item).packageName : null;
                    // A row of any other type returns false, leaving the long press unhandled.
                    if (text == null) {
                        return false;
                    }
                    CommonUtils.copyToClipboard(FloatingWindowActivity.this, "", text, true);
                    return true;
                }
            };

            // Each preference defaults to true when unset, matching the defaults
            // onCreateOptionsMenu uses for the check marks.
            iconNameConfig.showImage = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_icon", true);

            iconNameConfig.showTitle = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_name", true);   
            titleTimeConfig.showPrimary = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_title", true);
            titleTimeConfig.showDetail = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_time", true);

            this.recyclerView.setAdapter(adapter);

            this.windowStateReceiver = new AccessibilityEventReceiver(this, 1);
            // LocalBroadcastManager delivers only broadcasts sent inside this process; both
            // receivers are unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.windowStateReceiver, new IntentFilter("window_state_changed"));
            
            this.itemClickReceiver = new AccessibilityEventReceiver(this, 0);
            LocalBroadcastManager.getInstance(this).registerReceiver(this.itemClickReceiver, new IntentFilter("window_item_clicked"));
            
            // smallWindowShown is false in a fresh instance, so with a non-null class name this
            // normally sets it to true and calls ensureAccessibilityEnabled.
            if(!(this.accessibilityClassName == null)) {
    
                if(smallWindowShown) this.smallWindowShown = false;
                else 
                {
                    this.smallWindowShown = true;
                    this.ensureAccessibilityEnabled();
                }
            }
        } else {
            this.finish();
            return;
        }
    }

    /**
     * Each check mark is read from the same preference key its toggle writes, with a default of
     * true; an item the menu lacks is skipped.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623943, menu);

        // find menu item small window
        MenuItem menuItem = menu.findItem(2131296875);
        if(menuItem != null) {
            boolean checked = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_small_window_default", true);
            menuItem.setChecked(checked);
        }

        MenuItem iconName = menu.findItem(2131296862);
        if(iconName != null) {
            boolean checkedName = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_icon", true);
            iconName.setChecked(checkedName);
        }

        MenuItem show_name = menu.findItem(2131296863);
        if(show_name != null) {
            boolean checked = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_name", true);
            show_name.setChecked(checked);
        }

        MenuItem show_title = menu.findItem(2131296868);
        if(show_title != null) {
            boolean checked = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_title", true);
            show_title.setChecked(checked);
        }

        MenuItem show_time = menu.findItem(2131296867);
        if(show_time != null) {
            boolean checked = AndroidUtils.getPreferenceBoolean(AccessibilityGuideActivity.pendingGuide, "wv_show_time", true);
            show_time.setChecked(checked);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        this.smallWindowShown = false;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(itemClickReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(windowStateReceiver);
        OverlayService overlayService = floatWindow;
        
        // The service is unbound and stopped only when no overlay is attached, so an attached
        // overlay keeps the service alive after this activity is gone.
        if(overlayService == null || !(overlayService.attached)) {

            ServiceConnectionHandler serviceConnection = this.serviceConnection;
            if(serviceConnection != null) this.unbindService(serviceConnection);

            Intent serviceIntent = this.serviceIntent;
            if(serviceIntent != null) this.stopService(serviceIntent);
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // While helper.allowRequest() is false, every item falls through to the superclass
        // unhandled.
        if (!helper.allowRequest()) 
        {
            return super.onOptionsItemSelected(item);
        }

        boolean visible;

        int itemId = item.getItemId();
        // Opens the overlay, or closes it if it is already attached, because showSmallWindow gets
        // true here.
        if(itemId == 2131296874) {
            this.showSmallWindow(true);
            return true;
        } 
        
        if(itemId == 2131296875) {

           // Toggles the open-by-default setting.
           item.setChecked(!item.isChecked());

           // Because of && short-circuiting, showSmallWindow runs only when the item is now
           // checked and no overlay is attached; if it succeeds, the activity finishes and only
           // the overlay remains.
           visible = (floatWindow != null && item.isChecked() && !(floatWindow.attached)) && this.showSmallWindow(false)? true: false;
           if(visible) this.finish();
           // The new check state is saved whether or not the overlay opened.
           AndroidUtils.putBooleanPreference(AccessibilityGuideActivity.pendingGuide, "wv_small_window_default", item.isChecked());

        } else if(itemId == 2131296759) {
            // The menu title is picked from the state before the toggle and the toast from the
            // state after it; with a null class name the state does not change.
            int titleResource = 2131887095;
            if(!(smallWindowShown)) titleResource = 2131887097;
            item.setTitle(titleResource);

            if(!(accessibilityClassName == null)) {
                if(smallWindowShown) this.smallWindowShown = false;
                else
                {
                    smallWindowShown = true;
                    this.ensureAccessibilityEnabled();
                }
            }

            titleResource = 2131887098;
            if(smallWindowShown) titleResource = 2131887096;

            ToastUtils.showShortRes(this, titleResource);

        } else if(itemId == 2131296862) {
            // Each display toggle flips its check mark, applies it to the matching delegate,
            // redraws every row and saves the value for onCreate to read.
            item.setChecked(!item.isChecked());

            iconNameConfig.showImage = item.isChecked();
            adapter.notifyDataSetChanged();

            AndroidUtils.putBooleanPreference(AccessibilityGuideActivity.pendingGuide, "wv_show_icon", item.isChecked());

        } else if(itemId == 2131296863) {
            item.setChecked(!item.isChecked());

            iconNameConfig.showTitle = item.isChecked();
            adapter.notifyDataSetChanged();

            AndroidUtils.putBooleanPreference(AccessibilityGuideActivity.pendingGuide, "wv_show_name", item.isChecked());

        } else if(itemId == 2131296868) {
            item.setChecked(!item.isChecked());

            titleTimeConfig.showPrimary = item.isChecked();
            adapter.notifyDataSetChanged();

            AndroidUtils.putBooleanPreference(AccessibilityGuideActivity.pendingGuide, "wv_show_title", item.isChecked());

        } else if(itemId == 2131296867) {
            item.setChecked(!item.isChecked());

            titleTimeConfig.showDetail = item.isChecked();
            adapter.notifyDataSetChanged();

            AndroidUtils.putBooleanPreference(AccessibilityGuideActivity.pendingGuide, "wv_show_time", item.isChecked());

        } else if(itemId == 2131296409) {
            // Clears the filter and the collected list; the adapter is given the same, now empty,
            // list before the redraw.
            filterText = null;
            items.clear();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Every register here is matched by one decrement in onStop.
        receiverRegistrar.register();
        // Scrolls to the newest entry each time the activity becomes visible.
        if(!(recyclerView == null) && !(AndroidUtils.isEmpty(items))) recyclerView.scrollToPosition(items.size() - 1);

        // The tips snackbar appears only when the list is visible and markFlagOnce for
        // wv_small_window_tips1 returns false; its handle is kept so the overlay can dismiss it.
        if(emptyView.getVisibility() == View.GONE && !(AppUtils.markFlagOnce(AccessibilityGuideActivity.pendingGuide, "wv_small_window_tips1"))) {
            View mainContent = this.findViewById(2131296877);

            Resources resources = mainContent.getResources();
            CharSequence tipsText = resources.getText(2131887106);

            this.tipsHandle = JsonBundleHelpers.makeSnackbarWithResId(mainContent, tipsText, Snackbar.LENGTH_INDEFINITE, 2131886577, new NoOpClickListener());
        }

        // Checked on every start, because the service may have been turned on in system settings
        // while the activity was stopped.
        if(AccessibilityUtils.isAccessibilityServiceEnabled(this, this.accessibilityClassName)) 
        {
            this.onAccessibilityEnabled();
        }
    }

    @Override
    public final void onStop() {
        AppInfoLoader appInfoLoader = receiverRegistrar;
        // the last user releases the receiver
        if(appInfoLoader.requestCounter.decrementAndGet() == 0) 
        {
            Context context = appInfoLoader.appContext;
            MultiActionReceiver receiver = appInfoLoader.receiver;
            context.unregisterReceiver(receiver);
        }

        super.onStop();
    }
}
