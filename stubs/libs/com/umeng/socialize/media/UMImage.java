// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served here).
// Own code written from the callers: an image to share, given by its URL; the thumbnail is accepted and not kept
// (nothing is sent anywhere).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setThumb(UMImage thumb) {
    }
}
