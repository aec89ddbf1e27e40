package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util3.ActivityLauncher;
import app.viewer.TextViewerActivity;
import app.viewer.ViewerBase;

/**
 * Builds the extras and intents of the in-app web page (read by WebActivity) and of the text
 * viewer, and starts them. A null page class means the plain web page, ViewerBase.
 */
public final class ShareIntentFactory {

    public static Bundle createArgs(String url, String title, String subTitle, String shareAttachmentText, String name) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("subTitle", subTitle);
        args.putString("shareAttachmentText", shareAttachmentText);
        args.putString("name", name);
        return args;
    }

    public static void startPage(Context context, Class<?> cls, Bundle args) {
        startPage(context, cls, args, false);
    }

    public static void startPage(Context context, Class<?> cls, Bundle args, boolean newTask) {
        Intent intent = new Intent(context, cls == null ? ViewerBase.class : cls).putExtras(args);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.getInstance().tryStartActivity(context, intent);
    }

    public static void openWebPage(Context context, String url, String title, String subTitle, String shareAttachmentText, String name) {
        startPage(context, null, createArgs(url, title, subTitle, shareAttachmentText, name));
    }

    /**
     * For home-screen shortcuts, which need an action.
     */
    public static Intent buildIntent(Context context, String url, String title, String subTitle, String shareAttachmentText, Class<?> cls) {
        return new Intent(context, cls == null ? ViewerBase.class : cls).setAction(Intent.ACTION_VIEW)
                .putExtras(createArgs(url, title, subTitle, shareAttachmentText, null));
    }

    public static Intent createIntent(Context context, String filePath) {
        return new Intent(context, TextViewerActivity.class).setAction(Intent.ACTION_VIEW).putExtra("fp", filePath);
    }

    public static Intent createShareIntent(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
