package app.automation.accessibility;

import app.inspector.InspectorService;
import app.tips.DrawableHolder;
import app.tips.UINodeInfo;
import app.adskip.ApkPullTask;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.common.utils.AppUtils;
import export.BaseActivity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}: 0 writes a UI dump
 * of the accessibility service, 1 copies an APK for ApkPullTask, 21 writes a layout dump of the
 * inspector.
 */
public final class TaskDispatcher implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    /**
     * What payload and target hold depends on kind. run() casts them without checks, so a
     * mismatched pair fails with ClassCastException.
     */
    public final Object payload;
    public Object target;

    /**
     * The first argument is stored as payload and the third as target, opposite to their parameter
     * names.
     */
    public TaskDispatcher(Object target, int kind, Object payload) {
        this.kind = kind;
        this.payload = target;
        this.target = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Builds <storage>/debug/<package>/<name>.txt, where name is the node's class
                // name, or a timestamp when that is empty.
                StringBuilder sb = new StringBuilder();
                AutoSwitchAccessibilityService service = (AutoSwitchAccessibilityService) payload;
                sb.append(AppUtils.getAppDocumentsPath(service.context));
                String separator = File.separator;
                sb.append(separator).append("debug").append(separator);
                UINodeInfo uINodeInfo = (UINodeInfo) target;
                sb.append(uINodeInfo.getPackageName());
                sb.append(separator);
                sb.append(TextUtils.isEmpty(uINodeInfo.getClassName()) ? DateFormats.formatTime(System.currentTimeMillis(), BaseActivity.timestampFormat) : uINodeInfo.getClassName());
                sb.append(".txt");
                String path = sb.toString();
                File file = new File(path);
                if (!file.exists()) {
                    // Only the parent directories are created; writeTextFile creates the file itself.
                    file.getParentFile().mkdirs();
                }
                try {
                    CommonUtils.writeTextFile(path, UINodeInfo.toXMLLayout(service.context, uINodeInfo, 0), false);
                } catch (Exception e) {
                    service.busyFlag.set(false);
                    Handler handler2 = service.eventHandler;
                    handler2.sendMessage(handler2.obtainMessage(2));
                    return;
                }
                service.busyFlag.set(false);
                Handler handler = service.eventHandler;
                // Message 1 carries the full path of the written file.
                handler.sendMessage(handler.obtainMessage(1, path));
                return;
            }
            case 1: {
                ApkPullTask apkPullTask = (ApkPullTask) payload;
                DrawableHolder appInfo = apkPullTask.accountInfo;
                // Builds <storage>/apk/<label> <timestamp>.apk, with the timestamp in
                // BaseActivity.timestampFormat. Two pulls of one app in the same formatted time
                // map to the same file.
                StringBuilder sb3 = new StringBuilder();
                sb3.append(AppUtils.getAppDocumentsPath(apkPullTask));
                String separator = File.separator;
                sb3.append(separator);
                sb3.append("apk");
                sb3.append(separator);
                sb3.append(appInfo.assetName);
                sb3.append(" ");
                sb3.append(DateFormats.formatTime(System.currentTimeMillis(), BaseActivity.timestampFormat));
                sb3.append(".apk");
                String path = sb3.toString();
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    // target must be the source path as a String.
                    CommonUtils.copyFile((String) target, file.getPath());
                } catch (Exception e2) {
                    Handler handler4 = apkPullTask.activityHelper;
                    handler4.sendMessage(handler4.obtainMessage(3));
                    Log.e("PullerA", "", e2);
                    return;
                }
                Handler handler3 = apkPullTask.activityHelper;
                // Message 2 carries the directory of the copy; message 3 reports a failed copy.
                handler3.sendMessage(handler3.obtainMessage(2, file.getParentFile().getPath()));
                return;
            }
            case 21: {
                // Builds <storage>/layout/<package>/<name>.txt. Here cachedText wins when
                // non-empty and the class name is the fallback, the reverse of kind 0.
                StringBuilder sb5 = new StringBuilder();
                InspectorService inspectorService = (InspectorService) payload;
                sb5.append(AppUtils.getAppDocumentsPath(inspectorService.serviceContext));
                String separator = File.separator;
                sb5.append(separator).append("layout").append(separator);
                UINodeInfo uINodeInfo2 = (UINodeInfo) target;
                sb5.append(uINodeInfo2.getPackageName());
                sb5.append(separator);
                sb5.append(TextUtils.isEmpty(InspectorService.cachedText) ? uINodeInfo2.getClassName() : InspectorService.cachedText);
                sb5.append(".txt");
                String path = sb5.toString();
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    CommonUtils.writeTextFile(path, UINodeInfo.toXMLLayout(inspectorService.serviceContext, uINodeInfo2, 0), false);
                } catch (Exception e15) {
                    inspectorService.permissionRequestPending.set(false);
                    Handler handler6 = inspectorService.actionHandler;
                    handler6.sendMessage(handler6.obtainMessage(2));
                    return;
                }
                // The pending flag is cleared after the write, whether it worked or not. Message 1
                // carries the path, and message 2 reports a failure.
                inspectorService.permissionRequestPending.set(false);
                Handler handler5 = inspectorService.actionHandler;
                handler5.sendMessage(handler5.obtainMessage(1, path));
                return;
            }
        }
    }
}
