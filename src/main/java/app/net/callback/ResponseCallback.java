package app.net.callback;

/**
 * Receives the body fetched by ResponseFetchTask; a failed fetch is not handed on.
 */
public interface ResponseCallback {
    void onResponse(String response);
}
