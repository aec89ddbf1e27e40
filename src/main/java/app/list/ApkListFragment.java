/*
 * Screen titled apk that adds job handling for the selected entry (accountInfo) and list options
 * to BaseActivity's list behavior. When storage is permitted, showErrorState computes a
 * timestamped output folder and shows the mode saved in preferences. A row describing the job is
 * then replaced into table d, and a task is queued with the entry's remote URL; without a URL a
 * toast is shown instead. The options menu reflects and stores grid layout, system-app visibility,
 * library skipping, recent-apps filtering and a 0/1/2 mode. loadAppNames separately parses a
 * bundled text asset into an ordered name map.
 */
package app.list;

import app.accessibility2.AccessibilityGuideActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuCompat;
import androidx.fragment.app.AppHelpers;

import app.filepicker.FilePickerActivity;

import export.BaseActivity;

import app.ui.ComponentActivity;
import app.ui.binder.ItemBinder;

import app.bridge.DelegatingBridge;

import app.common.utils.AppUtils;

import app.interop.InteropUtils;

import adapter.ItemCheckedHolder;

import app.util.ActionGuard;
import recent.RecentStore;

import app.tips.BuilderCompat;
import app.tips.DrawableHolder;

import app.util2.AccessHelper;
import app.util2.JsonBundleHelpers;

