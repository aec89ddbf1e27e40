/*
 * Holds a titled group of app entries, a header string plus an array of AppInfo, and carries both
 * through an Android Parcel so the group can be passed between components. The setters return this
 * so a group can be built in one chained expression.
 */
package app.store;

import android.os.Parcel;
import android.os.Parcelable;

public class AppGroup implements Parcelable {
   public static final Creator<AppGroup> CREATOR = new parcel.IndexedCreator(5);
   private String header;
   private AppInfo[] allianceArray;

   @Override
   public int describeContents() {
      return 0;
   }

   public AppInfo[] getAllianceArray() {
      return this.allianceArray;
   }

   public String getHeader() {
      return this.header;
   }

   public AppGroup setAllianceArray(AppInfo[] allianceArray) {
      this.allianceArray = allianceArray;
      return this;
   }

   public AppGroup setHeader(String header) {
      this.header = header;
      return this;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.header);
      dest.writeTypedArray(this.allianceArray, flags);
   }

   public AppGroup() {
   }

   public AppGroup(Parcel in) {
      this.header = in.readString();
      this.allianceArray = in.createTypedArray(AppInfo.CREATOR);
   }
}
