/*
 * Makes the socket's stream operations time out: when the AsyncTimeout watchdog fires, timedOut
 * closes the socket so a blocked read or write fails. newTimeoutException reports that failure as
 * a SocketTimeoutException. An Exception from the close is logged as a warning, and an
 * AssertionError is logged only when Okio recognises it.
 */
package j;

import kotlin.jvm.internal.Intrinsics;

import okio.AsyncTimeout;
import okio.Okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class w extends AsyncTimeout {

    public final Socket m;
    public final Logger l;

    public w(Socket socket) {
        if (socket == null) {
            Intrinsics.checkNotNullParameter(socket, "socket");
            throw null;
        }
        this.m = socket;
        l = Logger.getLogger("okio.Okio");
    }

    @Override
    public IOException newTimeoutException(IOException cause) {
        // Returning a SocketTimeoutException lets callers catch a timeout as its own IOException
        // subtype; the cause is chained only when one is given.
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void timedOut() {
        try {
            // Closing the socket makes any thread blocked reading or writing it throw, which ends
            // the timed-out operation.
            m.close();
        } catch (Exception e) {
            l.log(Level.WARNING, "Failed to close timed out socket " + m, e);
        } catch (AssertionError e) {
            // Only assertion errors recognized as socket close failures are logged; others propagate.
            if (Okio.isAndroidGetsocknameError(e)) {
                l.log(Level.WARNING, "Failed to close timed out socket " + m, e);
            } else {
                throw e;
            }
        }
    }

}
