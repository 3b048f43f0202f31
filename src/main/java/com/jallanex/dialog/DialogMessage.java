/*
 * Shows a full-width alert dialog with no title, built from dialog_alert. It has a header, an
 * HTML-formatted message and two text buttons, both of which only dismiss it. The views are looked
 * up in onCreate, which Dialog runs on the first show, so the setters work after show, as
 * showDialog returns them. Called earlier, the setters hit null views and the exception is caught.
 * Neither button reports which one was pressed.
 */
package com.jallanex.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallanex.R;

public class DialogMessage extends Dialog implements View.OnClickListener {

    private Activity activity;
    public TextView tv_message,tv_header,tv_left,tv_right;


    public DialogMessage(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout's own background show, and the
        // MATCH_PARENT width stretches the dialog across the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_alert);
        initView();
        setClickListeners();
    }

    private void initView() {
        tv_message = findViewById(R.id.tv_message);
        tv_header = findViewById(R.id.tv_header);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
    }

    private void setClickListeners() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    public void setLeftButton(String leftText, boolean setVisible) {
        try {
            if (setVisible) {
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText(leftText);
            } else
                tv_left.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void setRightButton(String rightText, boolean setVisible) {
        try {
            if (setVisible) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(rightText);
            } else
                tv_right.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is parsed as HTML, so markup such as bold tags is rendered, and a null message
     * leaves the current text unchanged.
     */
    public void setMessage(String message) {
        try {
            if (message != null)
                tv_message.setText(Html.fromHtml(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeader(String header) {
        try {
            if (header != null)
                tv_header.setText(Html.fromHtml(header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only recolours the header, and only when isError is true. A null color falls back to a fixed
     * red. A string parseColor can't read throws, and the exception is caught and logged.
     */
    public void setMessageColor(String color, boolean isError) {
        try {
            if (isError) {
                if (color != null) {
                    tv_header.setTextColor(Color.parseColor(color));
                }else
                    tv_header.setTextColor(Color.parseColor("#CC2932"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the dialog into a retry prompt: the header is hidden and the buttons get new labels.
     * Both buttons still only dismiss, so acting on Reload or Exit takes listeners that the caller
     * sets on tv_right and tv_left.
     */
    public void setServiceMessage(){
        try {
            tv_header.setVisibility(View.GONE);
            tv_message.setText(Html.fromHtml("Please try again !"));
            tv_right.setText("Reload");
            tv_left.setText("Exit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                dismiss();
                break;
        }
    }

    public static DialogMessage showDialog(Activity activity) {
        DialogMessage dialog = new DialogMessage(activity);
        dialog.show();
        return dialog;
    }

}
