package parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's answer: a code (0 is success), a message and the data.
 */
public class ApiResponse<T> implements Parcelable {
    public static final Creator<ApiResponse> CREATOR = new ParcelCreator();
    private int code;
    private String message;
    private T data;

    public ApiResponse() {
    }

    public ApiResponse(Parcel in, ClassLoader loader) {
        this.code = in.readInt();
        this.message = in.readString();
        this.data = (T) in.readParcelable(loader);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable((Parcelable) data, flags);
    }
}
