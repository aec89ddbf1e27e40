package config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Trial info of a tool: its code (a bit of the dev-tools tTS mask), the mode (1 = counted trial)
 * and whether its counter lives in the multi-process store. Passed to a tool screen as extra "ts".
 */
public class ConfigHolder implements Parcelable {
    public final int code;
    public final int mode;
    public final boolean isMultiProcess;

    public ConfigHolder(int code, int mode, boolean isMultiProcess) {
        this.code = code;
        this.mode = mode;
        this.isMultiProcess = isMultiProcess;
    }

    public int getCode() {
        return code;
    }

    public boolean isMultiProcess() {
        return isMultiProcess;
    }

    public boolean isTrial() {
        return mode == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(mode);
        dest.writeByte(isMultiProcess ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ConfigHolder> CREATOR = new Parcelable.Creator<ConfigHolder>() {
        @Override
        public ConfigHolder createFromParcel(Parcel in) {
            return new ConfigHolder(in.readInt(), in.readInt(), in.readByte() != 0);
        }

        @Override
        public ConfigHolder[] newArray(int size) {
            return new ConfigHolder[size];
        }
    };
}
