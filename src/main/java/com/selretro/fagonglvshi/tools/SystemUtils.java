/*
 * Produces a device identifier once and keeps it in Configs.SP under "key_dev_uuid", returning the
 * stored value on every later call. The id is an MD5 of device and random data, cut to 16 hex
 * characters.
 */
package com.selretro.fagonglvshi.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selretro.fagonglvshi.comment.Configs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * @class: SystemUtils
 * @desc: 手机系统信息工具类
 */

public class SystemUtils {

    /**
     * 获取设备唯一识别码，首次生成后保存并复用
     */
    public static String getUniqueIdentificationCode(Context context) {
        // An empty stored value means no id has been generated yet.
        String id = (String) Configs.SP.INSTANCE.get("key_dev_uuid", "");
        if (TextUtils.isEmpty(id)) {
            // The random UUID makes each generated id different, so the id stays stable only
            // because it is stored; clearing the stored value yields a new one.
            id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID) +
                    UUID.randomUUID() + Build.BRAND + Build.MODEL;

            id = toMD5(id);
            Configs.SP.INSTANCE.put("key_dev_uuid", id);
        }
        return id;
    }


    /**
     * 生成md5，取中间16位
     */
    private static String toMD5(String res) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(res.getBytes());
        byte[] result = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            // Masking turns the signed byte into 0-255; a byte of -1 gives "ff", and 5 gives "5",
            // which is padded to "05".
            int res0 = result[i] & 0xff;
            String oxString = Integer.toHexString(res0);
            if (oxString.length() < 2) {
                sb.append(0);
            }
            sb.append(oxString);
        }
        // 16 digest bytes give 32 hex characters; characters 8 to 23 keep the middle 16.
        return sb.toString().substring(8, 24);
    }
}
