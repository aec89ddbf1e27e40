/*
 * Builds the app's about dialog without a title bar. onViewCreated looks up each row and registers
 * this fragment as its click listener. It also sets row text and visibility from the dev-tools
 * config, channel checks, a resource flag and the cached update response. onClick then sends each
 * view id to a market page, an in-app web page, a share chooser, a settings screen or a contact
 * flow. State set in onViewCreated (hostActivity, updateInfo, clickGate and the view fields) is
 * read later by onClick, so clicks rely on onViewCreated having run to its end. The static
 * featureDisabled flag is read only in onViewCreated, so calling refreshBetaFlag after a view
 * exists changes only views created later.
 */
package app.about;

import app.settings.OptionsDialogFragment;

import app.ads.AdFragment;

import app.update2.UpdateInfo;

import a.v.ScrollViewWithMaxHeight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.AppHelpers;

import app.misc.DialogLauncher;

import app.dialog.DialogProvider;

import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.CommonUtils;
import app.util3.RomInfo;
import app.util3.ToastUtils;

import app.web.ShareIntentFactory;

import app.config.ConfigManager;

import app.update.UpdateManager;

import app.json.JsonCodec;

import app.util2.AccessHelper;

import config.AppConfig;

import app.settings.ScrollFadeRunnable;

