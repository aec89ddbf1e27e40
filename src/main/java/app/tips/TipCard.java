/*
 * Describes one tip entry: a label (plain string or string resource), an icon (resource, URL or
 * text), a target path, language and display-area masks, SDK and date windows, and an optional
 * corner badge with a repeat interval. isShow, isVersionValid and isDateValid test the entry
 * against a language bit, an SDK level and today's date. getName(Context) resolves the label.
 * isShowCornerTipNow compares the current time with a last-exposure time read through
 * AppUtils.getLongPreference under ItemViewFactory.createCacheKey. The object travels as a
 * Parcelable; the click listener is left out of the parcel but still counts in equals and
 * hashCode.
 */
package app.tips;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import app.common.utils.AppUtils;
import adapter.AppInfoMarker;
import list.ItemViewFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class TipCard implements AppInfoMarker, Parcelable {
	
    /**
     * The distinct bits 1, 16 and 256 let several areas be combined in one int; DISPLAY_AREA_NONE
     * is the zero default.
     */
    public static final int DISPLAY_AREA_NONE = 0;
    public static final int DISPLAY_AREA_TOP = 1;   
    public static final int DISPLAY_AREA_CENTER = 1 << 4;
    public static final int DISPLAY_AREA_BOTTOM = 1 << 8;


    /**
     * These are plain codes 1, 2 and 3, not bits: 3 equals 1 | 2, so they cannot be combined as a
     * mask.
     */
    public static final int ICON_TYPE_LOCAL_IMAGE_RES = 1;
    public static final int ICON_TYPE_ONLINE_IMAGE = 1 << 1;
    public static final int ICON_TYPE_TEXT = 3;
	
    public static final int PATH_COMPONENT = 3;
	// 应用内链接
    public static final int PATH_URL_IN_APP = 1;
	// 应用外URI
    public static final int PATH_URI = 4;
	// 本地安装包
	public static final int PATH_LOCAL_PACKAGE = 2;
	// URL
    public static final int PATH_URL = 5;

	/**
	 * The hex digits set bits 0, 4, 8 up to 28, so SHOW_ALL passes isShow for both SHOW_ONLY_EN
	 * (bit 0) and SHOW_ONLY_ZH_CN (bit 4), while SHOW_NOT passes for none.
	 */
	public static final int SHOW_ALL = 0x11111111;
	public static final int SHOW_ONLY_EN = 1;
	public static final int SHOW_ONLY_ZH_CN = SHOW_ONLY_EN << 4;
	public static final int SHOW_NOT = 0;

	/**
	 * isShowCornerTipNow matches these by string value in its switch; any other string matches
	 * none of the cases.
	 */
	public static final String UNIT_SECOND = "second";
	public static final String UNIT_MINUTE = "minute";
	public static final String UNIT_HOUR = "hour";
	public static final String UNIT_DAY = "day";
	
	/**
	 * Required by Parcelable; it delegates to the Parcel constructor.
	 */
	public static final Creator<TipCard> CREATOR = new Creator<TipCard>() {
		@Override
		public TipCard createFromParcel(Parcel in) {
			return new TipCard(in);
		}

		@Override
		public TipCard[] newArray(int size) {
			return new TipCard[size];
		}
	};

	private String id;
	private String name;
	private String eventId;
	/**
	 * -1 marks no resource, and getName(Context) uses only values above 0.
	 */
	private int nameResId = -1;
	/**
	 * The listener is never parceled but takes part in equals and hashCode.
	 */
	private View.OnClickListener onClickListener;
	private int iconResId = -1;
	private String iconUrl;
	private String iconText;
	private int show = SHOW_ALL;
	private int displayArea = DISPLAY_AREA_NONE;
	private String copyText;
	private String toast;
	/**
	 * -1 leaves that side of the SDK range open in isVersionValid.
	 */
	private int minSdkVersion = -1;
	private int maxSdkVersion = -1;
	private boolean isShowCornerTip = false;
	 private String cornerTipIconUrl;
	 /**
	  * With this default unit and an interval of 1, the badge can come back once per calendar day,
	  * from midnight.
	  */
	 public String cornerTipIntervalUnit = TipCard.UNIT_DAY;
	 public String path;
	 private String beginDate;
	 private String endDate;
	 public int cornerTipInterval = 1;
	private int iconType = ICON_TYPE_LOCAL_IMAGE_RES;
	private boolean isSpace = false;
	public int pathType = PATH_LOCAL_PACKAGE;

    public TipCard() {}
	
    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value,
     * since Parcel has no field names.
     */
    public TipCard(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		nameResId = parcel.readInt();
		iconType = parcel.readInt();
		iconResId = parcel.readInt();
		iconUrl = parcel.readString();
		iconText = parcel.readString();
		show = parcel.readInt();
		displayArea = parcel.readInt();
		pathType = parcel.readInt();
		path = parcel.readString();
		eventId = parcel.readString();
		copyText = parcel.readString();
		toast = parcel.readString();
		cornerTipIntervalUnit = parcel.readString();
		cornerTipInterval = parcel.readInt();
		minSdkVersion = parcel.readInt();
		maxSdkVersion = parcel.readInt();
		isShowCornerTip = parcel.readByte() != 0;
		cornerTipIconUrl = parcel.readString();
		isSpace = parcel.readByte() != 0;
		beginDate = parcel.readString();
		endDate = parcel.readString();
	}

	/**
	 * Returns false whenever the badge is turned off. Otherwise the badge shows if the card has
	 * never been exposed (stored value 0). With a nonzero interval it also shows once the current
	 * time is strictly after the last exposure plus the interval, rounded down to the start of
	 * that unit. This method only reads the timestamp.
	 */
	public static boolean isShowCornerTipNow(Context context, TipCard tipCard) {

		// A missing preference gives the default 0, which the checks below treat as never exposed.
		long lastExposureTime = AppUtils.getLongPreference(0L, context, ItemViewFactory.createCacheKey(tipCard));

		if (tipCard.isShowCornerTip()) {
			// An interval of 0 means the badge shows once, only while no exposure has been
			// recorded.
			if (tipCard.getCornerTipInterval() == 0) {
				return lastExposureTime == 0;
			}
			if (lastExposureTime == 0) {
				return true;
			}
			Calendar displayTime = Calendar.getInstance();
			// 下次到期时间
			displayTime.setTimeInMillis(lastExposureTime);

			// The unit must not be null, since a switch on a null String throws
			// NullPointerException. An unknown unit matches no case, so the due time stays at the
			// last exposure itself and the badge shows right after it.
			switch (tipCard.getCornerTipIntervalUnit()) {
				case TipCard.UNIT_DAY :
				// Example: a last exposure at 22:30 with an interval of 1 day gives 22:30 the next
				// day, cleared to that day's 00:00, so the badge returns at midnight rather than
				// 24 hours later.
				displayTime.add(Calendar.DAY_OF_YEAR, tipCard.getCornerTipInterval());
				displayTime.set(Calendar.HOUR_OF_DAY, 0);
				displayTime.set(Calendar.MINUTE, 0);
				displayTime.set(Calendar.SECOND, 0);
				displayTime.set(Calendar.MILLISECOND, 0);
				break;
				case TipCard.UNIT_HOUR :
				// Example: 10:45 plus 2 hours is 12:45, rounded down to 12:00.
				displayTime.add(Calendar.HOUR_OF_DAY, tipCard.getCornerTipInterval());
				displayTime.set(Calendar.MINUTE, 0);
				displayTime.set(Calendar.SECOND, 0);
				displayTime.set(Calendar.MILLISECOND, 0);
				break;
				case TipCard.UNIT_MINUTE :
				displayTime.add(Calendar.MINUTE, tipCard.getCornerTipInterval());
				displayTime.set(Calendar.SECOND, 0);
				displayTime.set(Calendar.MILLISECOND, 0);
				break;
				case TipCard.UNIT_SECOND :
				displayTime.add(Calendar.SECOND, tipCard.getCornerTipInterval());
				displayTime.set(Calendar.MILLISECOND, 0);
			}

			Calendar today = Calendar.getInstance();
			// The test is strictly after, so at exactly the due instant the badge is still hidden.
			if (today.after(displayTime)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Compares every field, including the click listener through its own equals. Two cards built
	 * from the same data but with different listener instances can therefore be unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof TipCard)) return false;
		
		TipCard other = ((TipCard) object);
		if (!(this.nameResId == other.nameResId)) return false;
		if (!(this.iconType == other.iconType)) return false;
		if (!(this.iconResId == other.iconResId)) return false;
		if (!(this.show == other.show)) return false;
		if (!(this.displayArea == other.displayArea)) return false;
		if (!(this.pathType == other.pathType)) return false;
		if (!(this.minSdkVersion == other.minSdkVersion)) return false;
		if (!(this.maxSdkVersion == other.maxSdkVersion)) return false;
		if (!(this.isShowCornerTip == other.isShowCornerTip)) return false;
		if (!(this.cornerTipInterval == other.cornerTipInterval)) return false;
		if (!(this.isSpace == other.isSpace)) return false;
		if (!(Objects.equals(this.id, other.id))) return false;
		if (!(Objects.equals(this.name, other.name))) return false;
		if (!(Objects.equals(this.iconUrl, other.iconUrl))) return false;
		if (!(Objects.equals(this.iconText, other.iconText))) return false;
		if (!(Objects.equals(this.path, other.path))) return false;
		if (!(Objects.equals(this.eventId, other.eventId))) return false;
		if (!(Objects.equals(this.copyText, other.copyText))) return false;
		if (!(Objects.equals(this.toast, other.toast))) return false;
		if (!(Objects.equals(this.cornerTipIconUrl, other.cornerTipIconUrl))) return false;
		if (!(Objects.equals(this.cornerTipIntervalUnit, other.cornerTipIntervalUnit))) return false;
		if (!(Objects.equals(this.beginDate, other.beginDate))) return false;
		if (!(Objects.equals(this.endDate, other.endDate))) return false;
		if (!(Objects.equals(this.onClickListener, other.onClickListener))) return false;
		return true;
	}


	
	public String getBeginDate() {
		return this.beginDate	;
	}

	public String getCopyText() {
		return this.copyText	;
	}

	public String getCornerTipIconUrl() {
		return this.cornerTipIconUrl	;
	}

	public int getCornerTipInterval() {
		return this.cornerTipInterval	;
	}

	public String getCornerTipIntervalUnit() {
		return this.cornerTipIntervalUnit	;
	}

	public int getDisplayArea() {
		return displayArea;
	}

	public String getEndDate() {
		return this.endDate	;
	}

	public String getEventId() {
		return this.eventId	;
	}

	public int getIconResId() {
		return this.iconResId	;
	}

	public String getIconText() {
		return this.iconText	;
	}

	public int getIconType() {
		return this.iconType	;
	}

	public String getIconUrl() {
		return this.iconUrl	;
	}

	public String getId() {
		return this.id	;
	}

	public int getMaxSdkVersion() {
		return this.maxSdkVersion	;
	}

	public int getMinSdkVersion() {
		return this.minSdkVersion	;
	}

	public String getName() {
		return this.name	;
	}

	public int getNameResId() {
		return this.nameResId	;
	}

	public View.OnClickListener getOnClickListener() {
		return this.onClickListener	;
	}

	public String getPath() {
		return this.path	;
	}

	public int getPathType() {
		return this.pathType	;
	}

	public int getShow() {
		return this.show	;
	}

	public String getToast() {
		return this.toast	;
	}
	
	/**
	 * Folds the same fields as equals with the 31-multiplier scheme, each null adding 0, so equal
	 * cards hash alike; int overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 31 + (id != null ? id.hashCode() : 0);
		hashCode = hashCode * 31 + (name != null ? name.hashCode() : 0);
		hashCode = hashCode * 31 + nameResId;
		hashCode = hashCode * 31 + iconType;
		hashCode = hashCode * 31 + iconResId;
		hashCode = hashCode * 31 + (iconUrl != null ? iconUrl.hashCode() : 0);
		hashCode = hashCode * 31 + (iconText != null ? iconText.hashCode() : 0);
		hashCode = hashCode * 31 + show;
		hashCode = hashCode * 31 + displayArea;
		hashCode = hashCode * 31 + pathType;
		hashCode = hashCode * 31 + (path != null ? path.hashCode() : 0);
		hashCode = hashCode * 31 + (eventId != null ? eventId.hashCode() : 0);
		hashCode = hashCode * 31 + (copyText != null ? copyText.hashCode() : 0);
		hashCode = hashCode * 31 + (toast != null ? toast.hashCode() : 0);
		hashCode = hashCode * 31 + minSdkVersion;
		hashCode = hashCode * 31 + maxSdkVersion;
		hashCode = hashCode * 31 + (isShowCornerTip ? 1 : 0);
		hashCode = hashCode * 31 + (cornerTipIconUrl != null ? cornerTipIconUrl.hashCode() : 0);
		hashCode = hashCode * 31 + (cornerTipIntervalUnit != null ? cornerTipIntervalUnit.hashCode() : 0);
		hashCode = hashCode * 31 + (beginDate != null ? beginDate.hashCode() : 0);
		hashCode = hashCode * 31 + (endDate != null ? endDate.hashCode() : 0);
		hashCode = hashCode * 31 + cornerTipInterval;
		hashCode = hashCode * 31 + (isSpace ? 1 : 0);
		hashCode = hashCode * 31 + (onClickListener != null ? onClickListener.hashCode() : 0);
		return hashCode;
	}
	
	/**
	 * Delegates straight to isNotExpired.
	 */
	public boolean isDateValid() {
		return isNotExpired();
	}

	/**
	 * Both bounds are compared with today's local midnight, and a parsed yyyy-MM-dd date also
	 * lands on local midnight, so whole days count inclusively. A card whose begin and end dates
	 * are both today's date stays valid all day, while an end date of yesterday makes it invalid.
	 */
	public boolean isNotExpired() {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		boolean isNotExpired = true;
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Date beginDateObject = today.getTime();
		try {
			// A begin date after today's midnight means the card has not started yet. An empty or
			// unparseable value leaves the card valid because the ParseException is swallowed.
			if (!TextUtils.isEmpty(beginDate) && simpleDateFormat.parse(beginDate).after(beginDateObject)) {

				isNotExpired = false;
			}} catch (ParseException exception) {
		}
		try {
			// The end date counts only when it is strictly before today's midnight, so the end day
			// itself still passes.
			if (!TextUtils.isEmpty(endDate) && simpleDateFormat.parse(endDate).before(beginDateObject)) {
				isNotExpired = false;
			}} catch (ParseException exception) {
		}
		return isNotExpired;
	}
	
	/**
	 * Tests the show mask against a language bit. Example: show = SHOW_ONLY_EN (1) and lang =
	 * SHOW_ONLY_ZH_CN (16) gives 1 & 16 = 0, so false.
	 */
	public boolean isShow(int lang) {
		return (show & lang) != 0;
	}

	public boolean isShowCornerTip() {
		return this.isShowCornerTip	;
	}

	public boolean isSpace() {
		return this.isSpace	;
	}
	
	/**
	 * A negative bound is ignored and both bounds are inclusive. Example: min 21 with max -1
	 * accepts 21 and above and rejects 19.
	 */
	public boolean isVersionValid(int sdkVersion) {
		return (maxSdkVersion < 0 || sdkVersion <= maxSdkVersion) && (minSdkVersion < 0 || sdkVersion >= minSdkVersion);
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setCopyText(String copyText) {
		this.copyText = copyText;
	}

	public void setCornerTipIconUrl(String cornerTipIconUrl) {
		this.cornerTipIconUrl = cornerTipIconUrl;
	}

	public void setCornerTipInterval(int cornerTipInterval) {
		this.cornerTipInterval = cornerTipInterval;
	}

	public void setCornerTipIntervalUnit(String cornerTipIntervalUnit) {
		this.cornerTipIntervalUnit = cornerTipIntervalUnit;
	}

	public void setDisplayArea(int displayArea) {
		this.displayArea = displayArea;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * A negative id is ignored and leaves the current icon unchanged. A valid id also switches
	 * iconType, so whichever of the three icon setters succeeded last decides iconType.
	 */
	public void setIconResId(int iconResId) {
		if (iconResId < 0) {
			return;
		}
		this.iconResId = iconResId;
		this.iconType = ICON_TYPE_LOCAL_IMAGE_RES;
	}

	/**
	 * Null or empty text is ignored without touching iconType.
	 */
	public void setIconText(String iconText) {
		if (TextUtils.isEmpty(iconText)) {
			return;
		}
		this.iconText = iconText;
		this.iconType = ICON_TYPE_TEXT;
	}

	/**
	 * A raw setter: it changes only the type, not the matching resource id, URL or text.
	 */
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	/**
	 * A null or empty URL is ignored; otherwise iconType becomes ICON_TYPE_ONLINE_IMAGE.
	 */
	public void setIconUrl(String iconUrl) {
		if (TextUtils.isEmpty(iconUrl)) {
			return;
		}
		this.iconUrl = iconUrl;
		this.iconType = ICON_TYPE_ONLINE_IMAGE;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaxSdkVersion(int maxSdkVersion) {
		this.maxSdkVersion = maxSdkVersion;
	}

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPathType(int pathType) {
		this.pathType = pathType;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public void setShowCornerTip(boolean isShowCornerTip) {
		this.isShowCornerTip = isShowCornerTip;
	}

	public void setSpace(boolean isSpace) {
		this.isSpace = isSpace;
	}

	public void setToast(String toast) {
		this.toast = toast;
	}

	/**
	 * Writes the fields in a fixed order that the Parcel constructor reads back one by one, so a
	 * new field has to go in the same position in both. Each boolean takes one byte, and
	 * onClickListener is not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeInt(nameResId);
		parcel.writeInt(iconType);
		parcel.writeInt(iconResId);
		parcel.writeString(iconUrl);
		parcel.writeString(iconText);
		parcel.writeInt(show);
		parcel.writeInt(displayArea);
		parcel.writeInt(pathType);
		parcel.writeString(path);
		parcel.writeString(eventId);
		parcel.writeString(copyText);
		parcel.writeString(toast);
		parcel.writeString(cornerTipIntervalUnit);
		parcel.writeInt(cornerTipInterval);
		parcel.writeInt(minSdkVersion);
		parcel.writeInt(maxSdkVersion);
		parcel.writeByte((byte) (isShowCornerTip ? 1 : 0));
		parcel.writeString(cornerTipIconUrl);
		parcel.writeByte((byte) (isSpace ? 1 : 0));
		parcel.writeString(beginDate);
		parcel.writeString(endDate);
	}
	
	/**
	 * A positive resource id takes priority over the plain name, while the default -1 and 0 both
	 * fall back to name.
	 */
	public String getName(Context context) {
		return nameResId > 0 ? context.getString(nameResId) : name;
	}

	/**
	 * Unlike setIconResId, this stores the id as given, even a negative one, and sets the
	 * local-image icon type.
	 */
	public TipCard(String id, int nameResId, int iconResId) {
		this.id = id;
		this.nameResId = nameResId;
		this.iconResId = iconResId;
		iconType = ICON_TYPE_LOCAL_IMAGE_RES;
	}

	/**
	 * Like the resource-id constructor, but the label is the plain name, so nameResId stays -1 and
	 * getName(Context) returns name.
	 */
	public TipCard(String id, String name, int iconResId) {
		this.id = id;
		this.name = name;
		this.iconResId = iconResId;
		iconType = ICON_TYPE_LOCAL_IMAGE_RES;
	}
}
