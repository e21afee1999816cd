/*
 * Fetches the text body of one URL on a background thread with OkHttp and hands it to a
 * ResponseCallback on the UI thread. doInBackground does the blocking call, and onPostExecute,
 * which AsyncTask runs afterwards on the main thread, passes the result on only when it is
 * non-empty. HTTP error statuses, timeouts and other exceptions are all turned into an empty
 * string.
 */
package app.net.fetch;

import android.os.AsyncTask;

import app.net.callback.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

public final class ResponseFetchTask extends AsyncTask
{
    public ResponseCallback callback;

    /**
     * A null callback is rejected by the Kotlin runtime check, which throws a NullPointerException
     * naming onResponse.
     */
    public ResponseFetchTask(ResponseCallback callback)
    {
        super();
        if (callback == null) {
            Intrinsics.checkNotNullParameter(callback, "onResponse");
            throw null;
        }
        this.callback = callback;
    }

    /**
     * Only urls[0] is read, and extra entries are ignored. An empty array throws
     * ArrayIndexOutOfBoundsException inside the try, which the last catch turns into "".
     */
    public Object doInBackground(final Object[] strings)
    {
        Object[] urls = strings;
        if (urls == null) {
            Intrinsics.checkNotNullParameter(urls, "strings");
            throw null;
        }
        // Negative values raise the thread's priority on Android.
        android.os.Process.setThreadPriority(-8);
        Call call;
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Only the connect timeout is set, so read and write timeouts keep OkHttp's defaults.
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url((String) urls[0]);
            call = client.newCall(requestBuilder.build());
            // execute() blocks until the response headers arrive, which is acceptable here because
            // this runs off the main thread.
            Response response = call.execute();
            // An error status is a failed fetch, not a catalog.
            if (!response.isSuccessful()) {
                return "";
            }
            ResponseBody responseBody = response.body();
            return responseBody != null ? responseBody.string() : null;
        } catch (final SocketTimeoutException e) {
            e.printStackTrace();
            // Every failure path returns "", which onPostExecute does not hand on.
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

    /**
     * Runs on the main thread with doInBackground's return value, cast to String.
     */
    public void onPostExecute(final Object o) {
        String result = (String)o;
        if (result == null) {
            Intrinsics.checkNotNullParameter(result, "s");
            throw null;
        }
        super.onPostExecute((Object)result);
        // A failed fetch leaves the listener uncalled, as when offline.
        if (result.isEmpty()) {
            return;
        }
        callback.onResponse(result);
    }
}
