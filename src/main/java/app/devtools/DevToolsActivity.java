/*
 * Shows the files of one package in two grouped lists: one built by buildApkList from
 * appEntry.extras and one built by buildInstalledList from appEntry.options. onCreate reads the
 * package name from the intent and looks up appEntry through AppInfoManager. If both maps are
 * empty, it starts two background threads running NativeLibTask; otherwise it builds the lists
 * straight from the cached maps. Each list has a loading state (startApkLoad /
 * startInstalledLoad), a shown state (showApkList / showInstalledList) and an error state
 * (showApkError / showInstalledError). A MultiActionReceiver is registered for two local broadcast
 * actions in onCreate and unregistered in onDestroy; the same action strings become the sourceKey
 * of each list's item delegates.
 */
package app.devtools;

import adapter.AdapterMeta;
import adapter.AppInfoMarker;
import app.R;
import app.automation.accessibility.DispatchHandler;
import app.billing.BaseActivity;
import app.billing.MultiActionReceiver;
import app.detail.Logger2;
import app.inspector.SortComparator;
import app.list.holders.ItemBinder;
import app.nativelib.ActionClickListener;
import app.nativelib.ItemDelegate;
import app.nativelib.MessageTask;
import app.nativelib.NativeLibTask;
import app.nativelib.ShareFileInfo;
import app.nativelib.TextItem;
import app.pkgs.AppInfoManager;
import app.tips.DrawableHolder;
import app.tips.KeyTimestamp;
import app.tips.MarkerStub;
import app.tips.NativeLibInfo;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.AppHelpers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class DevToolsActivity extends BaseActivity {

	/**
	 * Read from the "package_name" intent extra in onCreate; stays null when the activity has no
	 * intent.
	 */
	public String packageName;

	public RecyclerView apkResultList;
	public RecyclerView installedResultList;
    
    public LinearLayout apkLoadingLayout;
    public ProgressBar apkLoadingProgress;
    public TextView apkLoadingText;
    
    public LinearLayout installedLoadingLayout;
    public ProgressBar installedLoadingProgress;
    public TextView installedLoadingText;

	public TextView apkResultCount;
	public TextView installedResultCount;
	public LinearLayout apkTabContainer;
	public LinearLayout installedTabContainer;
	
	/**
	 * Null when the AppInfoManager lookup fails; onConfigurationChanged, startApkLoad and
	 * startInstalledLoad each check for this before use.
	 */
	public DrawableHolder appEntry;

	/**
	 * Set to this in onCreate so that inner tasks and toasts can use the activity as a context.
	 */
	public DevToolsActivity activity;

    public MultiActionReceiver receiver;
	/**
	 * Replaced with a new adapter each time buildApkList gets past its empty checks.
	 */
	public AdapterMeta apkResultAdapter;
	public AdapterMeta installedResultAdapter;
	
	public String apkFilterKey;
	public String apkFilterValue;
	public String installedFilterKey;
	public String installedFilterValue;
	/**
	 * Dismissed and cleared at the start of every load, so no snackbar stays visible over a list
	 * that is being reloaded.
	 */
	public Snackbar pendingJob;
    public static final int DEFAULT_MODE = 0;	
    
    public ApplicationInfo appInfo;
    public DispatchHandler dispatchHandler;
    
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.native_lib_list);
		findViews();
		if (appEntry != null) {
			if (!CommonUtils.isMapEmpty(appEntry.extras)) {
				buildApkList(appEntry.extras);
			}
			if (!CommonUtils.isMapEmpty(appEntry.options)) {
				buildInstalledList(appEntry.options);
			}
		}
	}

	/**
	 * Must follow every setContentView call, because the previous references point into the
	 * discarded view hierarchy.
	 */
	private void findViews() {
       	apkLoadingLayout = findViewById(R.id.apk_loading_layout);
        apkLoadingProgress = findViewById(R.id.apk_loading_progress);
        apkLoadingText = findViewById(R.id.apk_loading_text);
        apkResultCount = findViewById(R.id.apk_result_count);
        apkTabContainer = findViewById(R.id.apk_tab_container);
        apkResultList = findViewById(R.id.rv_list);

        installedLoadingLayout = findViewById(R.id.installed_loading_layout);
        installedLoadingProgress = findViewById(R.id.installed_loading_progress);
        installedLoadingText = findViewById(R.id.installed_loading_text);
        installedResultCount = findViewById(R.id.installed_result_count);
        installedTabContainer = findViewById(R.id.installed_tab_container);
        installedResultList = findViewById(R.id.installed_result_list);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.native_lib_list);
		activity = this;

		if (getIntent() != null) packageName = getIntent().getStringExtra("package_name");
        
        findViews();
        
        dispatchHandler = new DispatchHandler(this, 3);
        receiver=new MultiActionReceiver(5, this);
        // These two action strings are the same values that buildApkList and buildInstalledList
        // set as the delegates' sourceKey.
        IntentFilter filters = new IntentFilter();
        filters.addAction("c.t.d.p.sf");
        filters.addAction("c.t.d.p.sf2");
        
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filters);
		appEntry = AppInfoManager.getInstance(activity).findAppInfo(packageName, false);

		// On a failed lookup, the error is shown through showLoadError (MessageTask mode 0) and
		// again through a MessageTask in mode 1, then logged. The method returns without starting
		// any load. The receiver stays registered until onDestroy.
		if (appEntry == null) {
		    showLoadError(getString(R.string.app_info_empty_error));
            String loadError = getString(R.string.app_info_empty_error);
            runOnUiThread(new MessageTask(this, loadError, 1));

			Logger2.logError("So List applicationInfo is null", new NullPointerException());

			return;
		}

		setTitle(getString(R.string.native_lib_title, appEntry.assetName));

		// A fresh load runs only when both maps are empty. If just one is filled, only that list
		// is built and the other side is not loaded. Both threads run at NORM_PRIORITY + 1, which
		// is 6.
		if (CommonUtils.isMapEmpty(appEntry.extras) && CommonUtils.isMapEmpty(appEntry.options)) {
			Thread thread = new Thread(new NativeLibTask(this, 0), "Dev Tools load so in apk thread");
			thread.setPriority(Thread.NORM_PRIORITY + 1);
			thread.start();
			Thread thread2 = new Thread(new NativeLibTask(this, 1), "Dev Tools load installed so thread");
			thread2.setPriority(Thread.NORM_PRIORITY + 1);
			thread2.start();
		} else {
			if (!CommonUtils.isMapEmpty(appEntry.extras)) {
				buildApkList(appEntry.extras);
			}
			if (!CommonUtils.isMapEmpty(appEntry.options)) {
				buildInstalledList(appEntry.options);
			}
		}
	}
    
    /**
     * Undoes the dimming done by startApkLoad (alpha 0.1, disabled) and hides the spinner and
     * hint.
     */
    public final void showApkList() {
        apkResultList.setVisibility(View.VISIBLE);
        apkResultList.setAlpha(1f);
        apkResultList.setEnabled(true);
        apkLoadingLayout.setVisibility(View.GONE);
        apkLoadingProgress.setVisibility(View.GONE);
        apkLoadingText.setVisibility(View.GONE);
    }
    
    public final void showInstalledList() {
        installedResultList.setVisibility(View.VISIBLE);
        installedResultList.setAlpha(1f);
        installedResultList.setEnabled(true);
        installedLoadingLayout.setVisibility(View.GONE);
        installedLoadingProgress.setVisibility(View.GONE);
        installedLoadingText.setVisibility(View.GONE);
    }
	
	/**
	 * Both guards return early with a toast and restore the list, so a failed start never leaves
	 * the list dimmed. Otherwise the list is dimmed to 10% alpha and disabled, the hint is shown,
	 * and NativeLibTask mode 2 is handed to the shared executor.
	 */
	public final void startApkLoad() {
	    if (appEntry == null) {
	        showApkList();
            ToastUtils.showShortRes(activity, R.string.load_fail);
            return;
        }
	    if (SignatureUtils.isExcludedApp(activity, appEntry.cacheKey)) {
            showApkList();
            ToastUtils.showShortRes(activity, R.string.load_fail_due_game);
            return;
        }
    	if(pendingJob != null) {
    	    pendingJob.dismiss();
    	    pendingJob = null;
    	}
    	
        String content = getString(R.string.load_hint);
        apkResultList.setVisibility(View.VISIBLE);
        apkResultList.setAlpha(0.1f);
        apkResultList.setEnabled(false);
        apkResultCount.setVisibility(View.VISIBLE);
        apkTabContainer.setVisibility(View.VISIBLE);
        
        apkLoadingLayout.setVisibility(View.VISIBLE);
        apkLoadingProgress.setVisibility(View.VISIBLE);
        apkLoadingText.setVisibility(View.VISIBLE);
        apkLoadingText.setText(content);

		AppHelpers.getExecutor().execute(new NativeLibTask(this,2));
	}
	
	public final void startInstalledLoad() {
	    if (appEntry == null) {
	        showInstalledList();
            ToastUtils.showShortRes(activity, R.string.load_fail);
            return;
        }
        if (SignatureUtils.isExcludedApp(activity, appEntry.cacheKey)) {
            showInstalledList();
            ToastUtils.showShortRes(activity, R.string.load_fail_due_game);
            return;
        }
        if(pendingJob != null) {
            pendingJob.dismiss();
            pendingJob = null;
        }
        
        String content = getString(R.string.load_hint);
        installedResultList.setVisibility(View.VISIBLE);
        installedResultList.setAlpha(0.1f);
        installedResultList.setEnabled(false);
        installedResultCount.setVisibility(View.VISIBLE);
        installedTabContainer.setVisibility(View.VISIBLE);

	    installedLoadingLayout.setVisibility(View.VISIBLE);
	    installedLoadingProgress.setVisibility(View.VISIBLE);
        installedLoadingText.setVisibility(View.VISIBLE);
        installedLoadingText.setText(content);

        AppHelpers.getExecutor().execute(new NativeLibTask(this,3));
	}
	
	/**
	 * Calls showApkList first, so the list is undimmed even when the empty path then switches to
	 * the error view. Example: groups A with 3 entries, B with 0 and C with 2 give sectionCount 2,
	 * so tabs are on. That produces buttons "A(3)" and "C(2)", itemCount 5, and 7 rows: header, 3
	 * files, header, 2 files.
	 */
	public final void buildApkList(LinkedHashMap<String, NativeLibInfo> groups) {
	    showApkList();
	    
		if (CommonUtils.isMapEmpty(groups)) {
            String loadError = getString(R.string.empty);
            showApkError(loadError);
			return;
		}
		int sectionCount = 0;
		for (NativeLibInfo group : groups.values()) {
			if (group.entries.size() > 0) sectionCount++;
		}
		// Tabs are only worth showing when two or more groups actually have entries; empty groups
		// are skipped throughout.
		boolean supportGroup = sectionCount > 1;

		ArrayList<Object> items = new ArrayList<Object>();
		int itemCount = 0;

		for (final NativeLibInfo group : groups.values()) {
			ArrayList<KeyTimestamp> filesInGroup = group.entries;
			String groupLabel = group.libName;
			final int size = filesInGroup.size();
			if (size == 0) continue;

			itemCount += size;

			// Sorts the group's own list in place, so the order also persists in appEntry's map.
			// Because filesInGroup is the same list, the rows added below come out in sorted
			// order.
			Collections.sort(group.entries, new SortComparator(1));

			if (supportGroup) {
				// One tab button per non-empty group
				TextView button = new TextView(activity);
				button.setText(groupLabel + "(" + size + ")");
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(R.drawable.sl_list_item);
				button.setTextAppearance(activity, R.style.sfst_form_field_title);

				// The listener holds the items list itself, which is still being filled here; it
				// is complete by the time any click can happen.
				button.setOnClickListener(new ActionClickListener(this, items, group, 0));
				int length1 = getResources().getDimensionPixelSize(R.dimen.space_small_2);
				button.setPadding(length1, length1, length1, length1);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.line_height));
				params.gravity = Gravity.CENTER_VERTICAL;

				button.setLayoutParams(params);
				apkTabContainer.addView(button);
				// Only buttons after the first get the space_large left margin, so the first tab
				// sits flush with the container edge.
				if(apkTabContainer.getChildCount() > 1) {
				    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)button.getLayoutParams();
				    p.setMargins(getResources().getDimensionPixelSize(R.dimen.space_large), 0, 0, 0);
				    button.setLayoutParams(p);
				}
			} else {
				// Reached only when at most one group has entries, so it runs once for that group.
				findViewById(R.id.bottom_div).setVisibility(View.GONE);
			}
			// The "label(size)" header format is what scrollToGroup searches for with name + "(".
			items.add(new TextItem(group.libName + "(" + size + ")", "", group.libPath));
			for (KeyTimestamp file : filesInGroup) {
				// The entry key serves as both the shown name and the third argument, and the
				// entry's timestamp field is formatted as a byte size.
				items.add(new ShareFileInfo(file.key, CommonUtils.formatByteSize(file.timestamp), file.key));
			}
		}

		// itemCount can be 0 even with a non-empty map, namely when every group has no entries.
		if (itemCount == 0) {
            String loadError = getString(R.string.empty);
            showApkError(loadError);
			return;
		}

		apkResultCount.setText(supportGroup ? getString(R.string.count_result_extra, Integer.toString(itemCount)) : getString(
				R.string.count_result2, Integer.toString(itemCount)));
        apkResultCount.setBackgroundColor(getResources().getColor(R.color.translucent_bg_color));
        findViewById(R.id.bottom_div).setBackgroundColor(getResources().getColor(R.color.translucent_bg_color));
		// Header and file rows get ItemDelegate modes 0 and 1, both tied to the first broadcast
		// action through sourceKey; MarkerStub rows use ItemBinder mode 3.
		apkResultAdapter = new AdapterMeta(activity, items);
        ItemDelegate fileDelegate = new ItemDelegate(activity, 1);
        fileDelegate.sourceKey = "c.t.d.p.sf";
        apkResultAdapter.register(ShareFileInfo.class, fileDelegate);
        ItemDelegate headerDelegate = new ItemDelegate(this, 0);
        headerDelegate.sourceKey = "c.t.d.p.sf";
        apkResultAdapter.register(TextItem.class, headerDelegate);
		ItemBinder stubBinder = new ItemBinder(3);
		apkResultAdapter.register(MarkerStub.class, stubBinder);

		// A new layout manager comes with every rebuild, so the scroll position resets to the top.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		apkResultList.setLayoutManager(layoutManager);
		apkResultList.setAdapter(apkResultAdapter);
	}

    // Scrolls the list so that the header of the named group is at the top
    public static void scrollToGroup(final RecyclerView view, final ArrayList<?> dataList, final String name) {
        // Every element is cast to AppInfoMarker, so dataList must hold only AppInfoMarker types,
        // and the view must use a LinearLayoutManager. The first header whose title contains name
        // + "(" wins; for example, name "b" matches header "ab(4)". With no match, nothing
        // scrolls.
        if (AndroidUtils.isEmpty(dataList)) return;

        for (int i = 0; i < dataList.size(); i++) {
            AppInfoMarker entry = (AppInfoMarker) dataList.get(i);
            if (entry instanceof TextItem) {
                String label = ((TextItem) entry).title;
                if (label != null && label.contains(name + "(")) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) view.getLayoutManager());
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

	/**
	 * Works like buildApkList with these differences: it uses SortComparator mode 2 and the empty2
	 * message; each header carries a lib_path2 subtitle built from libPath; shown names lose a
	 * path prefix; it uses its own count strings; click mode is 1; and the delegates use the
	 * second broadcast action.
	 */
	public final void buildInstalledList(LinkedHashMap<String, NativeLibInfo> groups) {
	    showInstalledList();
		if (CommonUtils.isMapEmpty(groups)) {
            String loadError = getString(R.string.empty2);
            showInstalledError(loadError);
			return;
		}
		int sectionCount = 0;
		for (NativeLibInfo group : groups.values()) {
			if (group.entries.size() > 0) sectionCount++;
		}
		boolean supportGroup = sectionCount > 1;

		ArrayList<Object> items = new ArrayList<Object>();
		int itemCount = 0;

		for (final NativeLibInfo group : groups.values()) {
			ArrayList<KeyTimestamp> filesInGroup = group.entries;
			String groupLabel = group.libName;
			final int size = filesInGroup.size();
			if (size == 0) continue;

			itemCount += size;

			Collections.sort(group.entries, new SortComparator(2));

			if (supportGroup) {
				// One tab button per non-empty group
				TextView button = new TextView(activity);
				button.setText(groupLabel + "(" + size + ")");
				button.setGravity(Gravity.CENTER);
				button.setBackgroundResource(R.drawable.sl_list_item);
				button.setTextAppearance(activity, R.style.sfst_form_field_title);

				button.setOnClickListener(new ActionClickListener(this, items, group, 1));
				int length1 = getResources().getDimensionPixelSize(R.dimen.space_small_2);
				button.setPadding(length1, length1, length1, length1);

				int length = getResources().getDimensionPixelSize(R.dimen.line_height);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, length);
				params.gravity = Gravity.CENTER_VERTICAL;

				button.setLayoutParams(params);

				installedTabContainer.addView(button);
				if(installedTabContainer.getChildCount() > 1) {
				    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)button.getLayoutParams();
				    p.setMargins(getResources().getDimensionPixelSize(R.dimen.space_large), 0, 0, 0);
				    button.setLayoutParams(p);
				}
			} else {
				// Same single-group case as in buildApkList, applied to the second list's divider.
				findViewById(R.id.bottom_div2).setVisibility(View.GONE);
			}
			items.add(new TextItem(groupLabel + "(" + size + ")", getString(R.string.lib_path2, group.libPath), group.libPath));
			for (KeyTimestamp file : filesInGroup) {
				String name = file.key;
				// The shown name drops a prefix as long as the group path plus one character
				String shownName = name;
				// The cut is by length only; the name is not checked for starting with libPath.
				// Example: libPath "/data/lib" is 9 characters, so 10 are cut, and
				// "/data/lib/libx.so" shows as "libx.so". Names shorter than 10 characters stay
				// whole, and the full name is still passed as the third argument.
				if(name.length() >= (group.libPath + "1").length()) {
					shownName = name.substring((group.libPath + "1").length());
				}
				items.add(new ShareFileInfo(shownName, CommonUtils.formatByteSize(file.timestamp), name));
			}
		}

		if (itemCount == 0) {
            String loadError = getString(R.string.empty2);
            showInstalledError(loadError);
			return;
		}

		installedResultCount.setText(supportGroup ? getString(R.string.count_result2_extra, Integer.toString(itemCount)) : getString(
				R.string.count_result3, Integer.toString(itemCount)));
        installedResultCount.setBackgroundColor(getResources().getColor(R.color.translucent_bg_color));
        findViewById(R.id.bottom_div2).setBackgroundColor(getResources().getColor(R.color.translucent_bg_color));
		installedResultAdapter = new AdapterMeta(activity, items);
        ItemDelegate fileDelegate = new ItemDelegate(activity, 1);
        fileDelegate.sourceKey = "c.t.d.p.sf2";
		installedResultAdapter.register(ShareFileInfo.class, fileDelegate);
        ItemDelegate headerDelegate = new ItemDelegate(this, 0);
        headerDelegate.sourceKey = "c.t.d.p.sf2";
		installedResultAdapter.register(TextItem.class, headerDelegate);
		ItemBinder stubBinder = new ItemBinder(3);
		installedResultAdapter.register(MarkerStub.class, stubBinder);

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		installedResultList.setLayoutManager(layoutManager);
		installedResultList.setAdapter(installedResultAdapter);
	}

    /**
     * Posts a MessageTask in mode 0 to the UI thread, so it can be called from a background
     * thread.
     */
    public final void showLoadError(String content){
        runOnUiThread(new MessageTask(this, content, 0));
    }
    
    /**
     * The opposite of showApkList: the list, spinner, count and tabs are hidden, and only the
     * loading layout's text stays visible, showing the message.
     */
    public final void showApkError(String content) {
        apkResultList.setVisibility(View.GONE);
        apkLoadingProgress.setVisibility(View.GONE);
        apkResultCount.setVisibility(View.GONE);
        apkTabContainer.setVisibility(View.GONE);
        apkLoadingLayout.setVisibility(View.VISIBLE);
        apkLoadingText.setVisibility(View.VISIBLE);
        apkLoadingText.setText(content);
    }
    
    public final void showInstalledError(String content) {
        installedResultList.setVisibility(View.GONE);
        installedLoadingProgress.setVisibility(View.GONE);
        installedResultCount.setVisibility(View.GONE);
        installedTabContainer.setVisibility(View.GONE);
        installedLoadingLayout.setVisibility(View.VISIBLE);
        installedLoadingText.setVisibility(View.VISIBLE);
        installedLoadingText.setText(content);
    }
    
    @Override
	public final void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        receiver = null;
		super.onDestroy();
	}
    
    /**
     * Reads exactly the first 11 entries of SUPPORTED_ABIS, so that array must hold at least 11.
     * Because the map is a LinkedHashMap, the groups later show in array order. An existing key is
     * replaced by an empty group. libPath is left unset on each group.
     */
    public static void fillGroups(LinkedHashMap<String, NativeLibInfo> groups) {
        for (int i = 0; i < 11; i++) {
            String abi = NativeLibInfo.SUPPORTED_ABIS[i];
            NativeLibInfo group = new NativeLibInfo();
            group.libName = abi;
            group.entries = new ArrayList<>();
            groups.put(abi, group);
        }
    }
}
