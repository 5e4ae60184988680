// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served here).
// Own code written from the callers: the one instance per app; onActivityResult is accepted (no share or login
// activity of a platform is ever started, so there is nothing to finish).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
