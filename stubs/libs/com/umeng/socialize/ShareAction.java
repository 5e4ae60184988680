// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served here).
// Own code written from the callers: no share channel is reached. share() reports onStart at once, then, on the
// main thread, onError when no platform or no image URL is set, else onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        if (l == null) return;
        l.onStart(p);
        final String error;
        if (p == null) error = "未选择分享平台";
        else if (media == null || media.toUrl() == null || media.toUrl().isEmpty()) error = "分享内容为空";
        else error = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) l.onError(p, new Throwable(error));
                else l.onResult(p);
            }
        });
    }
}
