package app.sdk.reader;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import app.ad.net.HttpManager;
import app.ad.net.HttpRequest;
import app.ad.session.UserSession;
import app.reader.model.TaskBalance;
import app.reader.settings.AppSettings;

/**
 * The ad server's task calls. Each sends one POST to UserSession.getServerUrl() + "/api/task/" + call with a JSON
 * body (plus "uid"), stores what the answer holds in AppSettings (user, coin task, current and next reward task,
 * config) and then, on the main thread, hands the callback the answer's code (0 on success, -1 with no answer),
 * its result and its params.
 */
public class AdTaskManager {

    public interface TaskCallback {
        default boolean onResult(int requestId, int code, Object result, Object... params) {
            return onTaskResult(requestId, code, result, params);
        }

        default boolean onTaskResult(int requestId, int code, Object result, Object... params) {
            return true;
        }
    }

    private static int requests;

    public static void requestBalance(TaskCallback cb) {
        send("balance", cb);
    }

    public static void claimReward(TaskCallback cb, long id, int type) {
        send("claim", cb, "id", id, "type", type);
    }

    public static void reportTask(TaskCallback cb, String bookId, int chapterId, int taskId, String clickCount, String duration,
                                  String adId, int type, int source, String reward) {
        send("report", cb, "bookId", bookId, "chapterId", chapterId, "taskId", taskId, "clickCount", clickCount,
                "duration", duration, "adId", adId, "type", type, "source", source, "reward", reward);
    }

    public static void reportTaskExtended(TaskCallback cb, String bookId, int chapterId, int taskId, String clickCount, String duration,
                                          String adId, int type, int source, String reward, String adsIds) {
        send("reportExtended", cb, "bookId", bookId, "chapterId", chapterId, "taskId", taskId, "clickCount", clickCount,
                "duration", duration, "adId", adId, "type", type, "source", source, "reward", reward, "adsIds", adsIds);
    }

    public static void reportTaskFail(int taskId, String clickCount, String duration, int flag) {
        send("reportFail", null, "taskId", taskId, "clickCount", clickCount, "duration", duration, "flag", flag);
    }

    /** Also marks "config_setup" once answered or failed, so a caller that waits for it goes on without a server. */
    public static void loadConfig(TaskCallback cb) {
        send("config", cb);
    }

    public static void loadCoinTaskFilter(TaskCallback cb) {
        send("coinFilter", cb);
    }

    public static void registerUser(TaskCallback cb) {
        send("register", cb);
    }

    public static void reportChapterRead(String bookId, int chapterId) {
        send("chapterRead", null, "bookId", bookId, "chapterId", chapterId);
    }

    public static void startTask(TaskCallback cb, String adId, int clickType) {
        send("startTask", cb, "adId", adId, "clickType", clickType);
    }

    public static void queryTask(TaskCallback cb) {
        send("queryTask", cb);
    }

    private static void send(final String call, final TaskCallback cb, Object... pairs) {
        final int request = ++requests;
        JSONObject body = new JSONObject();
        try {
            body.put("uid", AppSettings.getUser().getUserId());
            for (int i = 0; i < pairs.length; i += 2) {
                body.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().execute(new HttpRequest(UserSession.getServerUrl() + "/api/task/" + call, body.toString(),
                new HttpRequest.Callback() {
                    @Override
                    public void onResponse(final String answer) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(request, call, answer, cb);
                            }
                        });
                    }
                }));
    }

    private static void deliver(int request, String call, String text, TaskCallback cb) {
        int code = -1;
        Object result = null;
        Object[] params = null;
        try {
            if (text != null) {
                JSONObject answer = new JSONObject(text);
                store(answer);
                code = answer.getInt("code");
                result = answer.isNull("result") ? null : answer.get("result");
                JSONArray array = answer.optJSONArray("params");
                if (array != null) {
                    params = new Object[array.length()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = array.isNull(i) ? null : array.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        }
        if (call.equals("config")) {
            AppSettings.putBoolean("config_setup", true);
        }
        if (cb != null) {
            cb.onResult(request, code, result, params);
        }
    }

    private static void store(JSONObject answer) throws Exception {
        JSONObject user = answer.optJSONObject("user");
        if (user != null) {
            AppSettings.setUserId(user.getLong("userId"));
        }
        if (answer.has("balance")) {
            AppSettings.setTaskBalance(1, balance(answer.getJSONObject("balance")));
            AppSettings.setTaskBalance(0, balance(answer.optJSONObject("task")));
            AppSettings.setNextTaskBalance(balance(answer.optJSONObject("next")));
        }
        JSONObject config = answer.optJSONObject("config");
        for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            Object value = config.get(key);
            if (value instanceof Boolean) {
                AppSettings.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                AppSettings.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                AppSettings.putFloat(key, ((Number) value).floatValue());
            } else {
                AppSettings.putString(key, String.valueOf(value));
            }
        }
    }

    private static TaskBalance balance(JSONObject json) {
        return json == null ? null : new Gson().fromJson(json.toString(), TaskBalance.class);
    }
}
