// Stand-in for the ad/reward kit's remote ad server: a small HTTP server on this machine's loopback that answers
// app.sdk.reader.AdTaskManager, AdHostImpl.requestAd and AdScanWebView's no-ad report from the state below.
// It starts empty ("no server": no user, no coin task, no reward tasks, no ads); a test's own calls, or the start
// command with a state file (load), start it and fill its state.
package app.ad.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServerStub {

    /** The registered user's id; 0 until someone registers. */
    public static long userId;
    /** The coin task: id, count (claims left), coin (coins earned), reward (coins per claim), duration (seconds). */
    public static JSONObject balance = new JSONObject();
    /** Reward tasks (TaskBalance fields: adId, title, url, seconds, stageCount, format, amount, type, failCount); [0] current, [1] next. */
    public static final List<JSONObject> tasks = new ArrayList<JSONObject>();
    /** Settings handed out by loadConfig (AppSettings keys and values). */
    public static JSONObject config = new JSONObject();
    /** Every task call received (reports, fails, chapter reads...), its name under "call". */
    public static final List<JSONObject> received = new ArrayList<JSONObject>();
    /** Rewards granted by reports: {taskId, coin}. */
    public static JSONArray rewards = new JSONArray();
    /** What AdScanWebView reported to /api/ad/noadcheck/report, one object of its query parameters per report. */
    public static final List<JSONObject> noAdReports = new ArrayList<JSONObject>();
    /** Ad addresses handed out in turn by /api/ad/request. */
    public static final List<String> ads = new ArrayList<String>();
    private static int adRequests;
    private static long lastUserId = 1000;
    private static ServerSocket server;
    private static Thread thread;

    /** Listens on loopback only; port 0 takes a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = socket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        try {
                            serve(client);
                        } finally {
                            client.close();
                        }
                    } catch (IOException e) {
                        // closed by stop(), or a broken connection
                    }
                }
            }
        }, "AdServerStub");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    /** Returns once the port is closed. */
    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Back to the empty state. */
    public static synchronized void reset() {
        userId = 0;
        balance = new JSONObject();
        config = new JSONObject();
        rewards = new JSONArray();
        tasks.clear();
        received.clear();
        noAdReports.clear();
        ads.clear();
        adRequests = 0;
    }

    /** Back to the empty state, then the parts that the JSON file holds: balance, tasks, config, ads. */
    public static synchronized void load(File file) throws Exception {
        reset();
        JSONObject state = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        balance = state.optJSONObject("balance") == null ? balance : state.getJSONObject("balance");
        config = state.optJSONObject("config") == null ? config : state.getJSONObject("config");
        JSONArray list = state.optJSONArray("tasks");
        for (int i = 0; list != null && i < list.length(); i++) {
            tasks.add(list.getJSONObject(i));
        }
        list = state.optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(list.getString(i));
        }
    }

    private static void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String[] line = readLine(in).split(" ");
        int length = 0;
        for (String header; !(header = readLine(in)).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        String answer;
        int status = 200;
        try {
            int q = line[1].indexOf('?');
            JSONObject request = length > 0 ? new JSONObject(new String(body, "UTF-8")) : new JSONObject();
            if (q >= 0) {
                for (String pair : line[1].substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    request.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (tasks) {
                answer = answer(q < 0 ? line[1] : line[1].substring(0, q), request).toString();
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Bad Request") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static JSONObject answer(String path, JSONObject request) throws Exception {
        JSONObject out = new JSONObject();
        int code = 0;
        if (path.equals("/api/ad/noadcheck/report")) {
            noAdReports.add(request);
            return out.put("code", 0);
        }
        if (path.equals("/api/ad/request")) {
            return out.put("code", 0).put("result", ads.isEmpty() ? null : ads.get(adRequests++ % ads.size()));
        }
        if (!path.startsWith("/api/task/")) {
            throw new IllegalArgumentException(path);
        }
        String call = path.substring(10);
        received.add(new JSONObject(request.toString()).put("call", call));
        int count = balance.optInt("count");
        int reward = balance.optInt("reward");
        if (call.equals("register")) {
            if (userId == 0) {
                userId = ++lastUserId;
            }
            out.put("result", userId);
        } else if (call.equals("claim")) {
            if (count > 0 && balance.optLong("id") == request.optLong("id")) {
                grant(request, reward);
                out.put("result", String.valueOf(reward));
            } else {
                code = 1;
            }
        } else if (call.equals("report") || call.equals("reportExtended")) {
            int clicks = 0;
            for (String n : request.optString("clickCount").split(",")) {
                clicks += n.trim().isEmpty() ? 0 : Integer.parseInt(n.trim());
            }
            boolean ok = count > 0 && clicks > 0;
            if (ok) {
                grant(request, reward);
                out.put("result", String.valueOf(reward));
            }
            // read by index: [1] task result 1/0, [3] continue 1/0, [4] rewards so far, [6] the current reward task's address
            out.put("params", new JSONArray().put(JSONObject.NULL).put(ok ? 1 : 0).put(JSONObject.NULL)
                    .put(balance.optInt("count") > 0 ? 1 : 0).put(rewards).put(JSONObject.NULL)
                    .put(tasks.isEmpty() ? JSONObject.NULL : tasks.get(0).opt("url")));
        } else if (call.equals("config")) {
            out.put("config", config);
        } else if (call.equals("coinFilter")) {
            out.put("config", new JSONObject().put("coin_task_filter", count > 0));
        } else if (call.equals("startTask")) {
            if (!tasks.isEmpty() && tasks.get(0).optString("adId").equals(request.optString("adId"))) {
                JSONObject done = tasks.remove(0);
                balance.put("coin", balance.optInt("coin") + Integer.parseInt(done.optString("amount", "0")));
            } else {
                code = 1;
            }
            out.put("result", String.valueOf(balance.optInt("coin")));
        } else if (call.equals("balance") || call.equals("queryTask")) {
            out.put("result", String.valueOf(balance.optInt("coin")));
        } else if (!call.equals("reportFail") && !call.equals("chapterRead")) {
            throw new IllegalArgumentException(call);
        }
        return out.put("code", code).put("user", new JSONObject().put("userId", userId)).put("balance", balance)
                .put("task", tasks.isEmpty() ? null : tasks.get(0)).put("next", tasks.size() < 2 ? null : tasks.get(1));
    }

    private static void grant(JSONObject request, int reward) throws Exception {
        balance.put("count", balance.optInt("count") - 1).put("coin", balance.optInt("coin") + reward);
        rewards.put(new JSONObject().put("taskId", request.opt("taskId")).put("coin", reward));
    }
}
