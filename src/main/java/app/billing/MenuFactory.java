/*
 * Builds the "other" menu group from remote config, preferences and fixed entries, in this order:
 * manual, FAQ, op tool, CardFactory cards, standard size, official account, user research, jobs,
 * update. Optional entries appear only when their config flag is set. Link entries also need a
 * non-empty URL. Titles fall back to string resources when the config leaves them empty. Each
 * entry gets a filter object that handles it when it is chosen.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import app.R;
import app.bridge.DelegatingBridge;
import app.config.ConfigManager;
import app.dashboard.CardFactory;
import app.dashboard.FaqOpener;
import app.dashboard.JobsOpener;
import app.dashboard.ManualOpener;
import app.dashboard.OpToolHelper;
import app.dashboard.ToolLauncher;
import app.dashboard.UserResearchOpener;
import app.dashboard.WeChatOpener;
import app.detail.Logger2;
import app.json.JsonCodec;
import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.update2.UpdateInfo;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import config.AppConfig;

public final class MenuFactory {
    /**
     * The jobs and update variables stay null unless their conditions hold, yet both are added
     * either way. rebuildMenu skips null items, so a null entry shows nothing.
     */
    public final MenuGroup buildMenu(Context context) {
        MenuGroup group = new MenuGroup("other", R.string.menu_other);
        AppConfig.DevToolsConfig devToolsConfig = ConfigManager.getInstance(context).getDevTools();
        // The manual entry needs isShowManual and a manualUrl. A blank manualTitle falls back to
        // menu_support_manual.
        if (devToolsConfig != null && devToolsConfig.isShowManual && !TextUtils.isEmpty(devToolsConfig.manualUrl)) {
            String manualTextString = TextUtils.isEmpty(devToolsConfig.manualTitle) ? context.getString(R.string.menu_support_manual) : devToolsConfig.manualTitle;
            MenuItem2 manualItem = new MenuItem2("features", manualTextString, R.drawable.ic_help);
            manualItem.filter = new ManualOpener();
            group.add(manualItem);
        }
        AppConfig.DevToolsConfig devToolsConfig2 = ConfigManager.getInstance(context).getDevTools();
        // The FAQ entry follows the same pattern, keyed on isShowFAQ and faqUrl, with faq as the
        // fallback title.
        if (devToolsConfig2 != null && devToolsConfig2.isShowFAQ && !TextUtils.isEmpty(devToolsConfig2.faqUrl)) {
            String faqTitleString = TextUtils.isEmpty(devToolsConfig2.faqTitle) ? context.getString(R.string.faq) : devToolsConfig2.faqTitle;
            MenuItem2 faqItem = new MenuItem2("faq", faqTitleString, R.drawable.ic_bug_report);
            faqItem.filter = new FaqOpener();
            group.add(faqItem);
        }
        // The op-tool item is always added. OpToolHelper builds it from two fixed keys.
        MenuItem2 opToolItem = OpToolHelper.createOpItem(context, "codekk_op2", "op_source_tool_other");
        group.add(opToolItem);
        // CardFactory.addCards, called with 256, adds its entries to this group at this point in
        // the order.
        CardFactory.addCards(256, group, context);
        MenuItem2 standardSizeItem = new MenuItem2("standard_size", R.string.hint_menu_standard_size, R.drawable.ic_format_size);
        // Always present and marked highlighted. Its filter is a ToolLauncher.
        standardSizeItem.highlighted = true;
        standardSizeItem.filter = new ToolLauncher(13);
        group.add(standardSizeItem);
        AppConfig.AdConfig adConfig = ConfigManager.getInstance(context).getAlliance();
        // The official-account entry uses the alliance config. Only its flag is checked, and
        // weChatTitle is used as given.
        if (adConfig != null && adConfig.isShowWeChat) {
            MenuItem2 weChatItem = new MenuItem2("official_wechat", adConfig.weChatTitle, R.mipmap.ic_wechat);
            weChatItem.filter = new WeChatOpener();
            group.add(weChatItem);
        }
        AppConfig.DevToolsConfig devToolsConfig3 = ConfigManager.getInstance(context).getDevTools();
        if (devToolsConfig3 != null && devToolsConfig3.isShowUserResearch && !TextUtils.isEmpty(devToolsConfig3.userResearchUrl)) {
            String researchTitle = TextUtils.isEmpty(devToolsConfig3.userResearchTitle) ? context.getString(R.string.user_research) : devToolsConfig3.userResearchTitle;
            MenuItem2 researchItem = new MenuItem2("user_research", researchTitle, R.drawable.ic_poll);
            researchItem.filter = new UserResearchOpener();
            group.add(researchItem);
        }
        AppConfig.AdConfig adConfig2 = ConfigManager.getInstance(context).getAlliance();
        MenuItem2 updateMenuItem = null;
        MenuItem2 jobsMenuItem = null;
        // Jobs also require a Chinese locale besides the config flag. A blank jobsTitle falls back
        // to menu_support_jobs.
        if (adConfig2 != null && adConfig2.isShowJobs && CommonUtils.isChineseLocale(context)) {
            String jobsText = adConfig2.jobsTitle;
            String jobsTitleString = TextUtils.isEmpty(jobsText) ? context.getString(R.string.menu_support_jobs) : jobsText;
            MenuItem2 jobsItem = new MenuItem2("jobs", jobsTitleString, R.drawable.ic_work);
            jobsItem.filter = new JobsOpener();
            jobsMenuItem = jobsItem;
        }
        group.add(jobsMenuItem);
        // The cached update_response JSON is parsed into UpdateInfo. An entry appears only when
        // its versionCode is greater than the installed one: 42 against 41 adds it, 41 against 41
        // does not. A parse failure is logged and adds no update item.
        String updateJson = context.getSharedPreferences("TrineaAndroidCommon", 0).getString("update_response", null);
        if (!TextUtils.isEmpty(updateJson)) {
            try {
                UpdateInfo updateInfo = (UpdateInfo) JsonCodec.parseObject(updateJson, UpdateInfo.class);
                if (updateInfo != null && updateInfo.getVersionCode() > AndroidUtils.getVersionCode(context)) {
                    MenuItem2 updateItem = new MenuItem2("update", R.string.menu_update, R.drawable.ic_download, null);
                    updateItem.filter = new DelegatingBridge(updateInfo);
                    updateMenuItem = updateItem;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        group.add(updateMenuItem);
        return group;
    }
}
