/*
 * Builds a file path under the app's documents directory, writes or copies data there on the
 * calling thread, and reports the outcome by posting a message to a Handler held by the payload
 * object. The payload and target must match the kind: kinds 0 and 21 need a service and a
 * UINodeInfo, and kind 1 needs an ApkPullTask and a source path String, or the casts throw. Any
 * other kind makes run do nothing.
 */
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
     * The object whose context and Handler each case uses; its type is decided by kind.
     */
    public final Object payload;
    /**
     * A UINodeInfo for kinds 0 and 21, or the source file path String for kind 1.
     */
    public Object target;

    public TaskDispatcher(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        // No default branch, so an unlisted kind returns without sending any message.
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                AutoSwitchAccessibilityService service = (AutoSwitchAccessibilityService) payload;
                sb.append(AppUtils.getAppDocumentsPath(service.context));
                String separator = File.separator;
                sb.append(separator).append("debug").append(separator);
                UINodeInfo uINodeInfo = (UINodeInfo) target;
                sb.append(uINodeInfo.getPackageName());
                sb.append(separator);
                // The node's class name is the file name; if it is empty, the formatted current
                // time is used instead, giving e.g. debug/<package>/<timestamp>.txt.
                sb.append(TextUtils.isEmpty(uINodeInfo.getClassName()) ? DateFormats.formatTime(System.currentTimeMillis(), BaseActivity.timestampFormat) : uINodeInfo.getClassName());
                sb.append(".txt");
                String path = sb.toString();
                File file = new File(path);
                // The path always contains a separator, so getParentFile is not null here.
                if (!file.exists()) {
                    // Only the parent directories are created; writeTextFile creates the file itself.
                    file.getParentFile().mkdirs();
                }
                try {
                    CommonUtils.writeTextFile(path, UINodeInfo.toXMLLayout(service.context, uINodeInfo, 0), false);
                } catch (Exception e) {
                    // The busy flag is cleared on both the failure and success branches, so a
                    // failed write does not leave it set.
                    service.busyFlag.set(false);
                    Handler handler = service.eventHandler;
                    handler.sendMessage(handler.obtainMessage(2));
                    return;
                }
                service.busyFlag.set(false);
                Handler handler = service.eventHandler;
                // Message 1 carries the written path; message 2, sent without an object, reports a
                // failure.
                handler.sendMessage(handler.obtainMessage(1, path));
                return;
            }
            case 1: {
                ApkPullTask apkPullTask = (ApkPullTask) payload;
                DrawableHolder appInfo = apkPullTask.accountInfo;
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.getAppDocumentsPath(apkPullTask));
                String separator = File.separator;
                sb.append(separator);
                sb.append("apk");
                sb.append(separator);
                // The name is the asset name, a space, then the current time, so repeated pulls of
                // the same asset get distinct files.
                sb.append(appInfo.assetName);
                sb.append(" ");
                sb.append(DateFormats.formatTime(System.currentTimeMillis(), BaseActivity.timestampFormat));
                sb.append(".apk");
                String path = sb.toString();
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    // target is the path of the APK to copy from.
                    CommonUtils.copyFile((String) target, file.getPath());
                } catch (Exception e) {
                    Handler handler = apkPullTask.activityHelper;
                    handler.sendMessage(handler.obtainMessage(3));
                    Log.e("PullerA", "", e);
                    return;
                }
                Handler handler = apkPullTask.activityHelper;
                // On success message 2 carries the apk directory rather than the file path; a
                // failed copy sends message 3 and logs the exception.
                handler.sendMessage(handler.obtainMessage(2, file.getParentFile().getPath()));
                return;
            }
            case 21: {
                StringBuilder sb = new StringBuilder();
                InspectorService inspectorService = (InspectorService) payload;
                sb.append(AppUtils.getAppDocumentsPath(inspectorService.serviceContext));
                String separator = File.separator;
                sb.append(separator).append("layout").append(separator);
                UINodeInfo uINodeInfo = (UINodeInfo) target;
                sb.append(uINodeInfo.getPackageName());
                sb.append(separator);
                // The order is the reverse of kind 0: the static cachedText, shared by every
                // InspectorService, is preferred, and the node's class name is used only when it
                // is empty.
                sb.append(TextUtils.isEmpty(InspectorService.cachedText) ? uINodeInfo.getClassName() : InspectorService.cachedText);
                sb.append(".txt");
                String path = sb.toString();
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    CommonUtils.writeTextFile(path, UINodeInfo.toXMLLayout(inspectorService.serviceContext, uINodeInfo, 0), false);
                } catch (Exception e) {
                    inspectorService.permissionRequestPending.set(false);
                    Handler handler = inspectorService.actionHandler;
                    handler.sendMessage(handler.obtainMessage(2));
                    return;
                }
                // The pending flag is cleared after the write, whether it worked or not. Message 1
                // carries the path, and message 2 reports a failure.
                inspectorService.permissionRequestPending.set(false);
                Handler handler = inspectorService.actionHandler;
                handler.sendMessage(handler.obtainMessage(1, path));
                return;
            }
        }
    }
}
