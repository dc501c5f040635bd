/*
 * Generic list adapter: it holds the items, inflates the row layout given by the subclass, and
 * calls bind for each visible row. setList swaps the data and makes the list view redraw.
 */
package com.ixdavex.zhrw.yh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list shown one row layout an item; subclasses fill the row.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int rowLayout;
    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<T> list = new ArrayList<T>();

    ListBaseAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setList(List<T> list) {
        // Keeps the given list itself; notifyDataSetChanged makes the list view ask for rows
        // again.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text, so bind must set every view it uses.
        if (convertView == null) {
            convertView = View.inflate(context, rowLayout, null);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    protected abstract void bind(View row, T item);

    protected static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
