/*
 * Sends the SDK's server calls. Each public method builds a form map and hands it to post. post
 * starts a thread per request, runs send there, and posts the outcome through mainHandler so the
 * RequestCallBack runs on the main thread. The base URL is read once in the constructor, and each
 * path is appended to it with nothing in between, so zs_server must end where a path like init can
 * follow it. Requests share only server and mainHandler, so several can be in flight at once and
 * finish in any order.
 */
package com.lanvadex.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.means.OutilTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's HTTP client. Each request is a form POST to the server named by the string setting
 * zs_server; it runs off the UI thread and hands its outcome to the callback on the main thread.
 * The last flag of each request is false at every caller.
 */
public class RequestManager {
    /**
     * Used for both connecting and reading, so a stalled request fails after about 10 s at either
     * stage and reaches onRequestTimeout.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker thread finishes
     * the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String server;

    public RequestManager(Context context) {
        // Resolved by name at run time; if the string is missing the id is 0 and getString throws,
        // so no RequestManager can be built without zs_server.
        this.server = context.getString(OutilTool.getIdByName("zs_server", "string", context.getPackageName(), context));
    }

    public void init(RequestCallBack callBack, boolean flag) {
        // An empty map gives an empty body, since send then joins nothing.
        post("init", new HashMap<String, String>(), callBack);
    }

    public void login(RequestCallBack callBack, boolean flag) {
        post("login", new HashMap<String, String>(), callBack);
    }

    public void pay(Map<String, String> order, RequestCallBack callBack, boolean flag) {
        post("pay", order, callBack);
    }

    public void sendInfoAboutGame(String type, Map<String, String> info, RequestCallBack callBack, boolean flag) {
        // Copies info so the caller's map gains no type key; a type already in info is overwritten
        // by the argument.
        Map<String, String> params = new HashMap<String, String>(info);
        params.put("type", type);
        post("report", params, callBack);
    }

    public void getFloatGiftInfo(String type, RequestCallBack callBack, boolean flag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        post("gift/list", params, callBack);
    }

    public void getFloatGiftCode(String type, int giftId, RequestCallBack callBack, boolean flag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // giftId goes as decimal text, e.g. 7 is sent as id=7.
        params.put("id", String.valueOf(giftId));
        post("gift/code", params, callBack);
    }

    private void post(final String path, final Map<String, String> params, final RequestCallBack callBack) {
        // Each call starts its own thread, so concurrent requests run in parallel rather than
        // queuing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                IOException error = null;
                try {
                    content = send(path, params);
                } catch (IOException e) {
                    error = e;
                }
                // Copied into finals because the anonymous Runnable can only capture effectively
                // final locals, and content and error are reassigned above.
                final String body = content;
                final IOException failure = error;
                RequestManager.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A timeout is told apart from other I/O failures only by its exception
                        // type; the message handed on is the exception's toString, class name
                        // included.
                        if (failure == null) {
                            callBack.onRequestSuccess(body);
                        } else if (failure instanceof SocketTimeoutException) {
                            callBack.onRequestTimeout(failure.toString());
                        } else {
                            callBack.onRequestError(failure.toString());
                        }
                    }
                });
            }
        }).start();
    }

    private String send(String path, Map<String, String> params) throws IOException {
        // Builds an x-www-form-urlencoded body: key=value pairs joined by &, each side
        // percent-encoded as UTF-8, e.g. {type="a b"} gives type=a+b; pair order follows the map's
        // iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // The path is appended to the base as it is, e.g. base ending in / plus gift/list.
        HttpURLConnection connection = (HttpURLConnection) new URL(this.server + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // setDoOutput(true) makes HttpURLConnection send a POST, which is why no method is
            // set.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // Closing the output ends the body before the response is read.
            out.close();
            // A status of 400 or above makes getInputStream throw, so error replies reach
            // onRequestError and never onRequestSuccess.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, releasing the connection even when a stream
            // call throws.
            connection.disconnect();
        }
    }
}
