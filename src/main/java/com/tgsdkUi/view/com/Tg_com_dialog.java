package com.tgsdkUi.view.com;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The SDK's base dialog. It keeps those showing, so that ZSwanCore.onDestroy can close them. */
public class Tg_com_dialog extends Dialog {
    /**
     * Static and unsynchronized: use it only on the main thread.
     */
    public static final List<Dialog> showing = new ArrayList<Dialog>();

    public Tg_com_dialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on each show, removed on dismiss, so it lists the dialogs now showing.
        showing.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing.remove(this);
    }
}
