/*
 * Builds the rows of a package detail screen and also holds a config for skipping ads; the four
 * untyped fields mean different things in each role. The Context constructor, used through
 * getInstance, loads a JSON config map and a list of regex patterns from the app's documents
 * folder, and writes default patterns back when none load. loadAppDetails queries PackageManager
 * for one package and fills a fresh row list: basic info, packer detection, paths, signing
 * certificate details, launch activities and install times. It then calls addPackageInfo, which
 * appends permissions and component lists through addComponents, and finally hands the list to the
 * page's adapter.
 */
package app.detail;

import app.R;
import app.common.utils.AppUtils;
import app.detail2.PackageDetailActivity;
import app.pkgs.AppInfoManager;
import app.tips.LabeledValue;
import app.tips.MarkerStub;
import app.tips.NameValue;
import app.tips.Token;

import a.u.e.TUE;

import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;

import list.AppInfoItem;
import list.PackerSignature;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// 应用详情页面数据填充
public class AppInfoCollector {
    /**
     * The four Object fields hold different types depending on the constructor: ad-skip config
     * (getInstance) or detail page. Each method casts them to the types of its own role, so a
     * method only works on an instance set up for that role; on any other it fails with
     * ClassCastException.
     */
    public static AppInfoCollector instance;
    /**
     * Config role: the list of regex pattern strings. Detail role: the list of rows that
     * loadAppDetails creates and every add method appends to.
     */
    public Object context;
    /**
     * Config role: the map parsed from the JSON config file, or an empty TreeMap. Detail role: the
     * package name String to show.
     */
    public Object locked;
    /**
     * Config role: the unwrapped Context used for paths and preferences. Detail role: the
     * PackageDetailActivity used for strings and package queries.
     */
    public Object visitor;
    /**
     * Config role: a cached Boolean for the auto-skip preference, null until isAutoSkipEnabled
     * first reads it. Detail role: the PackageDetailActivity page that gets the title, icon,
     * toasts and adapter.
     */
    public Object source;

