/*
 * Shows a list of icon size standards: each entry from IconRepository is followed by the launcher,
 * notification and action bar icon rows that have a URL, then a divider. The entry whose package
 * matches the current launcher is moved to the top together with its rows. The options menu opens
 * the project page only when FeatureGate is enabled.
 */
package cn.trinea.android.developertools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cn.trinea.android.developertools.adapter.IconItemViewBinder;
import cn.trinea.android.developertools.helper.IconRepository;
import cn.trinea.android.developertools.helper.ProjectLauncher;
import cn.trinea.android.developertools.model.IconItemModel;
import cn.trinea.android.developertools.util.EventLogger;
import cn.trinea.android.lib.model.Divider;
import cn.trinea.android.lib.model.TextItem;
import cn.trinea.android.lib.multitype.DividerViewBinder;
import cn.trinea.android.lib.multitype.Item;
import cn.trinea.android.lib.multitype.ItemAdapter;
import cn.trinea.android.lib.multitype.TextItemViewBinder;
import cn.trinea.android.lib.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class UIStandardActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_standard_size);

        setupRecyclerView();
        loadIconList();
    }

    /**
     * Uses a vertical linear list and sets up the banner ad with this screen's ad unit.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // ad banner
        initAdView(getString(R.string.ad_unit_id_ui_standard));
    }

    /**
     * Entries matching the launcher package are kept out of the main pass; the last such entry is
     * the one placed first afterwards.
     */
    private void loadIconList() {
        List<IconItemModel> iconList = IconRepository.getIcons();
        String currentLauncherPackageName = PackageUtils.getLauncherPackageName(this);
        List<Item> items = new ArrayList<>();
        IconItemModel currentLauncherIcon = null;
        for (IconItemModel icon : iconList) {
            // A null launcher package means no entry is moved.
            if (currentLauncherPackageName != null && currentLauncherPackageName
                .equalsIgnoreCase(icon.getPackageName())) {
                currentLauncherIcon = icon;
            } else {
                items.add(icon);
                addItemIfValid(items, "Launcher Icons", icon.getLauncherIcon());
                addItemIfValid(items, "Notification Icons", icon.getNotificationIcon());
                addItemIfValid(items, "Action Bar and Tab Icons", icon.getActionBarIcon());
                items.add(new Divider());
            }
        }
        if (currentLauncherIcon != null) {
            items.add(0, currentLauncherIcon);
            // Example: with a launcher icon and an action bar icon but no notification icon, the
            // entry goes to 0, the launcher row to 1, the action bar row to 2 and the divider to
            // 3.
            int index = 1;
            if (insertItemIfValid(items, index, "Launcher Icons", currentLauncherIcon.getLauncherIcon())) {
                index++;
            }
            if (insertItemIfValid(items, index, "Notification Icons", currentLauncherIcon.getNotificationIcon())) {
                index++;
            }
            if (insertItemIfValid(items, index, "Action Bar and Tab Icons", currentLauncherIcon.getActionBarIcon())) {
                index++;
            }
            items.add(index, new Divider());
        }

        // Each item class is bound to its own view binder, and TextItem rows use the
        // item_ui_standard layout.
        ItemAdapter adapter = new ItemAdapter(getApplicationContext(), items);
        adapter.register(TextItem.class,
            new TextItemViewBinder(this).setLayout(R.layout.item_ui_standard));
        adapter.register(IconItemModel.class, new IconItemViewBinder(this));
        adapter.register(Divider.class, new DividerViewBinder(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * An index of -1 makes insertItemIfValid append the row.
     */
    private boolean addItemIfValid(List<Item> items, String name, String url) {
        return insertItemIfValid(items, -1, name, url);
    }

    /**
     * Adds a row only when both name and URL are non-empty and returns whether it did, which lets
     * callers advance the insert index.
     */
    private boolean insertItemIfValid(List<Item> items, int index, String name,
        String url) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            if (index >= 0) {
                items.add(index, new TextItem(name, url));
            } else {
                items.add(new TextItem(name, url));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the gate off, every menu item falls through to the default handling.
        if (!FeatureGate.isEnabled()) {
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == R.id.open_project) {
            ProjectLauncher.open(this);
            EventLogger.logEvent(BaseApplication.getTracker(this), "menu_open_project_ui", "click");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
