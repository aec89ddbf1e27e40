/*
 * Captures four facts of an accessibility event (its type, package name and class name, plus a
 * window title the caller supplies) in a value object that can be compared, hashed and sent
 * through a Parcel. Instances come from the event constructor, from the empty constructor plus
 * setters, or from CREATOR reading a parcel. writeToParcel and the Parcel constructor must keep
 * the same field order. equals and hashCode both use all four fields, so an instance can serve as
 * a hash key as long as it is not changed through the setters afterwards.
 */
package app.tips;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;


import java.util.Objects;

public class AccessibilityEventInfo implements Parcelable {
	
	/**
	 * Required by Parcelable; it delegates to the Parcel constructor.
	 */
	public static final Creator<AccessibilityEventInfo> CREATOR = new Creator<AccessibilityEventInfo>() {
		@Override
		public AccessibilityEventInfo createFromParcel(Parcel in) {
			return new AccessibilityEventInfo(in);
		}

		@Override
		public AccessibilityEventInfo[] newArray(int size) {
			return new AccessibilityEventInfo[size];
		}
	};
	private CharSequence className;
	private int eventType;
	private CharSequence packageName;
	private CharSequence windowTitle;
	
	public AccessibilityEventInfo() {}
	
	

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof AccessibilityEventInfo)) return false;
		
		AccessibilityEventInfo other = ((AccessibilityEventInfo) object);
		if (!(this.eventType == other.eventType)) return false;
		if (!(Objects.equals(this.packageName, other.packageName))) return false;
		if (!(Objects.equals(this.className, other.className))) return false;
		if (!(Objects.equals(this.windowTitle, other.windowTitle))) return false;
		return true;
	}


	public CharSequence getClassName() {
		return className;
	}
	
	public int getEventType() {
		return eventType;
	}
	
	public CharSequence getPackageName() {
		return packageName;
	}
	
	public CharSequence getWindowTitle() {
		return windowTitle;
	}
	
	/**
	 * Uses a 31-multiplier fold over the same four fields as equals, with null text adding 0, so
	 * equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 31 + eventType;
		hashCode = hashCode * 31 + (packageName != null ? packageName.hashCode() : 0);
		hashCode = hashCode * 31 + (className != null ? className.hashCode() : 0);
		hashCode = hashCode * 31 + (windowTitle != null ? windowTitle.hashCode() : 0);
		return hashCode;
	}
	

	public void setClassName(CharSequence className) {
		this.className = className;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setPackageName(CharSequence packageName) {
		this.packageName = packageName;
	}

	public void setWindowTitle(CharSequence windowTitle) {
		this.windowTitle = windowTitle;
	}

	/**
	 * TextUtils.writeToParcel keeps the spans of styled text and writes a null value as a null
	 * string, which CHAR_SEQUENCE_CREATOR turns back into null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(eventType);
		TextUtils.writeToParcel(packageName, parcel, 0);
		TextUtils.writeToParcel(className, parcel, 0);
		TextUtils.writeToParcel(windowTitle, parcel, 0);
	}

	/**
	 * Copies the three event fields by reference. The title comes from the caller because this
	 * constructor takes nothing else from the event.
	 */
	public AccessibilityEventInfo(AccessibilityEvent event, CharSequence windowTitle) {
		eventType = event.getEventType();
		packageName = event.getPackageName();
		className = event.getClassName();
		this.windowTitle = windowTitle;
	}

	/**
	 * Reads the int first, then the three CharSequences, in exactly the order writeToParcel wrote
	 * them.
	 */
	public AccessibilityEventInfo(Parcel parcel) {
		eventType = parcel.readInt();
		Creator<CharSequence> creator = TextUtils.CHAR_SEQUENCE_CREATOR;
		packageName = creator.createFromParcel(parcel);
		className = creator.createFromParcel(parcel);
		windowTitle = creator.createFromParcel(parcel);
	}
}
