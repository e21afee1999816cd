package app.net.callback;

/**
 * Receives the body fetched by ResponseFetchTask, or "" when the fetch failed.
 */
public interface ResponseCallback {
    void onResponse(String response);
}
