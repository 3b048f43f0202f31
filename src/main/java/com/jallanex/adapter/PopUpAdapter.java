/*
 * Feeds a list of strings to a ListView, one row_popup row per string, and reuses the row views
 * the list hands back. The list is kept by reference, not copied.
 */
package com.jallanex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallanex.R;

import java.util.ArrayList;

/**
 * Binds the names shown in DialogPopUp, one row_popup each.
 */
public class PopUpAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<String> itemList;

    public PopUpAdapter(Activity activity, ArrayList<String> itemList) {
        this.layoutInflater = activity.getLayoutInflater();
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks getItem and getView for no
        // position.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place in the list, not a particular
        // string.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated. The text is still set on every call, because a recycled
        // row may be showing another item.
        if (view == null)
            view = layoutInflater.inflate(R.layout.row_popup, parent, false);
        ((TextView) view.findViewById(R.id.tv_popup_item)).setText(itemList.get(position));
        return view;
    }
}
