/*
 * Fills the support dialog's views after the base AboutDialogFragment creates them. It sets a
 * clickable HTML disclaimer and a support line built from the operation URL in the config, then
 * hides some sections.
 */
package app.billing;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import app.R;
import app.about.AboutDialogFragment;
import app.config.ConfigManager;
import app.util3.CommonUtils;
import app.util3.RomInfo;
import config.AppConfig;

public class SupportFragment extends AboutDialogFragment {
    public SupportFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView disclaimerText = (TextView) view.findViewById(R.id.txt_disclaimer);
        // LinkMovementMethod makes the links in the HTML disclaimer clickable.
        disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());
        disclaimerText.setText(Html.fromHtml(getString(R.string.cap_disclaimer)));
        AppConfig adConfig = ConfigManager.getInstance(this.hostActivity).getConfig();
        AppConfig.OperationConfig operationConfig = adConfig == null ? null : adConfig.codekk;
        String operationUrl = operationConfig == null ? null : operationConfig.opUrl;
        // With no config, no operation section or an empty opUrl, a built-in default address is
        // used.
        if (TextUtils.isEmpty(operationUrl)) {
            operationUrl = "https://p.vendor.example";
        }
        String strippedUrl = CommonUtils.removePrefix(CommonUtils.removePrefix(operationUrl, "https://"), "http://");
        if (!TextUtils.isEmpty(strippedUrl) && !TextUtils.isEmpty("/") && strippedUrl.lastIndexOf("/") == strippedUrl.length() - 1) {
            strippedUrl = strippedUrl.substring(0, strippedUrl.length() - 1);
        }
        this.operationText.setText(Html.fromHtml(getString(R.string.cap_support_developer, new Object[]{operationUrl, strippedUrl})));
        HashMap buildModelCapabilities = RomInfo.manufacturerNames;
        // The update hint is hidden (View.GONE) for one manufacturer value, compared without case.
        // The top section is always hidden.
        if ("htc".equalsIgnoreCase(Build.MANUFACTURER)) {
            this.updateHint.setVisibility(8);
        }
        this.topSection.setVisibility(8);
    }

    public SupportFragment(int i) {
    }
}
