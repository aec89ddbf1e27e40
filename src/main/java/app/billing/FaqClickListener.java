/*
 * Click listener that opens the FAQ page from the dev-tools config, using the owning
 * BillingController's context for the lookup and its activity as the host.
 */
package app.billing;

import android.text.TextUtils;
import android.view.View;

import app.config.ConfigManager;
import app.util3.CommonUtils;
import app.web.ShareIntentFactory;
import config.AppConfig;

public final class FaqClickListener implements View.OnClickListener {
    public final BillingController owner;

    public FaqClickListener(BillingController billingController) {
        this.owner = billingController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BillingController billingController = this.owner;
        AppConfig.DevToolsConfig devToolsConfig = ConfigManager.getInstance(billingController.context).getDevTools();
        // Nothing happens without a config or a faqUrl. toNonNullString turns a null faqTitle into
        // a string, and the remaining arguments are empty strings.
        if (devToolsConfig != null && !TextUtils.isEmpty(devToolsConfig.faqUrl)) {
            ShareIntentFactory.openWebPage(billingController.activity, devToolsConfig.faqUrl, CommonUtils.toNonNullString(devToolsConfig.faqTitle), "", "", "");
        }
    }
}
