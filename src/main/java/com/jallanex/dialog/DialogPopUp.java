/*
 * Shows a full-width dialog with no title, holding a list view from popup_layout that is filled
 * with strings through a PopUpAdapter. The list view is looked up in onCreate, so setAdapter works
 * only after the dialog has been shown. Before that, lv_popupList is null.
 */
package com.jallanex.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.jallanex.R;
import com.jallanex.adapter.PopUpAdapter;

import java.util.ArrayList;

public class DialogPopUp extends Dialog {

    public Activity activity;
    public ListView lv_popupList;
    private ArrayList<String> itemList;
    public PopUpAdapter popUpAdapter;

    public DialogPopUp(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.popup_layout);
        initView();
    }

    private void initView() {
        lv_popupList = findViewById(R.id.lv_popupList);
    }

    /**
     * Each call replaces the adapter with a new one over the given list and keeps that list in
     * itemList.
     */
    public void setAdapter(ArrayList<String> itemList) {
        this.itemList = itemList;
        popUpAdapter = new PopUpAdapter(activity,itemList);
        lv_popupList.setAdapter(popUpAdapter);
    }
}