import app.util3.AccessibilityUtils;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ApkListFragment extends BaseActivity {
    public final AtomicLong idCounter = new AtomicLong(0L);
    public String sourcePath;

    /**
     * Reads the asset line by line, keeps each non-blank line trimmed, then splits each kept line
     * into a key and a value. It returns null when there is no activity, when reading throws
     * IOException, or when AndroidUtils.isEmpty reports no lines.
     */
    public static LinkedHashMap loadAppNames(ApkListFragment fragment) {
        String assetName = "ab";
        ComponentActivity activity = fragment.self;
        LinkedHashMap names = null;
        ArrayList lines;
        if(activity != null && !TextUtils.isEmpty(assetName)) {
            lines = new ArrayList();
            try {
                InputStreamReader streamReader = new InputStreamReader(activity.getResources().getAssets().open(assetName));
                BufferedReader reader = new BufferedReader(streamReader);
                while(true) {
                    String line = reader.readLine();
                    if(line == null) {
                        break;
                    }

                    // Blank lines are skipped both before and after trimming, so whitespace-only
                    // lines never reach the list.
                    if(!TextUtils.isEmpty(line)) {
                        String trimmed = line.trim();
                        if(trimmed.length() <= 0) {
                            continue;
                        }

                        lines.add(trimmed);
                    }
                }

                reader.close();
            }
            catch(IOException e) {
                e.printStackTrace();
                lines = null;
            }
        }
        else {
            lines = null;
        }

        if(!AndroidUtils.isEmpty(lines)) {
            names = new LinkedHashMap();
            int i = 0;
            for(int count = lines.size(); i < count; ++i) {
                String entry = (String) lines.get(i);
                // Each line holds a key and a value separated by the first space
                int spaceIndex = entry.indexOf(" ");
                // A line with no space gives -1 and is skipped; 0 cannot occur, because lines were
                // trimmed.
                if(spaceIndex <= 0) {
                    continue;
                }

                // For example, "com.foo  Foo App" gives key "com.foo" and value "Foo App", since
                // the value is trimmed. A repeated key overwrites the earlier value but keeps its
                // first position in the LinkedHashMap.
                names.put(entry.substring(0, spaceIndex).trim(), entry.substring(spaceIndex).trim());
            }
        }

        return names;
    }

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(this.self);
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity activity, boolean compactMode) {
        // The binder is also kept in loadingController for the base class; mode 1 here and 2 in
        // SoListFragment.
        return this.loadingController = new ItemBinder(activity, compactMode, this.activityHelper, 1);
    }

    @Override
    public final String getScreenName() {
        return AccessHelper.getSecondaryUnitId(this.self);
    }

    @Override
    public final String getTipText() {
        return AccessHelper.getTertiaryUnitId(this.self);
    }

    @Override
    public final void showErrorState() {
        String source_strategy;
        super.showErrorState();
        // The mode preference defaults to 0. Values 1 and 2 pick their own labels, and 0 or any
        // other value shows the third label.
        int mode = AndroidUtils.getPreferenceInt(0, this.self, "applist_decompile");
        if(mode == 1) {
            source_strategy = this.getString(2131886440);
        }
        else if(mode == 2) {
            source_strategy = this.getString(2131886441);
        }
        else {
            source_strategy = this.getString(2131886439);
        }

        // Recomputed each time with the current time, so every call yields a new timestamped path
        // that onStoragePermitted then records.
        this.sourcePath = this.buildOutputPath(this.accountInfo);
        this.titleView.setText(this.getString(2131886451, this.accountInfo.assetName, source_strategy, this.getSource()));
        // The message is limited to two lines; the trailing newline leaves the second line free
        // for text set later by onDataLoaded.
        this.messageView.setMaxLines(2);
        this.messageView.setText(this.getString(2131886445) + '\n');
        this.messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDataLoaded(Object result) {
        if(result == null) {
            return;
        }

        // Results must be Strings, or the cast throws ClassCastException; null results leave the
        // current message as is.
        this.messageView.setText(((String)result));
    }

    @Override
    public final String getScreenTitle() {
        return "apk";
    }

    @Override
    public final String getSource() {
        // The displayed source location uses the storage display path, while onPostLoad and
        // buildOutputPath use the documents path.
        return AppUtils.getStorageDisplayPath(this.self) + File.separator + "source";
    }

    @Override
    public final void onPostLoad() {
        InteropUtils.openFile(this.self, AppUtils.getAppDocumentsPath(this.self) + File.separator + "source", true);
    }

    @Override
    public final void onAccountLoaded(DrawableHolder account) {
        InteropUtils.openFile(this.self, account.sourcePath, true);
    }

    @Override
    public final void onStoragePermitted() {
        ContentValues v1_1;
        // Excluded packages never start a job; onReload only shows a toast.
        if(this.accountInfo != null && SignatureUtils.isExcludedApp(this.self, this.accountInfo.cacheKey)) {
            this.onReload();
            return;
        }

        // Runs first because it refreshes sourcePath, which the row below records as its sp value.
        this.showErrorState();
        DrawableHolder v0 = this.accountInfo;
        String v1 = this.sourcePath;
        int v2 = AndroidUtils.getVersionCode(this.self);
        String v3 = v0.cacheKey;
        int v4 = v0.hits;
        long v5 = v0.expireTime;
        // An expire time above zero wins; otherwise the load time is used. For example, expireTime
        // 0 and loadTime 5000 give 5000.
        long v0_1 = v5 > 0 ? v5 : v0.loadTime;
        v5 = System.currentTimeMillis();
        ComponentActivity v7 = this.self;
        // With an empty cache key no row is built, and nothing is written to the database.
        if(TextUtils.isEmpty(v3)) {
            v1_1 = null;
        }
        else {
            v1_1 = new ContentValues();
            v1_1.put("pn", v3);
            v1_1.put("vc", v4);
            v1_1.put("iut", v0_1);
            v1_1.put("sp", v1);
            v1_1.put("s", 1);
            v1_1.put("bt", v5);
            v1_1.put("et", -1L);
            v1_1.put("ct", -1L);
            v1_1.put("dtvc", v2);
        }

        if(v1_1 != null) {
            Class v2_1 = DelegatingBridge.class;
            // The write holds the DelegatingBridge class lock, so it cannot interleave with other
            // code that locks the same class. SQLite replace inserts the row, or replaces an
            // existing row that conflicts on a unique key.
            synchronized(v2_1) {
                ((SQLiteDatabase)DelegatingBridge.getInstance(v7).delegate).replace("d", null, v1_1);
            }
        }

        if(this.accountInfo != null) {
            String v0_2 = this.accountInfo.remoteUrl;
            // With a remote URL, the work runs on AppHelpers' executor and this method returns
            // before the toast below.
            if(!TextUtils.isEmpty(v0_2)) {
                AppHelpers.getExecutor().execute(new DecompileTask(this, v0_2));
                return;
            }
        }

        this.hideErrorState();
        this.hideErrorState();
        ToastUtils.showShortRes(this.self, 2131886921);
    }

    @Override
    public final void onReload() {
        ToastUtils.showShortRes(this.self, 2131886444);
    }

    @Override
    public final void showSnackbar(String path) {
        // The error state is hidden before FilePickerActivity opens at the given path.
        this.hideErrorState();
        Intent intent = new Intent(this.self, FilePickerActivity.class);
        intent.putExtra("nononsense.intent.START_PATH", path);
        ActivityLauncher.getInstance().tryStartActivity(this.self, intent);
    }

    public final String buildOutputPath(DrawableHolder account) {
        String path = AppUtils.getAppDocumentsPath(this.self);
        String separator = File.separator;
        path = path + separator + "source";
        String assetName = account.assetName;
        // Builds documents/source/<assetName> <time>; for example, asset "MyApp" gives
        // ".../source/MyApp " followed by the current time in BaseActivity.timestampFormat.
        return path + separator + assetName + " " + DateFormats.formatTime(System.currentTimeMillis(), BaseActivity.timestampFormat);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(2131623938, menu);
        try {
            // Android P and newer use BuilderCompat, older ones MenuCompat; any Throwable is
            // swallowed so the menu still shows without dividers.
            if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
                BuilderCompat.enableGroupDivider(menu);
            }
            else {
                MenuCompat.setGroupDividerEnabled(menu, true);
            }
        }
        catch(Throwable ignored) {
        }

        MenuItem gridItem = menu.findItem(2131296607);
        if(gridItem != null) {
            SharedPreferences prefs = this.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
            // The grid icon follows the stored grid flag, which defaults to true.
            gridItem.setIcon(prefs.getBoolean("applist_grid_mode", true) ? 2131230994 : 2131230993);
        }

        MenuItem showSystemItem = menu.findItem(2131296866);
        if(showSystemItem != null) {
            showSystemItem.setChecked(ComponentActivity.shouldShowSystemApp(this.self));
        }

        MenuItem skipLibItem = menu.findItem(2131296872);
        if(skipLibItem != null) {
            skipLibItem.setChecked(JsonBundleHelpers.getBooleanPref(this.self, "d_skip_well_known_lib", true));
        }

        MenuItem decompileAllItem = menu.findItem(2131296468);
        MenuItem sourcesOnlyItem = menu.findItem(2131296469);
        MenuItem resourcesOnlyItem = menu.findItem(2131296471);
        // Exactly one of the three mode items is checked from the stored value: 1 and 2 map to
        // their items, and 0 or any other value checks the first.
        switch(this.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE).getInt("applist_decompile", 0)) {
            case 1: {
                sourcesOnlyItem.setChecked(true);
                break;
            }
            case 2: {
                resourcesOnlyItem.setChecked(true);
                break;
            }
            default: {
                decompileAllItem.setChecked(true);
                break;
            }
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(!ActionGuard.isClickAllowed()) {
            return super.onOptionsItemSelected(item);
        }

        switch(item.getItemId()) {
            case 2131296607: {
                // Flips grid mode, rebuilds the recycler for the new layout, then updates the icon
                // and stores the flag.
                this.gridMode ^= true;
                this.setupRecycler();
                item.setIcon(this.gridMode ? 2131230994 : 2131230993);
                AndroidUtils.putBooleanPreference(this, "applist_grid_mode", this.gridMode);
                break;
            }
            case 2131296866: {
                boolean wasChecked = item.isChecked();
                // Turning system apps on while the loader is not registered shows the empty state
                // first.
                if(!wasChecked && !this.state.loader.registered) {
                    this.showEmptyState();
                }

                item.setChecked(!wasChecked);
                String filter = this.state.filter;
                // A non-empty filter is written back into the search field with the cursor at its
                // end before the list is filtered again.
                if(!TextUtils.isEmpty(filter)) {
                    this.searchInput.setText(filter);
                    this.searchInput.setSelection(filter.length());
                }

                this.state.showSystemApps = item.isChecked();
                this.state.setFilter(this.state.filter);
                JsonBundleHelpers.setBooleanPref(this, "applist_show_system_app", item.isChecked());
                break;
            }
            case 2131296872: {
                item.setChecked(!item.isChecked());
                JsonBundleHelpers.setBooleanPref(this, "d_skip_well_known_lib", item.isChecked());
                break;
            }
            case 2131296864: {
                // showRecently is the new state: an unchecked item gives 0 ^ 1 = 1. Only turning
                // it on needs the accessibility service; thanks to &&, recentStore is read only in
                // that case.
                int checked = item.isChecked() ? 1 : 0;
                int showRecently = checked ^ 1;
                RecentStore recentStore;
                if(checked == 0 && !AccessibilityUtils.isAccessibilityServiceEnabled((recentStore = this.state.recentStore).context, recentStore.key)) {
                    // When the service is off, a guide dialog opens and the item, state and
                    // preference stay unchanged.
                    AccessibilityGuideActivity.showAccessibilityDialog(this, CommonUtils.getManufacturerHint(this.self, 2131886238, 2131886141, 2131886154), null, null, null, null);
                }
                else {
                    item.setChecked(showRecently != 0);
                    this.state.showRecent = showRecently != 0;
                    this.state.setFilter(this.state.filter);
                    AndroidUtils.putIntPreference(showRecently, this, "applist_show_recently");
                }
                break;
            }
            case 2131296468: {
                // Each mode item flips its own check mark and stores its fixed value (0, 1 or 2),
                // whatever the check state it leaves.
                item.setChecked(!item.isChecked());
                AndroidUtils.putIntPreference(0, this, "applist_decompile");
                break;
            }
            case 2131296469: {
                item.setChecked(!item.isChecked());
                AndroidUtils.putIntPreference(1, this, "applist_decompile");
                break;
            }
            case 2131296471: {
                item.setChecked(!item.isChecked());
                AndroidUtils.putIntPreference(2, this, "applist_decompile");
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
