/*
 * Builds its layout in code inside onCreate from the values the setters stored. onCreate runs
 * once, so changes made after the first show never reach the views. Both buttons share one
 * onClick, which tells them apart by identity with the close button; any other click calls the
 * confirm listener with isCopy and the message.
 */
package com.tgsdkUi.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tgsdkUi.view.com.Tg_com_dialog;

/**
 * Gift code dialog: a title, a message, a close button and a confirm button that calls back with
 * (isCopy, message). What is set before show() appears when it shows.
 */
public class tg_sdk_dialog_giftcode extends Tg_com_dialog implements View.OnClickListener {
    private String title;
    private String message;
    private boolean isCopy;
    private String closeText;
    private String confirmText;
    /**
     * Kept as a field so onClick can compare the clicked view with it; the confirm button needs no
     * field, since any other view counts as confirm.
     */
    private Button close;
    private onCloseOnclickListener closeListener;
    private onCopyWithConfirmOnclickListener confirmListener;

    public interface onCloseOnclickListener {
        void onCloseClick();
    }

    public interface onCopyWithConfirmOnclickListener {
        void onCopyWithConfirmClick(boolean flag, String msg);
    }

    public tg_sdk_dialog_giftcode(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    /** text null leaves the button's own word, 关闭. */
    public void setCloseOnclickListener(String text, onCloseOnclickListener listener) {
        this.closeText = text == null ? "关闭" : text;
        this.closeListener = listener;
    }

    public void setCopyWithConfirmOnclickListener(String text, onCopyWithConfirmOnclickListener listener) {
        // A null text here leaves the confirm button blank.
        this.confirmText = text;
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        // Title first, then message, each as a plain TextView; a null one shows empty.
        for (String text : new String[] {this.title, this.message}) {
            TextView view = new TextView(getContext());
            view.setText(text);
            layout.addView(view);
        }
        this.close = new Button(getContext());
        this.close.setText(this.closeText);
        this.close.setOnClickListener(this);
        layout.addView(this.close);
        Button confirm = new Button(getContext());
        confirm.setText(this.confirmText);
        confirm.setOnClickListener(this);
        layout.addView(confirm);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        // Identity check against the stored close button; every other view is treated as confirm.
        if (view == this.close) {
            this.closeListener.onCloseClick();
        } else {
            // onClick never dismisses the dialog itself; closing is left to the listener.
            this.confirmListener.onCopyWithConfirmClick(this.isCopy, this.message);
        }
    }
}
