package app.ad.net;

public class HttpRequest {

    public interface Callback {
        /** The response body, or null when there was no 2xx answer. Runs on the worker thread. */
        void onResponse(String body);
    }

    public final String url;
    /** null sends a GET, else a POST of this JSON text. */
    public final String body;
    public final Callback callback;

    public HttpRequest(String url, String body) {
        this(url, body, null);
    }

    public HttpRequest(String url, String body, Callback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }
}
