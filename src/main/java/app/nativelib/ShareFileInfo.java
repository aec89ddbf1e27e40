package app.nativelib;

import adapter.AppInfoMarker;

/**
 * One row of the native-library lists: title, size or path text, and the file path it stands for.
 */
public class ShareFileInfo implements AppInfoMarker {
    public final String title;
    public final String content;
    public final String info;

    public ShareFileInfo(String title, String content, String info) {
        this.title = title;
        this.content = content;
        this.info = info;
    }
}
