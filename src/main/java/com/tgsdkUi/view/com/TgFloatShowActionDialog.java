/*
 * Shows a padded TextView inside a Tg_com_dialog and schedules its own dismissal on the main
 * looper each time it is shown.
 */
package com.tgsdkUi.view.com;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** A short toast-like dialog: show(), then setActionText(text); it closes by itself after two seconds. */
public class TgFloatShowActionDialog extends Tg_com_dialog {
    private final TextView actionText;

    public TgFloatShowActionDialog(Context context) {
        super(context);
        this.actionText = new TextView(context);
        this.actionText.setPadding(40, 30, 40, 30);
        setContentView(this.actionText);
    }

    @Override
    public void show() {
        super.show();
        // Every show schedules another dismiss, so a dialog shown twice within two seconds closes
        // two seconds after the first show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TgFloatShowActionDialog.this.dismiss();
            }
        }, 2000);
    }

    public void setActionText(String text) {
        this.actionText.setText(text);
    }
}
