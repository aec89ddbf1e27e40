package app.devtools;

import app.accessibility2.Analytics;
import app.billing.BaseActivity;
import app.dashboard.OpToolHelper;
import app.dashboard.SystemDialogs;
import app.list.AdapterMeta;
import app.list.InfoBinder;
import app.list.ItemViewBinder;
import app.list.holders.ItemBinder;
import app.menu.ItemInfo;
import app.tips.LabeledValue;
import app.tips.MarkerStub;
import app.util2.AccessHelper;
import app.util3.AndroidUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists launcher, notification and action bar icon sizes per density bucket. The entry for the
 * screen's own density is moved to the top under a "current device" label.
 */
public class IconSizesActivity extends BaseActivity {

	public RecyclerView mRecyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		LinearLayoutManager manager = new LinearLayoutManager(1);
		mRecyclerView.setLayoutManager(manager);
		if (AccessHelper.shouldShowGuide(this)) {
			AccessHelper.markGuideShown(this);
			showGuide(getString(AndroidUtils.useGotItLabel(this) ? R.string.hint_got_it : R.string.done));
		}

		// Icon sizes per density bucket, built once and shared
		if (SystemDialogs.iconSizes == null) {
			// Checked again under the lock, so only one thread builds the shared list.
			synchronized (SystemDialogs.class) {
				if (SystemDialogs.iconSizes == null) {
					SystemDialogs.iconSizes = new ArrayList<>();
					SystemDialogs.iconSizes.add(new ItemInfo(160, "mdpi", "48*48", "22*22 area in 24*24", "24*24 area in 32*32"));
					SystemDialogs.iconSizes.add(new ItemInfo(240, "hdpi", "72*72", "33*33 area in 36*36", "36*36 area in 48*48"));
					SystemDialogs.iconSizes.add(new ItemInfo(320, "xhdpi", "96*96", "44*44 area in 48*48", "48*48 area in 64*64"));
					SystemDialogs.iconSizes.add(new ItemInfo(480, "xxhdpi", "144*144", "66*66 area in 72*72", "72*72 area in 96*96"));
					SystemDialogs.iconSizes.add(new ItemInfo(640, "xxxhdpi", "192*192", "88*88 area in 96*96", "96*96 area in 128*128"));
					// Only a launcher size is set here. addEntry drops any row whose size is
					// empty.
					ItemInfo googlePlay = new ItemInfo();
					googlePlay.dpi = 0;
					googlePlay.name = "Google Play";
					googlePlay.launcherSize = "512*512";
					SystemDialogs.iconSizes.add(googlePlay);
				}
			}
		}

		ArrayList<ItemInfo> devices = SystemDialogs.iconSizes;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ItemInfo currentDevices = null;
		String currentDensity = dm == null ? null : AndroidUtils.getDensityName(dm.densityDpi);
		ArrayList<Object> all = new ArrayList<>();
		int i = 0;
		for (ItemInfo device : devices) {
			// Counted before the skip below, so the separator test uses the position in the full
			// list.
			i++;
			// The entry of the current density is moved to the top later
			if (currentDensity != null && currentDensity.equalsIgnoreCase(device.name)) {
				// Copied rather than reused, because the name is prefixed below. Renaming the
				// cached entry would stack the prefix on every visit.
				currentDevices = new ItemInfo();
				currentDevices.dpi = device.dpi;
				currentDevices.name = device.name;
				currentDevices.launcherSize = device.launcherSize;
				currentDevices.notificationSize = device.notificationSize;
				currentDevices.actionBarSize = device.actionBarSize;

				continue;
			}
			all.add(device);
			  addEntry(all, -1, "Launcher Icons", device.launcherSize);
			  addEntry(all, -1, "Notification Icons", device.notificationSize);
			  addEntry(all, -1, "Action Bar and Tab Icons", device.actionBarSize);
			// Adds a separator between entries but not after the last one. If the last entry is
			// the current density, the entry before it keeps its trailing separator.
			if (i < devices.size()) all.add(new MarkerStub());
		}

		if (currentDevices != null) {
			currentDevices.name = getString(R.string.current_device) + currentDevices.name;
			// The fixed indices 1 to 4 line up only when all three sizes are non-empty.
			all.add(0, currentDevices);
			addEntry(all, 1, "Launcher Icons", currentDevices.launcherSize);
			addEntry(all, 2, "Notification Icons", currentDevices.notificationSize);
			addEntry(all, 3, "Action Bar and Tab Icons", currentDevices.actionBarSize);
			all.add(4, new MarkerStub());

		}

		AccessHelper.shouldShowGuide(this);

		AdapterMeta adapter = new AdapterMeta(this, all);

        InfoBinder sizeBinder = new InfoBinder(this);
		sizeBinder.layoutRes = R.layout.info;
		adapter.register(LabeledValue.class, sizeBinder);

		ItemBinder flagBinder = new ItemBinder(2);
		adapter.register(ItemInfo.class, flagBinder);

        ItemViewBinder helpBinder = new ItemViewBinder();
		helpBinder.layoutRes = R.layout.separator;

		adapter.register(MarkerStub.class, helpBinder);

		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Adds a label/value row at index, or appends it when index is negative. Returns false and
	 * adds nothing when either string is empty.
	 */
	public static boolean addEntry(ArrayList<Object> all, int index, String scree_sizeDesc, String part) {
		if (TextUtils.isEmpty(part) || TextUtils.isEmpty(scree_sizeDesc)) return false;

		final LabeledValue e = new LabeledValue(scree_sizeDesc, part);
		if (index >= 0) {
			all.add(index, e);
		} else {
			all.add(e);
		}
		return true;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.toolbar_open_project, menu);

		Analytics.logImpression(this, "menu_open_project_ui");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// A refused click is handed to the base class without handling the project menu item.
		if (!ActionGuard.isClickAllowed()) {
			return super.onOptionsItemSelected(item);
		}
		int itemId = item.getItemId();

		if (itemId == R.id.project_app_menu) {

			OpToolHelper.open(this, "op_source_menu_ui_standard");
			Analytics.logClick(this, "menu_open_project_ui");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
