// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served here).
// Own code written from the callers: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
