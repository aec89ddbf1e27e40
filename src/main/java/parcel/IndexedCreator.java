package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.store.AppGroup;
import app.store.AppInfo;
import config.AppConfig;

/**
 * One Parcelable.Creator for several classes; the index chooses the class.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (index) {
            case 4: return new AppInfo(in);
            case 5: return new AppGroup(in);
            case 6: return new AppConfig(in);
            case 7: return new AppConfig.NetConfig(in);
            case 8: return new AppConfig.AdConfig(in);
            case 9: return new AppConfig.UpdateConfig(in);
            case 10: return new AppConfig.DonationConfig(in);
            case 11: return new AppConfig.OperationConfig(in);
            case 12: return new AppConfig.DevToolsConfig(in);
            default: return new AppConfig.AgreementConfig(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (index) {
            case 4: return new AppInfo[size];
            case 5: return new AppGroup[size];
            case 6: return new AppConfig[size];
            case 7: return new AppConfig.NetConfig[size];
            case 8: return new AppConfig.AdConfig[size];
            case 9: return new AppConfig.UpdateConfig[size];
            case 10: return new AppConfig.DonationConfig[size];
            case 11: return new AppConfig.OperationConfig[size];
            case 12: return new AppConfig.DevToolsConfig[size];
            default: return new AppConfig.AgreementConfig[size];
        }
    }
}
