package app.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable settings for a web screen. Most setters return this for chaining. The
 * lower-case-named setters near the end return void.
 */
public class WebViewParams implements Parcelable {
    /**
     * Reads must follow the exact order of writeToParcel. Each boolean takes one byte, and any
     * nonzero value means true. A new field must be added at the same position in both methods.
     */
    public WebViewParams(Parcel parcel) {
        this.isAutoSetTitle = parcel.readByte() != (byte) 0;
        this.isAutoSetSubTitle = parcel.readByte() != (byte) 0;
        this.shareAttachmentText = parcel.readString();
        this.initTitle = parcel.readString();
        this.initSubTitle = parcel.readString();
        this.initUrl = parcel.readString();
        this.uaAppName = parcel.readString();
        this.isShareable = parcel.readByte() != (byte) 0;
        this.isShortcutable = parcel.readByte() != (byte) 0;
        this.isCopyLinkable = parcel.readByte() != (byte) 0;
        this.isZoomable = parcel.readByte() != (byte) 0;
        this.isZoomChecked = parcel.readByte() != (byte) 0;
        this.isOpenWithOtherApp = parcel.readByte() != (byte) 0;
        this.isSubtitleShowFullUrl = parcel.readByte() != (byte) 0;
        this.isShowOverrideFailTips = parcel.readByte() != (byte) 0;
        this.isFindAble = parcel.readByte() != (byte) 0;
        this.isFindShowed = parcel.readByte() != (byte) 0;
    }

    /**
     * The Parcel constructor overwrites every field, so these initial values only apply to new
     * WebViewParams(). isAutoSetTitle starts false while isAutoSetSubTitle starts true.
     */
    private boolean isAutoSetTitle;
    private boolean isAutoSetSubTitle = true;
    private String shareAttachmentText = null;
    private String initTitle;
    private String initSubTitle;
    private String initUrl;
    private String uaAppName = null;
    private boolean isShareable = true;
    private boolean isShortcutable = true;
    private boolean isCopyLinkable = true;
    private boolean isZoomable = true;
    private boolean isZoomChecked = false;
    private boolean isOpenWithOtherApp = true;
    private boolean isSubtitleShowFullUrl = false;
    private boolean isShowOverrideFailTips = true;
    private boolean isFindAble = true;
    private boolean isFindShowed = false;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are returned.
        return 0;
    }

    public String getInitSubTitle() {
        return this.initSubTitle;
    }

    public String getInitTitle() {
        return this.initTitle;
    }

    public String getInitUrl() {
        return this.initUrl;
    }

    public String getShareAttachmentText() {
        return this.shareAttachmentText;
    }

    /**
     * getUAAppName and getUaAppName read the same field. setUAAppName and setUaAppName both write
     * it.
     */
    public String getUAAppName() {
        return this.uaAppName;
    }

    public boolean isAutoSetSubTitle() {
        return this.isAutoSetSubTitle;
    }

    public boolean isAutoSetTitle() {
        return this.isAutoSetTitle;
    }

    public boolean isCopyLinkable() {
        return this.isCopyLinkable;
    }

    public boolean isFindAble() {
        return this.isFindAble;
    }

    public boolean isFindShowed() {
        return this.isFindShowed;
    }

    public boolean isOpenWithOtherApp() {
        return this.isOpenWithOtherApp;
    }

    public boolean isShareable() {
        return this.isShareable;
    }

    public boolean isShortcutable() {
        return this.isShortcutable;
    }

    public boolean isShowOverrideFailTips() {
        return this.isShowOverrideFailTips;
    }

    public boolean isSubtitleShowFullUrl() {
        return this.isSubtitleShowFullUrl;
    }

    public boolean isZoomChecked() {
        return this.isZoomChecked;
    }

    public boolean isZoomable() {
        return this.isZoomable;
    }

    public WebViewParams setAutoSetSubTitle(boolean autoSetSubTitle) {
        this.isAutoSetSubTitle = autoSetSubTitle;
        return this;
    }

    public WebViewParams setAutoSetTitle(boolean autoSetTitle) {
        this.isAutoSetTitle = autoSetTitle;
        return this;
    }

    public WebViewParams setCopyLinkable(boolean copyLinkable) {
        this.isCopyLinkable = copyLinkable;
        return this;
    }

    public WebViewParams setInitSubTitle(String initSubTitle) {
        this.initSubTitle = initSubTitle;
        return this;
    }

    public WebViewParams setInitTitle(String initTitle) {
        this.initTitle = initTitle;
        return this;
    }

    public WebViewParams setInitUrl(String initUrl) {
        this.initUrl = initUrl;
        return this;
    }

    public WebViewParams setOpenWithOtherApp(boolean openWithOtherApp) {
        this.isOpenWithOtherApp = openWithOtherApp;
        return this;
    }

    public WebViewParams setShareAttachmentText(String shareAttachmentText) {
        this.shareAttachmentText = shareAttachmentText;
        return this;
    }

    public WebViewParams setShareable(boolean shareable) {
        this.isShareable = shareable;
        return this;
    }

    public WebViewParams setShortcutable(boolean shortcutable) {
        this.isShortcutable = shortcutable;
        return this;
    }

    public WebViewParams setShowOverrideFailTips(boolean showOverrideFailTips) {
        this.isShowOverrideFailTips = showOverrideFailTips;
        return this;
    }

    public WebViewParams setUAAppName(String UAAppName) {
        this.uaAppName = UAAppName;
        return this;
    }

    public WebViewParams setZoomChecked(boolean zoomChecked) {
        this.isZoomChecked = zoomChecked;
        return this;
    }

    public WebViewParams setZoomable(boolean zoomable) {
        this.isZoomable = zoomable;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Wire order: two flag bytes, then five strings, then ten flag bytes. The Parcel
        // constructor reads them back in this order.
        parcel.writeByte(this.isAutoSetTitle ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isAutoSetSubTitle ? (byte) 1 : (byte) 0);
        parcel.writeString(this.shareAttachmentText);
        parcel.writeString(this.initTitle);
        parcel.writeString(this.initSubTitle);
        parcel.writeString(this.initUrl);
        parcel.writeString(this.uaAppName);
        parcel.writeByte(this.isShareable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isShortcutable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isCopyLinkable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isZoomable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isZoomChecked ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isOpenWithOtherApp ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isSubtitleShowFullUrl ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isShowOverrideFailTips ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isFindAble ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isFindShowed ? (byte) 1 : (byte) 0);
    }

    /**
     * Parcel finds the factory through a static field that must be named CREATOR.
     */
    public static final Parcelable.Creator<WebViewParams> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<WebViewParams>() {
            @Override
            public WebViewParams createFromParcel(Parcel in) {
                return new WebViewParams(in);
            }

            @Override
            public WebViewParams[] newArray(int size) {
                return new WebViewParams[size];
            }
        };
    }

    public String getUaAppName() {
        return this.uaAppName;
    }

    /**
     * Returns void, so it cannot be chained like the earlier setters.
     */
    public void setSubtitleShowFullUrl(boolean subtitleShowFullUrl) {
        this.isSubtitleShowFullUrl = subtitleShowFullUrl;
    }

    public void setFindAble(boolean findAble) {
        this.isFindAble = findAble;
    }

    public void setFindShowed(boolean findShowed) {
        this.isFindShowed = findShowed;
    }

    public void setUaAppName(String uaAppName) {
        this.uaAppName = uaAppName;
    }

    /**
     * Leaves every field at its initial value declared above.
     */
    public WebViewParams() {

    }

}
