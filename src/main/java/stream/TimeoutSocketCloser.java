/*
 * An AsyncTimeout for a socket: when the deadline passes, the socket is closed, and any read or
 * write blocked on it is released. Close failures are logged rather than raised, except for
 * AssertionErrors that InteropUtils doesn't recognise.
 */
package stream;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import app.interop.InteropUtils;

public final class TimeoutSocketCloser extends AsyncTimeout {
    public final Socket socket;

    public TimeoutSocketCloser(Socket socket) {
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException iOException) {
        // The message is always "timeout"; a given IOException, if any, is attached as the cause.
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override // stream.AsyncTimeout
    public final void timedOut() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            // A failed close is logged and dropped, so the timeout callback doesn't throw.
            AutoClickReceiver.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e3) {
            // Only an AssertionError that InteropUtils classes as a getsockname error is logged
            // and swallowed; any other is rethrown.
            if (InteropUtils.isGetsockNameError(e3)) {
                AutoClickReceiver.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e3);
                return;
            }
            throw e3;
        }
    }
}
