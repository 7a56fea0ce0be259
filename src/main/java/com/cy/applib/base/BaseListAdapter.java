package com.cy.applib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView adapter over a list of beans; subclasses give each row's layout and fill its
 * views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> beanList) {
        this.mContext = context;
        this.mData = beanList;
    }

    /**
     * Shows the given list, which may be the same instance the adapter already holds.
     */
    public void refreshView(List<T> beanList) {
        this.mData = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, initLayoutId(position));
        initChildViews(holder, position);
        return holder.getConvertView();
    }

    public abstract void initChildViews(ViewHolder holder, int position);

    public abstract int initLayoutId(int position);
}
