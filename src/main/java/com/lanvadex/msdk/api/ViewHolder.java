/*
 * Wraps one row view for CommonAdapter.convert; setText looks the child up by id on every call and
 * casts it to TextView.
 */
package com.lanvadex.msdk.api;

import android.view.View;
import android.widget.TextView;

/** One row's view for CommonAdapter.convert. */
public class ViewHolder {
    private final View mConvertView;

    public ViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public void setText(int viewId, String text) {
        ((TextView) this.mConvertView.findViewById(viewId)).setText(text);
    }

    public View getConvertView() {
        return this.mConvertView;
    }
}
