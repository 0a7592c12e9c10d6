/*
 * Connects the game to the SDK server. init stores the activity and listener and creates the
 * RequestManager, and every later request call uses them, so init must run first. Each request
 * gets an Answer subclass that parses the JSON reply into a code and Bundle, then forwards them to
 * the matching listener method on the main thread. Between calls it keeps the init reply, which
 * the gift float receives, and the uid from the last successful sign-in, which pay attaches to
 * orders and zhuxiao clears.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.floatViewTg.TgFloat_gift2;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.tgsdkUi.view.com.Tg_com_dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: it holds the game's activity and listener, the RequestManager, the init
 * answer and the signed-in account, and answers each call through the listener.
 */
public class ZSwanCore {
    /**
     * Created lazily under the class lock; one instance serves the whole process.
     */
    private static ZSwanCore instance;
    private Activity activity;
    private TgPlatFormListener listener;
    private RequestManager requestManager;
    private InitBeanmayi init;
    /**
     * Empty means nobody is signed in; zhuxiao relies on this to choose its code.
     */
    private String uid = "";
    /**
     * Kept so onDestroy can close the exit prompt, which is a plain AlertDialog and so never
     * enters Tg_com_dialog.showing.
     */
    private Dialog exitDialog;

    public static synchronized ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    /**
     * Turns a server answer {"status":bool,"info":...} into a code (1 for status true) and a
     * Bundle of info's fields, or of its text under "msg"; a failed request gives code 0.
     */
    private abstract static class Answer implements RequestCallBack {
        /**
         * Runs on the main thread, since RequestManager posts every outcome there.
         */
        abstract void done(int code, Bundle params);

        @Override
        public void onRequestSuccess(String content) {
            Bundle params = new Bundle();
            try {
                // Content that is not JSON throws JSONException and is reported as code 0 with the
                // parser message under msg.
                JSONObject answer = new JSONObject(content);
                JSONObject info = answer.optJSONObject("info");
                // When info is not an object, e.g. a string reason or an array, its text goes
                // under msg; for an array that is its JSON text, and a missing info gives an empty
                // msg.
                if (info == null) {
                    params.putString("msg", answer.optString("info"));
                } else {
                    for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = info.get(key);
                        // Booleans keep their type so callers can use getBoolean; numbers, nested
                        // objects and JSON null become strings, e.g. {"uid":42} gives uid "42".
                        if (value instanceof Boolean) {
                            params.putBoolean(key, (Boolean) value);
                        } else {
                            params.putString(key, String.valueOf(value));
                        }
                    }
                }
                // A missing status counts as failure, giving code 0 even when info was parsed.
                done(answer.optBoolean("status") ? 1 : 0, params);
            } catch (JSONException e) {
                params.putString("msg", e.toString());
                done(0, params);
            }
        }

        @Override
        public void onRequestError(String errorMsg) {
            Bundle params = new Bundle();
            params.putString("msg", errorMsg);
            done(0, params);
        }

        @Override
        public void onRequestTimeout(String errorMsg) {
            // Timeouts are reported exactly like other failures, as code 0 with the message under
            // msg.
            onRequestError(errorMsg);
        }
    }

    public void init(Activity activity, String key, TgPlatFormListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.requestManager = new RequestManager(activity);
        this.requestManager.init(new Answer() {
            @Override
            public void onRequestSuccess(String content) {
                try {
                    // Gson reads the same reply into InitBeanmayi for the gift float; if it
                    // throws, init keeps its previous value, which is null before any successful
                    // init.
                    ZSwanCore.this.init = new Gson().fromJson(content, InitBeanmayi.class);
                } catch (JsonSyntaxException e) {
                    // A failed init carries its reason as text in "info"; done() reports it.
                }
                // The base parser must still run so InitCallback fires whether or not Gson
                // succeeded.
                super.onRequestSuccess(content);
            }

            @Override
            void done(int code, Bundle params) {
                ZSwanCore.this.listener.InitCallback(code, params);
            }
        }, false);
    }

    public void login(Activity activity) {
        // Shares signIn with changeAccount; only the listener method told differs.
        signIn(false);
    }

    /** Signs in anew; the server gives a new account. */
    public void changeAccount(Activity activity) {
        signIn(true);
    }

    private void signIn(final boolean change) {
        this.requestManager.login(new Answer() {
            @Override
            void done(int code, Bundle params) {
                // uid changes only on success, so a failed switch leaves the previous account
                // signed in.
                if (code == 1) {
                    ZSwanCore.this.uid = params.getString("uid");
                }
                if (change) {
                    ZSwanCore.this.listener.ChangeAccountCallback(code, params);
                } else {
                    ZSwanCore.this.listener.LoginCallback(code, params);
                }
            }
        }, false);
    }

    /** Shows the float: the gift panel. */
    public void showFolatcent() {
        // A new float is built on every call with the stored init reply, which is null if init has
        // not yet answered.
        new TgFloat_gift2(this.activity, this.requestManager, this.listener, this.init).show();
    }

    public void zhuxiao(Activity activity) {
        // Code 1 only when someone was signed in; uid is cleared either way, so a second call in a
        // row reports 0.
        int code = this.uid.isEmpty() ? 0 : 1;
        this.uid = "";
        this.listener.LoginOutCallback(code, new Bundle());
    }

    /** Sends the order with the signed-in uid to the billing server. */
    public void pay(Activity activity, HashMap<String, String> payInfo) {
        // Copies payInfo so adding uid leaves the caller's map unchanged; a uid already in payInfo
        // is overwritten.
        HashMap<String, String> order = new HashMap<String, String>(payInfo);
        // Empty when nobody has signed in, and sent that way.
        order.put("uid", this.uid);
        this.requestManager.pay(order, new Answer() {
            @Override
            void done(int code, Bundle params) {
                ZSwanCore.this.listener.payCallback(code, params);
            }
        }, false);
    }

    /** Reports a game event (type) with its fields; nothing answers the game. */
    public void sendInfoAboutGame(String type, HashMap<String, String> info) {
        // The Answer still parses the reply, but done ignores the result.
        this.requestManager.sendInfoAboutGame(type, info, new Answer() {
            @Override
            void done(int code, Bundle params) {
            }
        }, false);
    }

    /** Asks to confirm: 确定 -> ExitCallback(1) and the activity finishes; 取消 -> ExitCallback(0). */
    public void exitGame(final Activity activity) {
        // setCancelable(false) stops back presses and outside taps from closing it, so only a
        // button or onDestroy ends the prompt.
        this.exitDialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener hears of the exit before finish is called on the activity.
                        ZSwanCore.this.listener.ExitCallback(1, new Bundle());
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZSwanCore.this.listener.ExitCallback(0, new Bundle());
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Closes the SDK's dialogs still showing and lets go of the activity. */
    public void onDestroy() {
        // Iterates a copy because each dismiss runs Tg_com_dialog.onStop, which removes the dialog
        // from showing and would change the list during the loop.
        for (Dialog dialog : new ArrayList<Dialog>(Tg_com_dialog.showing)) {
            dialog.dismiss();
        }
        if (this.exitDialog != null) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        }
        // Cleared so the singleton does not keep a destroyed activity; init stores a new one.
        this.activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
