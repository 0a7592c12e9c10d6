/*
 * Backs a list view with a List. getView reuses the recycled row or inflates itemLayoutId, wraps
 * it in a ViewHolder and passes it with the item to convert, which each subclass implements to
 * fill the row.
 */
package com.lanvadex.msdk.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A row per item of the list, inflated from itemLayoutId and filled by convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        // The list is kept as given, so getCount and getItem always read its current contents.
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        return this.mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return this.mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself; parent only
            // supplies layout params.
            convertView = LayoutInflater.from(this.mContext).inflate(this.mItemLayoutId, parent, false);
        }
        // A new ViewHolder wraps the row on every call; nothing is cached on the view.
        ViewHolder holder = new ViewHolder(convertView);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
