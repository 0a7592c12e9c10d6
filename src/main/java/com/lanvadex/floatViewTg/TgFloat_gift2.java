/*
 * Shows a dialog docked to the left edge that lists gifts fetched from the server. show() opens
 * the window and then calls giftGetinfo, which requests the gift list. Its callback checks the
 * response's "status" flag and posts a message to myHandler. The handler either parses the whole
 * response with Gson into a GiftInfomayi and binds its entries to the ListView through a
 * GiftAdapter, or reveals the tips text. Timeouts, request errors and malformed JSON show a short
 * action dialog through showToast instead.
 */
package com.lanvadex.floatViewTg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.GiftAdapter;
import com.lanvadex.msdk.api.GiftInfomayi;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.tgsdkUi.view.com.TgFloatShowActionDialog;
import com.tgsdkUi.view.com.Tg_com_dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TgFloat_gift2 extends Tg_com_dialog {
    private static String[] strArray = {"", "", "", ""};
    /**
     * Static, so the most recently loaded gift list is shared by every instance of this dialog; a
     * successful load in the handler replaces it.
     */
    private static List<GiftInfomayi.Info> giftList = new ArrayList<>();
    private int count = 0;
    private Dialog dialog;
    private GiftAdapter adapter;
    private Context context;
    private GiftInfomayi giftInfo;
    private ListView listView;
    private View root;
    private View rootView;
    private RequestManager requestManager;
    private final int loading_gift = 1;
    private final int center_gift = 2;
    private final int fail_gift = 3;
    private TextView tv_tips;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi init;
    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that constructs the dialog, and only there are views touched. A what of 0 carries the
     * raw response under "json"; any other value only reveals tv_tips.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    Gson gson = new Gson();
                    String content = bundle.getString("json", "");
                    // The full response body is parsed, so GiftInfomayi must match the top-level
                    // JSON; its info list becomes both the static list and the adapter's data.
                    TgFloat_gift2.this.giftInfo = gson.fromJson(content, GiftInfomayi.class);
                    TgFloat_gift2.giftList = TgFloat_gift2.this.giftInfo.getInfo();
                    // The row layout is resolved by name through OutilTool.getIdByName against the
                    // context's package, as are the layouts, styles and ids elsewhere in this
                    // class.
                    TgFloat_gift2.this.adapter = new GiftAdapter(TgFloat_gift2.this.context, TgFloat_gift2.giftList, OutilTool.getIdByName("tg_hxmayi_gift_lv_item", "layout", TgFloat_gift2.this.context.getPackageName(), TgFloat_gift2.this.context));
                    TgFloat_gift2.this.listView.setAdapter(TgFloat_gift2.this.adapter);
                    return;
                default:
                    // Reached when giftGetinfo sends what 1, which happens when "status" is false
                    // or absent; the tips view is made visible here and nowhere else.
                    TgFloat_gift2.this.tv_tips.setVisibility(View.VISIBLE);
                    return;
            }
        }
    };

    /**
     * Only stores its arguments; Dialog runs onCreate, which builds the views, on the first
     * show().
     */
    public TgFloat_gift2(Context context, RequestManager requestManager, TgPlatFormListener tgPlatFormListener, InitBeanmayi init) {
        super(context);
        this.context = context;
        this.requestManager = requestManager;
        this.tgPlatFormListener = tgPlatFormListener;
        this.init = init;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("ZS_Mdialog", "style", this.context.getPackageName(), this.context));
        this.root = View.inflate(this.context, OutilTool.getIdByName("tg_landport_float_gift", "layout", this.context.getPackageName(), this.context), null);
        setContentView(this.root);
        getWindow().setWindowAnimations(OutilTool.getIdByName("zs_dialog_Animation", "style", this.context.getPackageName(), this.context));
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full height, width sized to the content, docked to the left edge.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.LEFT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // Views must be found before listeners are attached, because oncreateListener dereferences
        // root and rootView.
        oncreateView();
        oncreateListener();
    }

    private void initGifts() {
        giftList = this.giftInfo.getInfo();
    }

    private void oncreateView() {
        this.rootView = findViewById(OutilTool.getIdByName("rootview", "id", this.context.getPackageName(), this.context));
        this.listView = findViewById(OutilTool.getIdByName("MyListView", "id", this.context.getPackageName(), this.context));
        this.tv_tips = findViewById(OutilTool.getIdByName("tv_tg_tips", "id", this.context.getPackageName(), this.context));
    }

    private void oncreateListener() {
        // Taps that reach the outer inflated layout, outside the content view, dismiss the dialog.
        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TgFloat_gift2.this.dismiss();
            }
        });
        // Swallow clicks on the content so only taps outside it dismiss the dialog
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * The action dialog is shown before setActionText is called, so the text is set on a dialog
     * that is already displayed.
     */
    public void showToast(String show) {
        TgFloatShowActionDialog toast = new TgFloatShowActionDialog(this.context);
        toast.show();
        toast.setActionText(show);
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has already found listView and tv_tips before
        // any response reaches myHandler; the list is requested again on every show.
        super.show();
        giftGetinfo();
    }

    public void giftGetinfo() {
        // A new RequestManager is built for each call instead of the one passed to the
        // constructor.
        RequestManager requestManager = new RequestManager(this.context);
        requestManager.getFloatGiftInfo("all", new RequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                TgFloat_gift2.this.showToast("网络超时");
            }

            @Override
            public void onRequestSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean giftListback = jsonObject.optBoolean("status");
                    // Only the status flag is read here; the body is forwarded as a string and
                    // parsed again with Gson on the handler's thread.
                    if (giftListback) {
                        Message message = Message.obtain();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", content);
                        message.setData(bundle);
                        TgFloat_gift2.this.myHandler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", content);
                        bundle.putBoolean("flag", giftListback);
                        message.setData(bundle);
                        TgFloat_gift2.this.myHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object gives the same error text as a failed
                    // request.
                    e.printStackTrace();
                    TgFloat_gift2.this.showToast("网络错误");
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                TgFloat_gift2.this.showToast("网络错误");
            }
        }, false);
    }

    /**
     * Returns false for a null or empty name without asking the PackageManager; otherwise the
     * result depends only on whether getApplicationInfo throws NameNotFoundException.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Installed-but-disabled or uninstalled-with-data packages also count as present.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
