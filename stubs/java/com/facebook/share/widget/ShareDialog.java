/*
 * Stand-in for Facebook's share dialog: hands the link on as an ACTION_SEND intent (title as the
 * subject, description and URL as the text) to whatever app shares text.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.description + "\n" + content.url);
        activity.startActivity(Intent.createChooser(send, content.title));
    }
}
