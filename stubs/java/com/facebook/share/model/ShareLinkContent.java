/*
 * Stand-in for Facebook's SDK: the link to share, with its title and description.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    /**
     * These values are public fields here, while the SDK's class gives them only through getters.
     */
    public final String title, description;
    public final Uri url;

    private ShareLinkContent(Builder builder) {
        title = builder.title;
        description = builder.description;
        url = builder.url;
    }

    public static class Builder {
        private String title, description;
        private Uri url;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
