/*
 * Describes one app listing as a Parcelable value object: display name, package, icon and download
 * URLs, version string and code, pitch and description text, size, and an install status. Chained
 * setters fill it in, writeToParcel flattens it, and the Parcel constructor restores it. The field
 * order must be identical in both, since Parcel values carry no names.
 */
package app.store;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable, adapter.AppInfoMarker {
   public static final Creator<AppInfo> CREATOR = new parcel.IndexedCreator(4);
   /**
    * The three status codes are the only values defined for the status field. A new instance
    * starts at 0 (STATUS_INSTALL) until setStatus changes it.
    */
   public static final int STATUS_INSTALL = 0;
   public static final int STATUS_OPEN = 1;
   public static final int STATUS_UPDATE = 2;
   private String name;
   private String packageName;
   private String iconUrl;
   private String version;
   private int versionCode;
   private String url;
   private String attraction;
   private String desc;
   /**
    * A long, so it is written with writeLong and read with readLong. Mixing that up with the int
    * calls would shift every value read after it.
    */
   private long size;
   private int status = 0;

   @Override
   public int describeContents() {
      return 0;
   }

   public String getAttraction() {
      return this.attraction;
   }

   public String getDesc() {
      return this.desc;
   }

   public String getIconUrl() {
      return this.iconUrl;
   }

   public String getName() {
      return this.name;
   }

   public String getPackageName() {
      return this.packageName;
   }

   public long getSize() {
      return this.size;
   }

   public int getStatus() {
      return this.status;
   }

   public String getUrl() {
      return this.url;
   }

   public String getVersion() {
      return this.version;
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   public AppInfo setAttraction(String attraction) {
      this.attraction = attraction;
      return this;
   }

   public AppInfo setDesc(String desc) {
      this.desc = desc;
      return this;
   }

   public AppInfo setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
   }

   public AppInfo setName(String name) {
      this.name = name;
      return this;
   }

   public AppInfo setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
   }

   public AppInfo setSize(long size) {
      this.size = size;
      return this;
   }

   public AppInfo setStatus(int status) {
      this.status = status;
      return this;
   }

   public AppInfo setUrl(String url) {
      this.url = url;
      return this;
   }

   public AppInfo setVersion(String version) {
      this.version = version;
      return this;
   }

   public AppInfo setVersionCode(int versionCode) {
      this.versionCode = versionCode;
      return this;
   }

   /**
    * Writes the ten fields as strings, ints and one long in declaration order. Any field added
    * here must be read at the same position in the Parcel constructor, or every later field is
    * read from the wrong slot.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.name);
      dest.writeString(this.packageName);
      dest.writeString(this.iconUrl);
      dest.writeString(this.version);
      dest.writeInt(this.versionCode);
      dest.writeString(this.url);
      dest.writeString(this.attraction);
      dest.writeString(this.desc);
      dest.writeLong(this.size);
      dest.writeInt(this.status);
   }

   public AppInfo() {
   }

   /**
    * Mirrors writeToParcel step for step: strings via readString, versionCode and status via
    * readInt, size via readLong. A string written as null comes back as null.
    */
   public AppInfo(Parcel in) {
      this.name = in.readString();
      this.packageName = in.readString();
      this.iconUrl = in.readString();
      this.version = in.readString();
      this.versionCode = in.readInt();
      this.url = in.readString();
      this.attraction = in.readString();
      this.desc = in.readString();
      this.size = in.readLong();
      this.status = in.readInt();
   }
}
