/*
 * Lists icon pixel sizes for each screen density bucket, plus a Google Play entry. The entry for
 * the device's current density is moved to the top under a "current device" prefix. The size table
 * is built once into the static SystemDialogs.list and shared. Each entry becomes an ItemInfo
 * header row, then LabeledValue rows for its non-empty sizes, then a MarkerStub separator. Three
 * binders render those row types. A guide dialog is shown on the first visit, and a menu item
 * opens a project page.
 */
package app.devtools;

import app.accessibility2.Analytics;
import app.billing.BaseActivity;
import app.dashboard.OpToolHelper;
import app.dashboard.SystemDialogs;
import adapter.AdapterMeta;
import adapter.ItemBinder;
import adapter.LayoutBinder;
import app.R;
import app.menu.ItemInfo;
import app.tips.LabeledValue;
import app.tips.MarkerStub;
import app.util.ActionGuard;
import app.util2.AccessHelper;
import app.util3.CommonUtils;
import app.util3.AndroidUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class IconSizesActivity extends BaseActivity {

	public RecyclerView mRecyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lt);
		mRecyclerView = findViewById(R.id.rv_list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(manager);
		// The guide is marked as shown immediately, so the dialog appears only on the first visit;
		// the button text depends on whether the locale is Chinese.
		if (AccessHelper.shouldShowGuide(this)) {
			AccessHelper.markGuideShown(this);
			showGuide(getString(!CommonUtils.isChineseLocale(this) ? R.string.hint_got_it : R.string.done));
		}

		// Icon sizes per density bucket, built once and shared
		if (SystemDialogs.list == null) {
			// The second null check inside the lock stops two threads that both passed the outer
			// check from building the list twice.
			synchronized (SystemDialogs.class) {
				if (SystemDialogs.list == null) {
					SystemDialogs.list = new ArrayList<>();
					SystemDialogs.list.add(new ItemInfo(DisplayMetrics.DENSITY_MEDIUM, "mdpi", "48*48", "22*22 area in 24*24", "24*24 area in 32*32"));
					SystemDialogs.list.add(new ItemInfo(DisplayMetrics.DENSITY_HIGH, "hdpi", "72*72", "33*33 area in 36*36", "36*36 area in 48*48"));
					SystemDialogs.list.add(new ItemInfo(DisplayMetrics.DENSITY_XHIGH, "xhdpi", "96*96", "44*44 area in 48*48", "48*48 area in 64*64"));
					SystemDialogs.list.add(new ItemInfo(DisplayMetrics.DENSITY_XXHIGH, "xxhdpi", "144*144", "66*66 area in 72*72", "72*72 area in 96*96"));
					SystemDialogs.list.add(new ItemInfo(DisplayMetrics.DENSITY_XXXHIGH, "xxxhdpi", "192*192", "88*88 area in 96*96", "96*96 area in 128*128"));
					// Sets only type, packageName and versionName; addEntry skips any size field
					// that is empty.
					ItemInfo googlePlay = new ItemInfo();
					googlePlay.type = 0;
					googlePlay.packageName = "Google Play";
					googlePlay.versionName = "512*512";
					SystemDialogs.list.add(googlePlay);
				}
			}
		}

		ArrayList<ItemInfo> devices = SystemDialogs.list;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ItemInfo currentDevices = null;
		// getDpiBucket's name is compared case-insensitively with each entry's packageName, for
		// example "xhdpi". Without display metrics, no entry is moved to the top.
		String currentDensity = dm == null ? null : AndroidUtils.getDpiBucket(dm.densityDpi);
		ArrayList<Object> all = new ArrayList<>();
		int i = 0;
		for (ItemInfo device : devices) {
			i++;
			// The entry of the current density is moved to the top later
			if (currentDensity != null && currentDensity.equalsIgnoreCase(device.packageName)) {
				// A copy is made so that prefixing its packageName below does not alter the shared
				// cached list.
				currentDevices = new ItemInfo();
				currentDevices.type = device.type;
				currentDevices.packageName = device.packageName;
				currentDevices.versionName = device.versionName;
				currentDevices.description = device.description;
				currentDevices.summary = device.summary;

				continue;
			}
			all.add(device);
			  addEntry(all, -1, "Launcher Icons", device.versionName);
			  addEntry(all, -1, "Notification Icons", device.description);
			  addEntry(all, -1, "Action Bar and Tab Icons", device.summary);
			// i also counts the skipped current entry, so the separator is left out only after the
			// last entry of the table.
			if (i < devices.size()) all.add(new MarkerStub());
		}

		if (currentDevices != null) {
			currentDevices.packageName = getString(R.string.current_device) + currentDevices.packageName;
			// Inserts the header at position 0 and its rows at 1 to 3, followed by a separator at
			// 4, ahead of all other entries.
			all.add(0, currentDevices);
			addEntry(all, 1, "Launcher Icons", currentDevices.versionName);
			addEntry(all, 2, "Notification Icons", currentDevices.description);
			addEntry(all, 3, "Action Bar and Tab Icons", currentDevices.summary);
			all.add(4, new MarkerStub());

		}

		AccessHelper.shouldShowGuide(this);

		AdapterMeta adapter = new AdapterMeta(this, all);

        ItemBinder sizeBinder = new ItemBinder(this);
		sizeBinder.layoutRes = R.layout.info;
		adapter.register(LabeledValue.class, sizeBinder);

		app.list.holders.ItemBinder flagBinder = new app.list.holders.ItemBinder(2);
		adapter.register(ItemInfo.class, flagBinder);

        LayoutBinder helpBinder = new LayoutBinder();
		helpBinder.layoutId = R.layout.separator;

		adapter.register(MarkerStub.class, helpBinder);

		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * First-visit hint: points at the toolbar's open-project item; buttonText closes it.
	 */
	public final void showGuide(String buttonText) {
		new AlertDialog.Builder(this).setMessage(R.string.ui_standard_guide).setPositiveButton(buttonText, null).show();
	}

	/**
	 * Adds nothing and returns false when either string is empty. A non-negative index inserts at
	 * that position; a negative one appends.
	 */
	public static boolean addEntry(ArrayList<Object> all, int index, String label, String part) {
		if (TextUtils.isEmpty(part) || TextUtils.isEmpty(label)) return false;

		final LabeledValue e = new LabeledValue(label, part);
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
		if (!ActionGuard.isClickAllowed()) {
			return super.onOptionsItemSelected(item);
		}
		int itemId = item.getItemId();

		if (itemId == R.id.project_app_menu) {

			OpToolHelper.showOpPage(this, "op_source_menu_ui_standard");
			Analytics.logClick(this, "menu_open_project_ui");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
