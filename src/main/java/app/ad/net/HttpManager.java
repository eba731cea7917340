package app.ad.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

    private static final HttpManager instance = new HttpManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return instance;
    }

    /** Sends the request off the main thread and hands the answer to its callback, if any. */
    public void execute(final HttpRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    answer = send(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (request.callback != null) {
                    request.callback.onResponse(answer);
                }
            }
        });
    }

    private static String send(HttpRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (request.body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
