package app.net.fetch;

import android.os.AsyncTask;

import app.callbacks.ResponseListener;

import h.k.b.e_2;

import i.d0;
import i.w;
import i.y;
import i.z;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

public final class ResponseFetchTask extends AsyncTask
{
    public ResponseListener callback;

    public ResponseFetchTask(ResponseListener callback)
    {
        super();
        if (callback == null) {
            e_2.a("onResponse");
            throw null;
        }
        this.callback = callback;
    }

    /**
     * Only urls[0] is fetched and any further URLs are ignored. An empty array lands in the
     * catch-all and yields "".
     */
    public Object doInBackground(final Object[] strings)
    {
        String[] urls = (String[]) strings;
        if (urls == null) {
            e_2.a("strings");
            throw null;
        }
        // A negative value raises this background thread's scheduling priority.
        android.os.Process.setThreadPriority(-8);
        i.e_2 call;
        try {
            w.a clientBuilder = new w.a();
            clientBuilder.a(30L, TimeUnit.SECONDS);
            w client = new w(clientBuilder);
            z.a requestBuilder = new z.a();
            requestBuilder.b(urls[0]);
            call = client.a(requestBuilder.a());
            y response = (y) call;
            d0 responseBody = response.a().h_3;
            // A missing body yields null, and onPostExecute does not accept null.
            return responseBody != null ? responseBody.i() : null;
        } catch (final SocketTimeoutException e) {
            e.printStackTrace();
            // Every failure path returns "", so the listener gets an empty string instead of an
            // exception.
            return "";
        }
        catch (final IOException ex) {
            ex.printStackTrace();
        }
        catch (final Exception ex2) {
            ex2.printStackTrace();
        }
        return "";
    }

    public void onPostExecute(final Object o) {
        String result = (String)o;
        if (result == null) {
            e_2.a("s");
            throw null;
        }
        super.onPostExecute((Object)result);
        // AsyncTask runs onPostExecute on the main thread, so the listener may touch views.
        callback.onResponse(result);
    }
}
