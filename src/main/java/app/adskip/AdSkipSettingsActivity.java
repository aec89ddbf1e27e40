/*
 * Shows and edits three ad-skip switches and a summary of how many ads were skipped. onCreate sets
 * each switch from its stored value before this activity is registered as its listener. onResume
 * rebuilds the summary from a stored skip count, so it refreshes each time the screen comes back.
 * onCheckedChanged picks the preference to write by the id of the switch that changed. The
 * auto-skip switch goes through a Boolean cached on AppInfoCollector.source, while the other two
 * switches write their preferences directly.
 */
package app.adskip;

import app.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.AppUtils;
import app.detail.AppInfoCollector;
import app.util3.AndroidUtils;
import app.web.BaseActivity;

public class AdSkipSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public AdSkipSettingsActivity activity;
    public TextView summaryText;
    public Switch autoSkipSwitch;
    public Switch autoIdentifySwitch;
    public Switch showSkippedTipsSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_skip_settings);
        activity = this;

        summaryText = findViewById(R.id.summary_text);

        autoSkipSwitch = findViewById(R.id.auto_skip_switch);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not call onCheckedChanged and write the value back.
        autoSkipSwitch.setChecked(AppInfoCollector.getInstance(activity).isAutoSkipEnabled());
        autoSkipSwitch.setOnCheckedChangeListener(this);

        autoIdentifySwitch = findViewById(R.id.auto_identify_switch);
        // With no stored value this switch, and the tips switch below, start checked because the
        // default passed is true.
        autoIdentifySwitch.setChecked(AndroidUtils.getPreferenceBoolean((Context) AppInfoCollector.getInstance(activity).visitor, "ad_auto_identify", true));
        autoIdentifySwitch.setOnCheckedChangeListener(this);

        showSkippedTipsSwitch = findViewById(R.id.show_skipped_tips_switch);
        showSkippedTipsSwitch.setChecked(AndroidUtils.getPreferenceBoolean((Context) AppInfoCollector.getInstance(activity).visitor, "ad_show_skipped_tips", true));
        showSkippedTipsSwitch.setOnCheckedChangeListener(this);

        TextView rulesTitle = findViewById(R.id.rules_collector_title);
        RecyclerView rulesAddSources = findViewById(R.id.rules_add_source_list);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The skip count defaults to 0 and is turned into seconds at three per skip. For example,
        // 500 skips give 1500 s, which is formatted as 25 minutes 0 seconds.
        Long adSkipCounts = AppUtils.getLongPreference(0L, activity, "ad_skip_count");
        long time = (adSkipCounts) * 3L;

        String timeStr;
        // Thresholds are one day, one hour and one minute in seconds. For example, 30000 skips
        // give 90000 s, which is 1 day, then 90000 % 86400 = 3600 gives 1 hour, and 0 minutes.
        if (time >= 24 * 60 * 60) {
            timeStr = getString(R.string.xd_xh_xm, time / (24 * 60 * 60), (time % (24 * 60 * 60)) / (60 * 60), (time % (60 * 60)) / 60);
        } else if (time >= 60 * 60) {
            timeStr = getString(R.string.xh_xm, time / (60 * 60), (time % (60 * 60)) / 60);
        } else if (time >= 60) {
            timeStr = getString(R.string.xm_xs, time / 60, time % 60);
        } else {
            timeStr = getString(R.string.xs, time);
        }

        summaryText.setText(getString(R.string.ad_skip_summary, adSkipCounts, timeStr));
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == autoSkipSwitch.getId()) {
            AppInfoCollector collector = AppInfoCollector.getInstance(activity);
            // Load the cached value lazily before comparing
            if ((Boolean) collector.source == null) {
                collector.source = collector.isAutoSkipEnabled();
            }
            // The preference is written only when the new state differs from the cached one, and
            // the cache is updated first so later calls compare against it.
            if (isChecked != (Boolean) collector.source) {
                collector.source = isChecked;
                AndroidUtils.putBooleanPreference((Context) collector.visitor, "ad_auto_skip", isChecked);
            }
        } else if (id == autoIdentifySwitch.getId()) {
            // Auto-identify and tips are written on every change, with no comparison against a
            // cached value.
            AndroidUtils.putBooleanPreference((Context) AppInfoCollector.getInstance(activity).visitor, "ad_auto_identify", isChecked);
        } else if (id == showSkippedTipsSwitch.getId()) {
            AndroidUtils.putBooleanPreference((Context) AppInfoCollector.getInstance(activity).visitor, "ad_show_skipped_tips", isChecked);
        }
    }
}