public abstract class AboutDialogFragment extends AdFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance. refreshBetaFlag sets it, and each onViewCreated
	 * reads it to hide premiumSection when true.
	 */
	public static boolean featureDisabled;

	public Activity hostActivity;
	public TextView versionText;
	public View premiumSection;
	public TextView rateText;
	public TextView updateText;
	public TextView underlinedLinkText;
	public View manualRow;
	public TextView manualTitleText;
	public View faqRow;
	public TextView faqTitleText;
	public View userResearchRow;
	public TextView userResearchTitleText;
	public View shareView;
	public View updateHint;
	public TextView contactText;
	public TextView operationText;
	public View updateBanner;
	public TextView updateVersionText;
	public TextView updateTitleText;

	public View miuiSection;
	public TextView helpText;
	public TextView donateText;
	public TextView donateAltText;
	public TextView collectedInfoText;
	public TextView permissionListText;
	public TextView miuiPermissionText;
	public TextView thirdPartySdkText;
	public TextView thirdPartyShareText;
	public TextView serviceAgreementText;
	public TextView privacyPolicyText;
	public TextView icpText;

	/**
	 * Counts taps on versionText that come less than 500 ms after the previous tap. lastClickTime
	 * holds the time of the previous tap.
	 */
	public int clickCount;
	public long lastClickTime = 0;
	/**
	 * Created at the end of onViewCreated. Most onClick branches act only when its allowRequest
	 * returns true.
	 */
	public ClickThrottle clickGate;

	/**
	 * Holds whatever the cached update response parsed to, even when its version is not newer. The
	 * banner that reads it in onClick is made visible only when the version is newer.
	 */
	public UpdateInfo updateInfo;

	public View topSection;

	public AboutDialogFragment() {
		super(0);
	}

	/**
	 * Reads the dev tools from ConfigManager and stores the comparison result in the static flag,
	 * which views created afterwards will use.
	 */
	public static void refreshBetaFlag(Context context) {
		AppConfig.DevToolsConfig tools = ConfigManager.getInstance(context).getDevTools();
		// True whenever dev tools exist and their fii differs from NORMAL_VERSION_CODE. Missing dev
		// tools count as equal, leaving the flag false.
		featureDisabled = (tools == null ? AppConfig.DevToolsConfig.NORMAL_VERSION_CODE : tools.fii) != AppConfig.DevToolsConfig.NORMAL_VERSION_CODE;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature has to run before the dialog gets its content, which is why it happens
		// here rather than in onViewCreated. The guard skips the call when the base class returns
		// no dialog or window.
		if (dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment attaches the returned view itself.
		return inflater.inflate(2131492934, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle aboutSavedInstanceState) {
		super.onViewCreated(view, aboutSavedInstanceState);
		hostActivity = getActivity();
		this.versionText = view.findViewById(2131296945);
		this.versionText.setOnClickListener(this);
		this.premiumSection = view.findViewById(2131296797);
		this.rateText = view.findViewById(2131296798);
		this.rateText.setOnClickListener(this);
		this.updateText = view.findViewById(2131296796);
		this.updateText.setOnClickListener(this);
		topSection = view.findViewById(2131296850);
		underlinedLinkText = view.findViewById(2131296849);
		underlinedLinkText.setOnClickListener(this);
		// The span covers the whole string, from 0 to its length, so all of the text is
		// underlined.
		SpannableString spannableString = new SpannableString(getString(2131886137));
		spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
		underlinedLinkText.setText(spannableString);
		manualRow = view.findViewById(2131296530);
		manualTitleText = view.findViewById(2131296531);
		AppConfig.DevToolsConfig tools = ConfigManager.getInstance(hostActivity).getDevTools();
		String manualTitle = tools != null ? tools.manualTitle : null;

		// The layout's default title is replaced only when the config supplies a non-empty title.
		// The FAQ and user-research rows below follow the same pattern.
		if (!TextUtils.isEmpty(manualTitle)) {
			manualTitleText.setText(manualTitle);
		}

		AppConfig.DevToolsConfig manualTools = ConfigManager.getInstance(hostActivity).getDevTools();
		// The row is visible only when the dev tools exist, the show flag is set and the URL is
		// non-empty. A visible row therefore never passes an empty URL to openWebPage in onClick.
		manualRow.setVisibility((manualTools != null && manualTools.isShowManual && !TextUtils.isEmpty(manualTools.manualUrl)) ? View.VISIBLE : View.GONE);
		manualRow.setOnClickListener(this);
		SpannableString spannableString1 = new SpannableString(getString(2131886121));
		spannableString1.setSpan(new UnderlineSpan(), 0, spannableString1.length(), 0);
		TextView manualDescText = view.findViewById(2131296529);
		manualDescText.setText(spannableString1);
		faqRow = view.findViewById(2131296527);
		faqTitleText = view.findViewById(2131296528);
		AppConfig.DevToolsConfig tools2 = ConfigManager.getInstance(hostActivity).getDevTools();
		String faqTitle = tools2 != null ? tools2.faqTitle : null;

		if (!TextUtils.isEmpty(faqTitle)) {
			faqTitleText.setText(faqTitle);
		}

		AppConfig.DevToolsConfig faqTools = ConfigManager.getInstance(hostActivity).getDevTools();
		faqRow.setVisibility((faqTools != null && faqTools.isShowFAQ && !TextUtils.isEmpty(faqTools.faqUrl)) ? View.VISIBLE : View.GONE);
		faqRow.setOnClickListener(this);
		SpannableString spannableString2 = new SpannableString(getString(2131886119));
		spannableString2.setSpan(new UnderlineSpan(), 0, spannableString2.length(), 0);
		TextView faqDescText = view.findViewById(2131296526);
		faqDescText.setText(spannableString2);
		userResearchRow = view.findViewById(2131296808);
		userResearchTitleText = view.findViewById(2131296809);
		AppConfig.DevToolsConfig tools3 = ConfigManager.getInstance(hostActivity).getDevTools();
		String userResearchTitle = tools3 != null ? tools3.userResearchTitle : null;

		if (!TextUtils.isEmpty(userResearchTitle)) {
			userResearchTitleText.setText(userResearchTitle);
		}

		AppConfig.DevToolsConfig researchTools = ConfigManager.getInstance(hostActivity).getDevTools();
		userResearchRow.setVisibility((researchTools != null && researchTools.isShowUserResearch && !TextUtils.isEmpty(researchTools.userResearchUrl)) ? View.VISIBLE : View.GONE);
		userResearchRow.setOnClickListener(this);
		shareView = view.findViewById(2131296856);
		shareView.setOnClickListener(this);
		updateHint = view.findViewById(2131296533);
		contactText = view.findViewById(2131296532);
		contactText.setMovementMethod(LinkMovementMethod.getInstance());
		contactText.setText(Html.fromHtml(getString(2131886123)));
		contactText.setOnClickListener(this);
		operationText = view.findViewById(2131296363);
		operationText.setOnClickListener(this);
		updateBanner = view.findViewById(2131296965);
		updateBanner.setOnClickListener(this);
		updateVersionText = view.findViewById(2131296968);
		updateTitleText = view.findViewById(2131296964);
		miuiSection = view.findViewById(2131296813);
		int miuiSectionVisibility;
		// The resource boolean gates the whole section. When it is true, the section is still
		// hidden for channel one while isWithinValidityPeriod holds for the current cooking state.
		if (getResources().getBoolean(2131034114)) {
			final boolean cooking = ConfigManager.getInstance(hostActivity).isCooking();
			miuiSectionVisibility = AndroidUtils.isChannelOne(hostActivity) && AndroidUtils.isWithinValidityPeriod(hostActivity, cooking) ? View.GONE : View.VISIBLE;
		} else {
			miuiSectionVisibility = View.GONE;
		}
		miuiSection.setVisibility(miuiSectionVisibility);
		helpText = view.findViewById(2131296814);
		donateText = view.findViewById(2131296811);
		donateAltText = view.findViewById(2131296812);
		donateAltText.setVisibility(View.GONE);
		helpText.setOnClickListener(this);

		// Each donate view gets a click listener only when its layout text is non-empty, so an
		// empty one stays inert.
		if (!TextUtils.isEmpty(donateText.getText())) {
			donateText.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(donateAltText.getText())) {
			donateAltText.setOnClickListener(this);
		}

		// This view is shown only for channel one and hidden otherwise.
		view.findViewById(2131296337).setVisibility(AndroidUtils.isChannelOne(hostActivity) ? View.VISIBLE : View.GONE);
		collectedInfoText = view.findViewById(2131296782);
		collectedInfoText.setOnClickListener(this);
		permissionListText = view.findViewById(2131296783);
		permissionListText.setOnClickListener(this);
		miuiPermissionText = view.findViewById(2131296784);
		miuiPermissionText.setOnClickListener(this);
		thirdPartyShareText = view.findViewById(2131296938);
		thirdPartyShareText.setOnClickListener(this);
		thirdPartySdkText = view.findViewById(2131296937);
		thirdPartySdkText.setOnClickListener(this);
		serviceAgreementText = view.findViewById(2131296339);
		serviceAgreementText.setOnClickListener(this);
		privacyPolicyText = view.findViewById(2131296338);
		privacyPolicyText.setOnClickListener(this);
		icpText = view.findViewById(2131296375);
		icpText.setOnClickListener(this);

		// The ICP line is made visible and filled only for channel one. Otherwise it keeps the
		// visibility set in the layout.
		if (AndroidUtils.isChannelOne(hostActivity)) {
			icpText.setVisibility(View.VISIBLE);
			icpText.setText(Html.fromHtml(getString(2131886305, "\u6d59ICP\u59072022019053\u53f7-2A")));
		}

		ScrollViewWithMaxHeight scrollView = view.findViewById(2131296431);
		// The cap is 11/24 of the second value from getScreenSizePx. For example, 2400 gives 2400
		// * 11 / 24 = 1100 px. Multiplying before dividing keeps the integer result exact for such
		// values.
		scrollView.maxHeight = AndroidUtils.getScreenSizePx(hostActivity)[1] * 11 / 24;
		// The scrollbar is kept visible at first, and after 1000 ms ScrollFadeRunnable runs on the
		// scroll view with the argument 2.
		scrollView.setScrollbarFadingEnabled(false);
		new Handler().postDelayed(new ScrollFadeRunnable(scrollView, 2), 1000);

		String versionInfo = AndroidUtils.getVersionInfo(hostActivity)[0];

		// Only the first element of the version info is appended, after a space, and only when it
		// is non-empty.
		if (!TextUtils.isEmpty(versionInfo)) {
			versionText.append(" " + versionInfo);
		}

		this.premiumSection.setVisibility(featureDisabled ? View.GONE : View.VISIBLE);
		String updateResponse = AndroidUtils.getPreferenceString(hostActivity, "update_response", null);

		// The cached JSON is parsed on every view creation. The banner replaces the hint only when
		// the cached versionCode is greater than the installed one. If parsing throws, updateInfo
		// keeps its earlier value and the layout stays as inflated.
		if (!TextUtils.isEmpty(updateResponse)) {
			try {
				updateInfo = JsonCodec.parseObject(updateResponse, UpdateInfo.class);

				if (updateInfo != null && updateInfo.getVersionCode() > AndroidUtils.getVersionCode(hostActivity)) {
					updateBanner.setVisibility(View.VISIBLE);
					updateHint.setVisibility(View.GONE);
					// For example, an attraction of "New look" and a version of "2.0" give the
					// title "New look." and append "(2.0)" to the version text.
					updateTitleText.setText(updateInfo.getAttraction() + ".");
					updateVersionText.append("(" + updateInfo.getVersion() + ")");
				}
			} catch (Exception e) {
				// a malformed cached update response is ignored
			}
		}

		// The donate label changes only when isPackageEnabled reports the named package as present
		// and enabled.
		if (AndroidUtils.isPackageEnabled(hostActivity, "com.paypal.android.p2pmobile", true)) {
			donateText.setText(2131886133);
		}

		// onClick dereferences clickGate in most branches, so it must exist before any click
		// arrives.
		clickGate = new ClickThrottle();

		// Only when the "showa" argument is true does the view prepare access and show a banner,
		// whose text is chosen by screen size.
		if (getArguments() != null && getArguments().getBoolean("showa", false)) {
			AccessHelper.prepareAccess(hostActivity);
			showBanner(view, hostActivity.getString(AndroidUtils.isLargeScreen(hostActivity) ? 2131886175 : 2131886176));
		}
	}

	@Override
	public void onClick(View view) {
		// Branches compare against the stored views' ids in order, so if two views shared an id,
		// only the first matching branch would run.
		int viewId = view.getId();

		if (viewId == versionText.getId()) {
			long clickTime = System.currentTimeMillis();

			// A gap of 500 ms or more restarts the count at 1, so only a fast run of taps reaches
			// the threshold.
			if (clickTime - lastClickTime < 500) {
				++clickCount;
			} else {
				clickCount = 1;
			}

			lastClickTime = clickTime;

			// The threshold is 1 when debugging is enabled, so every tap opens the dialog, and 8
			// otherwise. After the dialog opens the count resets to 1, so seven more fast taps are
			// enough to open it again.
			if (clickCount >= (AndroidUtils.isDebugEnabled() ? 1 : 8)) {
				clickCount = 1;
				StringBuilder builder = new StringBuilder();
				int channelType = AndroidUtils.getChannelType(hostActivity);
				// Channel types 1 and 2 get fixed labels, and any other value shows as Unknown.
				builder.append("channel: ").append(new StringBuilder().append(channelType).append("(").append(channelType == 1 ? "China Store" : (channelType == 2 ? "Google Play" : "Unknown")).append(")").toString()).append("\n");
				Bundle args = new Bundle();
				args.putInt("icon", 2131689474);
				args.putString("title", "Some Info");
				args.putString("message", builder.toString());
				DialogLauncher.showDialog(getActivity(), new OptionsDialogFragment(0), args, false);
			}
		} else if (viewId == underlinedLinkText.getId()) {
			clickGate.allowRequest();
		} else if (viewId == rateText.getId() || viewId == updateText.getId()) {
			// Rate and update share one action: both open the market page for this app's own
			// package.
			if (clickGate.allowRequest()) {
				AndroidUtils.openMarketDetail(hostActivity, hostActivity.getPackageName(), false);
			}
		} else if (viewId == manualRow.getId()) {
			if (clickGate.allowRequest()) {
				// The config is read again at click time, so the page uses the current URL and
				// title. If the dev tools are missing, the click does nothing.
				AppConfig.DevToolsConfig tools = ConfigManager.getInstance(hostActivity).getDevTools();

				if (tools != null) {
					ShareIntentFactory.openWebPage(getActivity(), tools.manualUrl, CommonUtils.toNonNullString(tools.manualTitle), "", "", "");
				}
			}
		} else if (viewId == faqRow.getId()) {
			if (clickGate.allowRequest()) {
				AppConfig.DevToolsConfig tools = ConfigManager.getInstance(hostActivity).getDevTools();

				if (tools != null) {
					ShareIntentFactory.openWebPage(getActivity(), tools.faqUrl, CommonUtils.toNonNullString(tools.faqTitle), "", "", "");
				}
			}
		} else if (viewId == userResearchRow.getId()) {
			if (clickGate.allowRequest()) {
				AppConfig.DevToolsConfig tools = ConfigManager.getInstance(hostActivity).getDevTools();

				if (tools != null) {
					ShareIntentFactory.openWebPage(getActivity(), tools.userResearchUrl, CommonUtils.toNonNullString(tools.userResearchTitle), "", "", "");
				}
			}
		} else if (viewId == updateBanner.getId()) {
			if (clickGate.allowRequest() && updateInfo != null) {
				// The update is downloaded through UpdateManager only when the channel is not
				// channel two and the info asks for a download. Otherwise the market page for the
				// package named in the info opens.
				if (!AndroidUtils.isChannelTwo(hostActivity) && updateInfo.isUpdateByDownload()) {
					UpdateManager.getInstance(getActivity()).startUpdate(updateInfo);
				} else {
					AndroidUtils.openMarketDetail(hostActivity, updateInfo.getPackageName(), true);
				}
			}
		} else if (viewId == donateText.getId() || viewId == helpText.getId()) {
			// Donate and help share one action through AppHelpers.
			if (clickGate.allowRequest()) {
				AppHelpers.openWeChat(getActivity());
			}
		} else if (viewId == donateAltText.getId()) {
			if (clickGate.allowRequest()) {
				Activity context = getActivity();
				Bundle dialogParams = new Bundle();
				DialogLauncher.showDialog(context, new DialogProvider(0), dialogParams, false);
			}
		} else if (viewId == shareView.getId()) {
			// Plain-text share intent wrapped in a chooser. tryStartActivity launches it, and
			// unlike most branches it is not gated by clickGate.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, getString(2131886138, getString(2131886117)));
			intent.setType("text/plain");
			ActivityLauncher.getInstance().tryStartActivity(hostActivity, Intent.createChooser(intent, hostActivity.getText(2131886948)));
		} else if (viewId == collectedInfoText.getId()) {
			// Each information page appends the app's package name as a query parameter and uses a
			// string resource as its title. None of these page branches go through clickGate.
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/collected_information?packageName=" + hostActivity.getPackageName(), getString(2131886885), "", "", "");
		} else if (viewId == permissionListText.getId()) {
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/permission_list?packageName=" + hostActivity.getPackageName(), getString(2131886888), "", "", "");
		} else if (viewId == miuiPermissionText.getId()) {
			Activity activity = hostActivity;

			// MIUI has its own permission editor; fall back to the app details settings otherwise
			if (RomInfo.isXiaomi()) {
				Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("extra_pkgname", activity.getPackageName());

				// The editor is used only when some activity resolves the intent and
				// launchActivity reports success. In every other case control falls through to the
				// app details settings.
				if (!AndroidUtils.isEmpty(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
						&& ActivityLauncher.getInstance().launchActivity(activity, intent, false, false, true)) {
					return;
				}
			}

			AndroidUtils.openAppDetailsSettings(activity, activity.getPackageName());
		} else if (viewId == thirdPartyShareText.getId()) {
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/third_party_information_share?packageName=" + hostActivity.getPackageName(), getString(2131887012), "", "", "");
		} else if (viewId == thirdPartySdkText.getId()) {
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/third_party_sdk?packageName=" + hostActivity.getPackageName(), getString(2131887011), "", "", "");
		} else if (viewId == serviceAgreementText.getId()) {
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/service_agreement?packageName=" + hostActivity.getPackageName(), getString(2131886202), "", "", "");
		} else if (viewId == privacyPolicyText.getId()) {
			ShareIntentFactory.openWebPage(getActivity(), "https://app.vendor.example/common/privacy_policy?packageName=" + hostActivity.getPackageName(), getString(2131886201), "", "", "");
		} else if (viewId == contactText.getId()) {
			if (clickGate.allowRequest()) {
				String language = CommonUtils.getLanguageTag(hostActivity);

				// Chinese locales are "zh" or tags starting with "zh-", compared
				// case-insensitively. For example, "zh-CN" matches but "zho" does not.
				if (!TextUtils.isEmpty(language) && ("zh".equalsIgnoreCase(language) || language.toLowerCase().indexOf("zh-") == 0)) {
					String wechat = hostActivity.getString(2131886520);

					// The ID is copied to the clipboard only when the launch succeeds. The toast
					// with the ID is shown in both cases.
					if (AppHelpers.launchWeChat(hostActivity)) {
						CommonUtils.copyToClipboard(hostActivity, "WeChat ID", wechat, false);
						ToastUtils.showLongFormatted(hostActivity, 2131887085, wechat);
					} else {
						ToastUtils.showLongFormatted(hostActivity, 2131887085, wechat);
					}
				} else {
					// Other locales get a mailto intent with a preset subject and an empty body. A
					// toast shows the address before the mail app is launched.
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(new StringBuilder().append("mailto:").append(hostActivity.getString(2131886519)).toString()));
					intent.putExtra(Intent.EXTRA_SUBJECT, hostActivity.getString(2131886481, hostActivity.getString(2131886243)));
					intent.putExtra(Intent.EXTRA_TEXT, "");
					ToastUtils.showLongFormatted(hostActivity, 2131886482, hostActivity.getString(2131886519));
					ActivityLauncher.getInstance().launchActivity(hostActivity, intent, false, false, true);
				}
			}
		} else if (viewId == operationText.getId()) {
			// The URL and title each fall back to a built-in default when the config, its codekk,
			// or the field itself is missing or empty.
			AppConfig config = ConfigManager.getInstance(hostActivity).getConfig();
			AppConfig.OperationConfig operation = config != null ? config.codekk : null;
			String opUrl = operation != null ? operation.opUrl : null;
			String opTitle = operation != null ? operation.opTitle : null;
			opUrl = TextUtils.isEmpty(opUrl) ? "https://p.vendor.example" : opUrl;
			opTitle = TextUtils.isEmpty(opTitle) ? hostActivity.getString(2131886822) : opTitle;
			ShareIntentFactory.openWebPage(getActivity(), opUrl, opTitle, "", hostActivity.getString(2131886819), hostActivity.getString(2131886244));
		} else if (viewId == icpText.getId()) {
			// Opens a fixed page with an empty title and is not gated by clickGate.
			ShareIntentFactory.openWebPage(getActivity(), "https://beian.miit.gov.cn/", "", "", "", "");
		}
	}
}
