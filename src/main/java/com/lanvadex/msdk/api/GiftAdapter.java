/*
 * Binds gift entries to list rows and lets the user claim a gift code from each row. convert fills
 * each row's name and description, and wires its button to start a background thread that calls
 * getGiftCode with the entry's id. The request callback checks the response's "status" and posts a
 * message to myHandler. The handler builds a new tg_sdk_dialog_giftcode showing either the parsed
 * code with a copy button or the server's failure text with a confirm button. Timeouts, request
 * errors and unparsable bodies show a short action dialog instead.
 */
package com.lanvadex.msdk.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.tgsdkUi.view.com.TgFloatShowActionDialog;
import com.tgsdkUi.view.com.dialog.tg_sdk_dialog_giftcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends CommonAdapter<GiftInfomayi.Info> {
    private tg_sdk_dialog_giftcode gfDialog;
    private Context context;
    private List<GiftInfomayi.Info> list;
    private int mItemLayoutId;
    /**
     * Button label chosen in myHandler for each message and passed to
     * setCopyWithConfirmOnclickListener within the same handleMessage call.
     */
    private String copyWithconfirmStr;
    private GiftCodemayi giftCode = new GiftCodemayi();
    /**
     * Bound to the looper of the thread that constructs the adapter, so the result dialog is built
     * there even though getGiftCode runs on a worker thread. A new dialog is created for each
     * message, and gfDialog then points to the newest one.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GiftAdapter.this.gfDialog = new tg_sdk_dialog_giftcode(GiftAdapter.this.context);
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    Gson gson = new Gson();
                    String content = bundle.getString("json", "");
                    // The whole response is parsed; when status is true, the info object holding
                    // the code is expected to be present, because getInfo().getCode() is read
                    // right away.
                    GiftAdapter.this.giftCode = gson.fromJson(content, GiftCodemayi.class);
                    GiftAdapter.this.gfDialog.setTitle("领取成功");
                    GiftAdapter.this.gfDialog.setMessage("礼品码:" + GiftAdapter.this.giftCode.getInfo().getCode());
                    GiftAdapter.this.gfDialog.setIsCopy(true);
                    GiftAdapter.this.copyWithconfirmStr = "复制";
                    break;
                default:
                    // Any what other than 0 is treated as a failed claim, and the server's message
                    // from resultStr becomes the dialog text.
                    String Msg = msg.getData().getString("resultStr", "");
                    GiftAdapter.this.gfDialog.setTitle("领取失败");
                    GiftAdapter.this.gfDialog.setMessage(Msg);
                    GiftAdapter.this.copyWithconfirmStr = "确定";
                    GiftAdapter.this.gfDialog.setIsCopy(false);
                    break;
            }
            GiftAdapter.this.gfDialog.setCloseOnclickListener(null, new tg_sdk_dialog_giftcode.onCloseOnclickListener() {
                @Override
                public void onCloseClick() {
                    GiftAdapter.this.gfDialog.dismiss();
                }
            });
            GiftAdapter.this.gfDialog.setCopyWithConfirmOnclickListener(GiftAdapter.this.copyWithconfirmStr, new tg_sdk_dialog_giftcode.onCopyWithConfirmOnclickListener() {
                @Override
                public void onCopyWithConfirmClick(boolean flag, String msg2) {
                    // msg2 is copied only when the dialog reports flag as true; the dialog is
                    // dismissed in either case.
                    if (flag) {
                        ClipboardManager myClipboard = (ClipboardManager) GiftAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", msg2);
                        myClipboard.setPrimaryClip(myClip);
                        GiftAdapter.this.showToast("已复制到粘贴板");
                        Toast.makeText(GiftAdapter.this.context, "你的" + msg2, Toast.LENGTH_LONG).show();
                    }
                    GiftAdapter.this.gfDialog.dismiss();
                }
            });
            GiftAdapter.this.gfDialog.show();
        }
    };

    /**
     * Keeps its own references to the context, list and layout id next to those given to
     * CommonAdapter; the context is used for resource lookups, dialogs and the clipboard.
     */
    public GiftAdapter(Context context, List<GiftInfomayi.Info> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.context = context;
        this.list = list;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public void convert(ViewHolder helper, final GiftInfomayi.Info item) {
        helper.setText(OutilTool.getIdByName("tv_gift_name", "id", this.context.getPackageName(), this.context), item.getName());
        helper.setText(OutilTool.getIdByName("tv_gift_desc", "id", this.context.getPackageName(), this.context), item.getDesc());
        Button btn_getGift = helper.getConvertView().findViewById(OutilTool.getIdByName("btn_getGift", "id", this.context.getPackageName(), this.context));
        btn_getGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap starts its own thread, so repeated taps send separate claim
                    // requests.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GiftAdapter.this.getGiftCode(item.getId());
                        }
                    }).start();
                }
            });
    }

    protected void getGiftCode(int id) {
        RequestManager requestManager = new RequestManager(this.context);
        // Sends the tapped entry's id along with "all". A true "status" forwards the whole body
        // under "json"; otherwise the "info" text goes under "resultStr".
        requestManager.getFloatGiftCode("all", id, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String errorMsg) {
                GiftAdapter.this.showToast("网络超时");
            }

            @Override
            public void onRequestSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    boolean getCodeBack = jsonObject.optBoolean("status");
                    if (getCodeBack) {
                        Message message = Message.obtain();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", content);
                        message.setData(bundle);
                        GiftAdapter.this.myHandler.sendMessage(message);
                    } else {
                        // optString returns an empty string when "info" is absent.
                        String resultStr = jsonObject.optString("info");
                        Message message = Message.obtain();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("resultStr", resultStr);
                        message.setData(bundle);
                        GiftAdapter.this.myHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported like a network error, and no result dialog is
                    // shown.
                    GiftAdapter.this.showToast("网络错误");
                }
            }

            @Override
            public void onRequestError(String errorMsg) {
                GiftAdapter.this.showToast("网络错误");
            }
        }, false);
    }

    /**
     * The action dialog is shown before its text is set, as in the gift list dialog.
     */
    public void showToast(String show) {
        TgFloatShowActionDialog toast = new TgFloatShowActionDialog(this.context);
        toast.show();
        toast.setActionText(show);
    }
}