    /**
     * Sets up the config role: source starts as null so that the first isAutoSkipEnabled call
     * reads the preference.
     */
    public AppInfoCollector(Context context) {
        this.source = null;
        Context appContext = ActivityLauncher.unwrapContext(context);
        this.visitor = appContext;
        // The config file is "<documents>/config/adas". A failed read leaves builder null, which
        // becomes "" and so skips parsing.
        String configPath = AppUtils.getAppDocumentsPath((Context) this.visitor) + File.separator + "config" + File.separator + "adas";
        StringBuilder builder;
        try {
            builder = CommonUtils.readFileText(configPath);
        }
        catch(IOException e) {
            builder = null;
        }

        String configText = builder == null ? "" : builder.toString();
        if(!TextUtils.isEmpty(configText)) {
            // If the parse yields null, locked stays null and the next check replaces it, so
            // locked is never left null.
            this.locked = JSON.parseObject(configText, new TypeReference<Map<String, Object>>() {});
        }

        if(this.locked == null) {
            this.locked = new TreeMap<>();
        }

        String regexPath = AppUtils.getAppDocumentsPath(appContext) + File.separator + "config" + File.separator + "adRegexList.txt";
        try {
            // Any read error is swallowed, so a missing file falls through to the empty check
            // below.
            this.context = CommonUtils.readFileLines(regexPath);
        }
        catch(Exception e) {
        }

        // When isEmpty reports no loaded patterns, seven defaults replace the list. Each default
        // is a fixed word followed by an optional parenthesised countdown such as "(3s)", or by a
        // ">".
        if(AndroidUtils.isEmpty((ArrayList) this.context)) {
            ArrayList regexList = new ArrayList();
            this.context = regexList;
            regexList.add("跳过广告\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("跳过广告\\s*>");
            ((ArrayList) this.context).add("跳过\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("\\(*\\s*\\d*\\S*\\s*\\)*\\s*跳过");
            ((ArrayList) this.context).add("跳过\\s*>");
            ((ArrayList) this.context).add("广告\\s*\\(*\\s*\\d*\\S*\\s*\\)*");
            ((ArrayList) this.context).add("广告\\s*>");
            // The defaults are persisted so that later runs read them from the file. Any write
            // failure is swallowed and the in-memory list is still used.
            try {
                ArrayList lines = (ArrayList) this.context;
                if(!AndroidUtils.isEmpty(lines)) {
                    FileWriter writer = null;
                    try {
                        // The parent directory is created first so that FileWriter can create the
                        // file. The false argument truncates any existing content.
                        CommonUtils.ensureParentDirectory(regexPath);
                        writer = new FileWriter(regexPath, false);
                        int index = 0;
                        for(Object line : lines) {
                            // Entries are joined with "\r\n" and there is none after the last one.
                            // For three patterns the file gets a, CRLF, b, CRLF, c.
                            if(index++ > 0) {
                                writer.write("\r\n");
                            }

                            writer.write((String) line);
                        }
                    }
                    finally {
                        // The writer is closed even when a write throws. It is still null if the
                        // FileWriter constructor failed.
                        AndroidUtils.closeQuietly(writer);
                    }
                }
            }
            catch(Exception e) {
            }
        }
    }

    /**
     * Leaves every field null. In the detail role, visitor, source and locked must be assigned
     * before loadAppDetails casts them.
     */
    public AppInfoCollector() {
    }

    /**
     * Gives the suffix that follows an API number in the min and target rows, for example
     * "28(Android 9, Pie)". It returns "" when AndroidUtils has no entry for the level.
     */
    public static String getAndroidVersionText(int api_version) {
        NameValue android_version = AndroidUtils.getAndroidVersion(api_version);
        if(android_version == null) {
            return "";
        }

        String v = android_version.value;
        // A name "9" with value "Pie" yields "(Android 9, Pie)". An empty value drops the comma
        // part and yields "(Android 9)".
        if(!TextUtils.isEmpty(v)) {
            v = ", ".concat(v);
        }
        else {
            v = "";
        }

        return new StringBuilder("(Android ").append(android_version.name).append(v).append(")").toString();
    }

    /**
     * Double-checked creation. The first caller's context builds the single instance, and later
     * calls return it and ignore their own context.
     */
    public static AppInfoCollector getInstance(Context context) {
        if(AppInfoCollector.instance == null) {
            synchronized (AppInfoCollector.class) {
                if(AppInfoCollector.instance == null) {
                    AppInfoCollector.instance = new AppInfoCollector(context);
                }
            }
        }

        return AppInfoCollector.instance;
    }

    /**
     * Resolves the MAIN/LAUNCHER activities of one package. It returns null, not an empty list,
     * when there is no PackageManager or nothing resolves, so callers test it with
     * AndroidUtils.isEmpty.
     */
    public static ArrayList getLaunchActivities(PackageDetailActivity packageDetailActivity, String package_name) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.setPackage(package_name);
        intent.addCategory("android.intent.category.LAUNCHER");

        // 启动的Activity
        ArrayList<ActivityInfo> activitiesList = null;
        PackageManager packageManager;
        synchronized (PackageManager.class) {
            packageManager = packageDetailActivity.getPackageManager();
        }

        if(packageManager != null) {
            List<ResolveInfo> list2 = packageManager.queryIntentActivities(intent, 0);
            if(!AndroidUtils.isEmpty(list2)) {
                activitiesList = new ArrayList<>();

                for(ResolveInfo resolveInfo : list2) {
                    // Entries without an activityInfo are skipped, so the list can be shorter than
                    // the resolve result.
                    if(resolveInfo != null && resolveInfo.activityInfo != null) {
                        activitiesList.add(resolveInfo.activityInfo);
                    }
                }
            }
        }

        return activitiesList;
    }

    /**
     * Appends one component section: a marker, a header "label(n)", then one row per named entry.
     * The count n is the raw array length, so null or unnamed entries are counted in the header
     * but get no row. For example, 3 services with one null gives "ServiceInfo(3)" and two rows.
     */
    public void addComponents(String label, ComponentInfo[] array) {
        ((ArrayList) this.context).add(new MarkerStub());
        ArrayList items = (ArrayList) this.context;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(label);
        stringBuilder.append("(");
        // A null array gives "label(0)" and no further rows.
        items.add(new LabeledValue(stringBuilder.append(array == null ? 0 : array.length).append(")").toString(), ""));
        if(!CommonUtils.isArrayEmpty(array)) {
            int count = array.length;
            int index;
            for(index = 0; index < count; ++index) {
                ComponentInfo componentInfo = array[index];
                if(componentInfo == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(componentInfo.name)) {
                    // Only the exact label "ActivityInfo" produces AppInfoItem rows that carry the
                    // whole ComponentInfo. Every other label gets a plain Token holding the name.
                    if ("ActivityInfo".equals(label)) {
                        AppInfoItem appInfoItem = new AppInfoItem();
                        appInfoItem.componentInfo = componentInfo;
                        items.add(appInfoItem);
                    } else {
                        items.add(new Token(componentInfo.name));
                    }
                }
            }
        }
    }

    // 列出权限和各类组件
    public void addPackageInfo(String packageName, PackageInfo packageInfo, int flag) {
        // flag holds the PackageManager flags packageInfo was fetched with. Each part it lacks is
        // fetched in a query of its own: permissions, activities, services, receivers and
        // providers.
        PackageDetailActivity activity = (PackageDetailActivity) this.visitor;
        PackageInfo permissionInfo;
        // When the bit is set, the caller's packageInfo already holds the permissions and is
        // reused. Otherwise a separate query with only that flag is made.
        if((flag & PackageManager.GET_PERMISSIONS) == 0) {
            permissionInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_PERMISSIONS, packageName);
        }
        else {
            permissionInfo = packageInfo;
        }

        String[] permissions = null;
        if(permissionInfo != null) {
            permissions = permissionInfo.requestedPermissions;
        }

        ArrayList items = (ArrayList) this.context;
        items.add(new MarkerStub());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RequestedPermissionInfo(");
        // The header count includes null entries, while the rows below skip null and empty names.
        items.add(new LabeledValue(stringBuilder.append(permissions == null ? 0 : permissions.length).append(")").toString(), ""));

        if (!CommonUtils.isArrayEmpty(permissions)) {
            for (String requestedPermission : permissions) {
                if ((requestedPermission != null) && (!TextUtils.isEmpty(requestedPermission))) {
                    items.add(new Token(requestedPermission));
                }
            }
        }

        // Excluded packages stop here, so they show permissions but no component sections.
        if (SignatureUtils.isExcludedApp(activity, packageName)) {
            return;
        }
        if ((flag & PackageManager.GET_ACTIVITIES) == 0) {
            PackageInfo packageInfoSafe = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_ACTIVITIES, packageName);
            // No activity list while launcher activities exist is treated as a failed query, not
            // an empty package. A warning row replaces the list, and the failure is reported only
            // while crash reporting is on (Logger2.callback set).
            if (packageInfoSafe == null && !AndroidUtils.isEmpty(getLaunchActivities(activity, packageName))) {
                items.add(new MarkerStub());
                items.add(new LabeledValue("ActivityInfo", ""));
                items.add(new Token(activity.getString(R.string.app_multi_launch_activity_warning)));
                // The package, OS release and device model are packed into the cause's message for
                // the crash report.
                String details = "package: " + packageName + ", system: " + Build.VERSION.RELEASE + ", model: " + Build.MODEL;
                if (Logger2.callback != null) {
                    CrashReport.postCatchedException(new TUE("Activities exceed binder limit", new RuntimeException(details)));
                }
            } else {
                // A null query result with no launcher activities falls through here and shows
                // "ActivityInfo(0)".
                addComponents("ActivityInfo", packageInfoSafe != null ? packageInfoSafe.activities : null);
            }
        } else {
            // The flag says packageInfo was fetched with activities, so its own array is used
            // without a new query.
            addComponents("ActivityInfo", packageInfo.activities);
        }
        PackageInfo serviceInfo;
        if ((flag & PackageManager.GET_SERVICES) == 0) {
            serviceInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_SERVICES, packageName);
        } else {
            serviceInfo = packageInfo;
        }
        addComponents("ServiceInfo", serviceInfo != null ? serviceInfo.services : null);
        PackageInfo receiverInfo;
        if ((flag & PackageManager.GET_RECEIVERS) == 0) {
            receiverInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_RECEIVERS, packageName);
        } else {
            receiverInfo = packageInfo;
        }
        addComponents("ReceiverInfo", receiverInfo != null ? receiverInfo.receivers : null);
        if ((flag & PackageManager.GET_PROVIDERS) == 0) {
            // packageInfo is reassigned here, so after this line it holds only provider data from
            // the separate query, or null.
            packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(PackageManager.GET_PROVIDERS, packageName);
        }
        addComponents("ProviderInfo", packageInfo != null ? packageInfo.providers : null);
    }

    /**
     * Appends the first-install and last-update rows, each formatted with
     * DateFormats.defaultFormat.
     */
    public void addInstallTimes(PackageInfo packageInfo) {
        Context context = (PackageDetailActivity) this.visitor;
        ((ArrayList) this.context).add(new LabeledValue(context.getString(R.string.date_installed_prompt), DateFormats.formatTime(packageInfo.firstInstallTime, DateFormats.defaultFormat)));
        ((ArrayList) this.context).add(new LabeledValue(context.getString(R.string.date_updated_prompt), DateFormats.formatTime(packageInfo.lastUpdateTime, DateFormats.defaultFormat)));
    }

    /**
     * Reads the "ad_auto_skip" preference once, defaulting to false, and caches it in source.
     * Later changes to the preference are not seen by this instance.
     */
    public boolean isAutoSkipEnabled() {
        Boolean enabled = (Boolean) this.source;
        if(enabled != null) {
            return enabled;
        }

        boolean value = AndroidUtils.getPreferenceBoolean((Context) this.visitor, "ad_auto_skip", false);
        this.source = value;
        return value;
    }

    /**
     * Detail role entry point. It resolves the package in locked, updates the page's title and
     * icon, rebuilds the row list and passes it to page.setupAdapter. It stops with a toast when
     * the name is empty, the package cannot be found, or it has no ApplicationInfo.
     */
    public void loadAppDetails() {
        if(TextUtils.isEmpty((String) this.locked)) {
            ToastUtils.showLongRes(((PackageDetailActivity) this.source).activity, R.string.unknown_problem_please_try_again);
            return;
        }

        PackageDetailActivity activity = (PackageDetailActivity) this.visitor;
        PackageDetailActivity page = (PackageDetailActivity) this.source;
        String pkgName = (String) this.locked;
        // The signature flag follows the API level: GET_SIGNATURES below 28,
        // GET_SIGNING_CERTIFICATES from 28. This matches where signatures are read below.
        boolean belowPie = AndroidUtils.isSdkBelow(Build.VERSION_CODES.P);
        int flags = PackageManager.GET_SIGNATURES;
        if(!belowPie) {
            flags = PackageManager.GET_SIGNING_CERTIFICATES;
        }

        // The first query asks for everything at once. If it fails, the retry asks only for
        // signatures, and flags keeps just that bit so addPackageInfo fetches each part on its
        // own.
        PackageInfo packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(flags | 0x100F, pkgName);
        if(packageInfo == null) {
            packageInfo = AppInfoManager.getInstance(activity).getPackageInfoSafe(flags, pkgName);
            if(packageInfo == null) {
                ToastUtils.showLongRes(page.activity, R.string.the_application_has_been_uninstalled);
                return;
            }
        }
        else {
            // On success the extra bits are recorded in flags, which tells addPackageInfo that
            // this packageInfo already holds those parts.
            flags |= 0x100F;
        }

        ApplicationInfo appInfo = packageInfo.applicationInfo;
        if(appInfo == null) {
            ToastUtils.showLongRes(page.activity, R.string.kind_failed);
            Logger2.logError("ApplicationInfo is null", new NullPointerException());
            return;
        }

        // The label is stored on the page and shown in the title before any rows are built.
        CharSequence appLabel = appInfo.loadLabel(AppInfoManager.getInstance(activity).packageManager);
        page.appName = appLabel;
        page.setTitle(page.getString(R.string.app_detail_page_title, new Object[]{appLabel}));
        try {
            // If the icon lookup fails, the page keeps whatever icon it had.
            page.iconView.setImageDrawable(AppInfoManager.getInstance(activity).packageManager.getApplicationIcon(pkgName));
        }
        catch(PackageManager.NameNotFoundException e) {
        }

        // A fresh list replaces the field, so repeated calls never stack rows. addPackageInfo and
        // addInstallTimes append to this same list.
        ArrayList items = new ArrayList();
        this.context = items;
        items.add(new LabeledValue(appInfo.loadLabel(AppInfoManager.getInstance(activity).packageManager), activity.getString(R.string.application_name)));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_name), pkgName));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_version_name), packageInfo.versionName));
        items.add(new LabeledValue(activity.getString(R.string.common_pkg_version_code), Integer.toString(packageInfo.versionCode)));
        // Excluded packages get no packer row and, further down, only install times instead of the
        // paths, signatures and launch sections.
        if(!SignatureUtils.isExcludedApp(activity, pkgName)) {
            String packageName = packageInfo.packageName;
            String appName = appInfo.name;
            synchronized (PackerSignature.class) {
                // Fills each packer's display label from its resource once per process. The flag
                // is set under the lock only after all labels are assigned.
                if(!PackerSignature.loaded) {
                    for(Object obj : PackerSignature.KNOWN_PACKERS) {
                        PackerSignature packerSignature = (PackerSignature)obj;
                        packerSignature.lab = activity.getString(packerSignature.nameResId);
                    }
                    PackerSignature.loaded = true;
                }
            }

            ArrayList nativeLibraries = AndroidUtils.listNativeLibraries(activity, packageName);
            PackerSignature matched = null;
            // Checks the packers in list order and the first match wins, because the labelled
            // break leaves both loops. appName is ApplicationInfo.name, the custom Application
            // class.
            search:
            for(Object obj : PackerSignature.KNOWN_PACKERS) {
                PackerSignature packerSignature = (PackerSignature)obj;
                // Type 1 compares the identifier with the Application class name as it is. Type 2
                // prefixes the package name: for package "com.ex" and identifier "Shell", it
                // matches appName "com.ex.Shell".
                if(packerSignature.type == 1) {
                    for(String identifier : packerSignature.identifiers) {
                        if(identifier.equals(appName)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
                else if(packerSignature.type == 2) {
                    for(String identifier : packerSignature.identifiers) {
                        if((packageName + "." + identifier).equals(appName)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
                else if(packerSignature.type == 3) {
                    // 没有原生库时跳过文件名标识
                    if(AndroidUtils.isEmpty(nativeLibraries)) {
                        continue;
                    }

                    // Type 3 matches when one of the package's native library names equals an
                    // identifier.
                    for(String identifier : packerSignature.identifiers) {
                        if(nativeLibraries.contains(identifier)) {
                            matched = packerSignature;
                            break search;
                        }
                    }
                }
            }

            // With no match, the row shows the generic third-party label, not an empty value.
            String packerLabel = matched != null ? matched.lab : activity.getString(R.string.other_third_party);
            items.add(new LabeledValue(activity.getString(R.string.app_packer), packerLabel));
        }

        items.add(new MarkerStub());
        // ApplicationInfo.minSdkVersion only exists from API 24, so older systems show no min row.
        if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            items.add(new LabeledValue(activity.getString(R.string.min_api_version), appInfo.minSdkVersion + getAndroidVersionText(appInfo.minSdkVersion)));
        }

        items.add(new LabeledValue(activity.getString(R.string.target_api_version), appInfo.targetSdkVersion + getAndroidVersionText(appInfo.targetSdkVersion)));
        items.add(new LabeledValue(activity.getString(R.string.pkg_uid), Integer.toString(appInfo.uid)));
        // The category depends only on FLAG_SYSTEM: system apps show the system label, all others
        // the other-app label.
        items.add(new LabeledValue(activity.getString(R.string.app_category), activity.getString((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? R.string.category_other_app : R.string.category_system)));
        items.add(new MarkerStub());
        if(SignatureUtils.isExcludedApp(activity, pkgName)) {
            this.addInstallTimes(packageInfo);
        }
        else {
            // The size row is added only when the APK path points to an existing regular file, but
            // the path row below is always added.
            if(!TextUtils.isEmpty(appInfo.publicSourceDir)) {
                File apkFile = new File(appInfo.publicSourceDir);
                if(apkFile.exists() && apkFile.isFile()) {
                    items.add(new LabeledValue(activity.getString(R.string.total_size), CommonUtils.getFormattedFileSize(appInfo.publicSourceDir, true)));
                }
            }

            items.add(new LabeledValue(activity.getString(R.string.application_apk_path), appInfo.publicSourceDir));
            if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                // From API 26 split names are available. Rows are indented by two spaces and
                // labelled with the split name, and only when both arrays are present and the same
                // length, so that index i pairs them.
                if((appInfo.splitNames != null) && appInfo.splitSourceDirs != null && appInfo.splitSourceDirs.length > 0 && appInfo.splitSourceDirs.length == appInfo.splitNames.length) {
                    for(int i = 0; i < appInfo.splitSourceDirs.length; ++i) {
                        items.add(new LabeledValue("  " + appInfo.splitNames[i], appInfo.splitSourceDirs[i]));
                    }
                }
            }
            else if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && (appInfo.splitSourceDirs != null) && appInfo.splitSourceDirs.length > 0) {
                // Before API 26 there are no split names, so each split path gets a row with an
                // empty label.
                for(int i = 0; i < appInfo.splitSourceDirs.length; ++i) {
                    items.add(new LabeledValue("", appInfo.splitSourceDirs[i]));
                }
            }

            String secondaryLibDir = "";
            if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                // The secondary native library directory is read by reflection. When present it is
                // put on its own line under the primary one by the leading "\r\n".
                secondaryLibDir = ((String)AndroidUtils.getFieldValue(appInfo, "secondaryNativeLibraryDir", true));
                if(!TextUtils.isEmpty(secondaryLibDir)) {
                    secondaryLibDir = "\r\n" + secondaryLibDir;
                }
            }

            // Reflection may return null, and the primary directory is also null-guarded, so the
            // concatenated value never contains "null".
            if(secondaryLibDir == null) {
                secondaryLibDir = "";
            }

            items.add(new LabeledValue(activity.getString(R.string.application_lib_path), CommonUtils.toNonNullString(appInfo.nativeLibraryDir) + secondaryLibDir));
            items.add(new LabeledValue(activity.getString(R.string.application_data_path), appInfo.dataDir));
            items.add(new MarkerStub());
            // The signers are read from the same field whose flag was requested earlier, picked by
            // the same API 28 split.
            Signature[] signatures = null;
            if(AndroidUtils.isSdkBelow(Build.VERSION_CODES.P)) {
                signatures = packageInfo.signatures;
            }
            else {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if(signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                }
            }

            if(!CommonUtils.isArrayEmpty(signatures)) {
                MessageDigest sha1;
                MessageDigest md5 = null;
                try {
                    // Each digest is obtained on its own, so a missing algorithm only replaces its
                    // own value with an "... Exception" text.
                    sha1 = MessageDigest.getInstance("SHA-1");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get sha1 error", e);
                    sha1 = null;
                }

                MessageDigest sha256;
                try {
                    sha256 = MessageDigest.getInstance("SHA-256");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get sha256 error", e);
                    sha256 = null;
                }

                try {
                    md5 = MessageDigest.getInstance("MD5");
                }
                catch(NoSuchAlgorithmException e) {
                    Logger2.logError("addSignatureInfo get md5 error", e);
                }

                // The number suffix such as " 1" or " 2" is added only when the array has more
                // than one entry. count advances only for non-null signatures, so numbering skips
                // nulls.
                boolean multiple = signatures.length > 1;
                int length = signatures.length;
                int index = 0;
                int count = 0;
                while(index < length) {
                    Signature signature = signatures[index];
                    if(signature != null) {
                        ++count;
                        // digest(bytes) completes and resets each MessageDigest, so the same
                        // instances can be reused for the next signature.
                        byte[] bytes = signature.toByteArray();
                        items.add(new LabeledValue(activity.getString(R.string.signature_md5_hash) + (multiple ? " " + count : ""), (md5 == null ? "MD5 Exception" : SignatureUtils.toHexDigest(md5.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha1_hash) + (multiple ? " " + count : ""), (sha1 == null ? "SHA1 Exception" : SignatureUtils.toHexDigest(sha1.digest(bytes)))));
                        items.add(new LabeledValue(activity.getString(R.string.signature_sha256_hash) + (multiple ? " " + count : ""), (sha256 == null ? "SHA256 Exception" : SignatureUtils.toHexDigest(sha256.digest(bytes)))));
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        try {
                            // The raw signature bytes are parsed as an X.509 certificate to get
                            // key and certificate details.
                            CertificateFactory factory = CertificateFactory.getInstance("X509");
                            if(factory != null) {
                                X509Certificate certificate = (X509Certificate)factory.generateCertificate(stream);
                                if(certificate != null) {
                                    PublicKey publicKey = certificate.getPublicKey();
                                    if(publicKey != null) {
                                        // Rows depend on the key type. RSA shows the exponent and
                                        // modulus, DSA the P, Q, G and Y parameters in hex, EC the
                                        // curve and point coordinates in hex, and any other type
                                        // shows "unknown".
                                        if((publicKey instanceof RSAPublicKey)) {
                                            RSAPublicKey rsaKey = (RSAPublicKey)publicKey;
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), rsaKey.getAlgorithm()));
                                            items.add(new LabeledValue(activity.getString(R.string.public_key_exponent), CommonUtils.toNonNullString(rsaKey.getPublicExponent())));
                                            BigInteger modulus = rsaKey.getModulus();
                                            if(modulus != null) {
                                                // The modulus is shown in decimal and its bit length
                                                // separately, for example 2048 for a 2048-bit key.
                                                items.add(new LabeledValue(activity.getString(R.string.public_key_key_modulus), modulus.toString(10)));
                                                items.add(new LabeledValue(activity.getString(R.string.public_key_key_modulus_length), Integer.toString(modulus.bitLength())));
                                            }
                                        }
                                        else if((publicKey instanceof DSAPublicKey)) {
                                            DSAPublicKey dsaKey = (DSAPublicKey)publicKey;
                                            DSAParams params = dsaKey.getParams();
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), dsaKey.getAlgorithm()));
                                            if(params != null) {
                                                items.add(new LabeledValue("Public Key P", CommonUtils.toHexString(params.getP())));
                                                items.add(new LabeledValue("Public Key Q", CommonUtils.toHexString(params.getQ())));
                                                items.add(new LabeledValue("Public Key G", CommonUtils.toHexString(params.getG())));
                                                items.add(new LabeledValue("Public Key Y", CommonUtils.toHexString(dsaKey.getY())));
                                            }
                                        }
                                        else if((publicKey instanceof ECPublicKey)) {
                                            ECPublicKey ecKey = (ECPublicKey)publicKey;
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), ecKey.getAlgorithm()));
                                            ECParameterSpec params = ecKey.getParams();
                                            if((params != null) && (params.getCurve() != null)) {
                                                items.add(new LabeledValue("Elliptic Curve", params.getCurve().toString()));
                                            }

                                            ECPoint point = ecKey.getW();
                                            if(point != null) {
                                                items.add(new LabeledValue("EC Point X", CommonUtils.toHexString(point.getAffineX())));
                                                items.add(new LabeledValue("EC Point Y", CommonUtils.toHexString(point.getAffineY())));
                                            }
                                        }
                                        else {
                                            items.add(new LabeledValue(activity.getString(R.string.certificate_type), activity.getString(R.string.unknown)));
                                        }
                                    }
                                    else {
                                        items.add(new LabeledValue(activity.getString(R.string.certificate_type), activity.getString(R.string.unknown)));
                                    }

                                    // Owner, issuer, version and algorithm go through
                                    // toStringSafe. Format is a fixed "X.509" because the factory
                                    // above only parses X.509.
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_owner) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getSubjectX500Principal())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_issuer) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getIssuerX500Principal())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_format) + (multiple ? " " + count : ""), "X.509"));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_version) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getVersion())));
                                    // The serial number is shown in base 16.
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_serial_number) + (multiple ? " " + count : ""), certificate.getSerialNumber().toString(16)));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_sigalg) + (multiple ? " " + count : ""), AndroidUtils.toStringSafe(certificate.getSigAlgName())));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_valid_from) + (multiple ? " " + count : ""), certificate.getNotBefore().toLocaleString()));
                                    items.add(new LabeledValue(activity.getString(R.string.certificate_valid_until) + (multiple ? " " + count : ""), certificate.getNotAfter().toLocaleString()));
                                    // 只显示第一个可解析证书的详细信息
                                    break;
                                }
                            }
                        }
                        catch(CertificateException e) {
                            Logger2.logError("addSignatureInfo get info error", e);
                            // A parse failure also leaves the loop, so no rows are added for any
                            // later signature. A null certificate instead moves on to the next
                            // signature.
                            break;
                        }
                    }

                    ++index;
                }
            }

            items.add(new MarkerStub());
            // Launcher activity names are joined with "\r\n" into one row. No launcher activities
            // gives null, and the row is skipped.
            ArrayList launchActivities = getLaunchActivities(activity, pkgName);
            String launchNames;
            if(AndroidUtils.isEmpty(launchActivities)) {
                launchNames = null;
            }
            else {
                StringBuilder stringBuilder = new StringBuilder();

                for(Object obj : launchActivities) {
                    ActivityInfo activityInfo = (ActivityInfo)obj;
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append("\r\n");
                    }

                    stringBuilder.append(activityInfo.name);
                }

                launchNames = stringBuilder.toString();
            }

            if(!TextUtils.isEmpty(launchNames)) {
                items.add(new LabeledValue(activity.getString(R.string.application_launch_activities), launchNames));
            }

            // className is the package's custom Application class. The row appears only when one
            // is declared.
            if(!TextUtils.isEmpty(appInfo.className)) {
                items.add(new LabeledValue(activity.getString(R.string.application_custom_application), appInfo.className));
            }

            if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                // primaryCpuAbi is read by reflection from API 21 and is shown only when
                // non-empty.
                String cpuAbi = (String)AndroidUtils.getFieldValue(appInfo, "primaryCpuAbi", true);
                if(!TextUtils.isEmpty(cpuAbi)) {
                    items.add(new LabeledValue(activity.getString(R.string.application_primary_cpu_abi), cpuAbi));
                }
            }

            items.add(new MarkerStub());
            this.addInstallTimes(packageInfo);
        }

        // flags tells addPackageInfo which parts packageInfo already holds. For excluded packages
        // it adds only permissions.
        this.addPackageInfo(pkgName, packageInfo, flags);
        // The finished list is handed to the page only after every section has been appended.
        page.setupAdapter((ArrayList) this.context);
    }
}
