/*
 * Client-side Binder proxy that turns each call into a transaction on the remote IBinder. Every
 * method obtains a data parcel and a reply parcel and writes the interface token first. It then
 * writes its arguments in a fixed order and calls transact with its own numeric code. It rethrows
 * any exception the server put into the reply and then reads an int result. Both parcels are
 * recycled in a finally block, so they are released even when the call throws. The remote field
 * must be set before any method runs.
 */
package app.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.misc.DialogLauncher;

import callbacks.WindowCallback;

public final class WindowServiceProxy implements WindowService 
{
    /**
     * Every transaction goes to this binder, and asBinder returns it; while it is null, every call
     * throws NullPointerException.
     */
    public IBinder remote;

    /**
     * Sends code 7 with the callback's binder and the Uri; any nonzero int in the reply means
     * true.
     */
    public final boolean hasUriAccess(WindowCallback callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean retval;
        try {
            data.writeInterfaceToken(WindowService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // The order of writes here is the order the receiving side has to read them in.
            DialogLauncher.writeToParcel(data, uri);
            this.remote.transact(7, data, reply, 0);
            // readException must come before readInt: it rethrows a server-side exception, and
            // without it the exception header would be read as the result.
            reply.readException();
            retval = reply.readInt() != 0;
        } finally {
            // Recycling in finally returns both parcels to the pool even if transact or
            // readException throws, so no path leaks them.
            reply.recycle();
            data.recycle();
        }
        return retval;
    }

    /**
     * Same pattern with code 3 and the callback as the only argument.
     */
    public final boolean isRegistered(WindowCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean retval;
        try {
            data.writeInterfaceToken(WindowService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            retval = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return retval;
    }

    /**
     * Code 8; the raw int from the reply is returned unchanged rather than turned into a boolean.
     */
    public final int getStateCode(WindowCallback callback, String str, android.os.Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int retval;
        try {
            data.writeInterfaceToken(WindowService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeString(str);
            DialogLauncher.writeToParcel(data, bundle);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            retval = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return retval;
    }

    public final boolean isServiceEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean retval;
        try {
            data.writeInterfaceToken(WindowService.DESCRIPTOR);
            // A constant zero long is the only argument after the token; there is no callback in
            // this call.
            data.writeLong(0); // flag
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            int i = reply.readInt();
            retval = 0 != i;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return retval;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Code 11 writes the Uri and then the Bundle after the callback; the reply is read as a
     * nonzero-means-true flag.
     */
    public final boolean sendUriEvent(WindowCallback callback, Uri uri, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean retval;
        try {
            data.writeInterfaceToken(WindowService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            DialogLauncher.writeToParcel(data, uri);
            DialogLauncher.writeToParcel(data, bundle);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            retval = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return retval;
    }

}
