/*
 * ShareFileInfo subtype that passes title, content and info to the superclass.
 */
package app.nativelib;

public final class TextItem extends ShareFileInfo {
    public TextItem(String title, String content, String info) {
        super(title, content, info);
    }
}
