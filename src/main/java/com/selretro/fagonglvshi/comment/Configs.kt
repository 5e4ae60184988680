package com.selretro.fagonglvshi.comment

import android.comment.lib.XConf
import android.comment.lib.imageloader.ILoader
import android.content.Context
import android.content.SharedPreferences

import androidx.collection.ArrayMap

import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.net.API

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * App-wide settings: the server API, the stored preferences and the image options.
 */
object Configs {

    /**
     * Placeholder and error image for user avatars.
     */
    val avatar = ILoader.Options(R.mipmap.logo, R.mipmap.logo)

    /**
     * Placeholder and error image for pictures (covers, documents, QR codes).
     */
    val option = ILoader.Options(R.color.color_e, R.color.color_e)

    object Http {
        /**
         * Built on first use at the server address of the setting R.string.server_url.
         */
        val api: API by lazy {
            Retrofit.Builder()
                .baseUrl(XConf.context.getString(R.string.server_url))
                .client(
                    OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(API::class.java)
        }

        /**
         * A fresh body on every call, carrying who asks: "userId" is the stored uid ("" when
         * logged out).
         */
        fun params(): ArrayMap<String, Any> {
            val params = ArrayMap<String, Any>()
            params["userId"] = SP.uid
            return params
        }
    }

    object SP {
        private const val UID = "uid"

        /**
         * The consent answer of ServiceNoticeDialog; clear() keeps it.
         */
        const val AGREED = "service_agreed"

        private val sp: SharedPreferences
            get() = XConf.context.getSharedPreferences("fagonglvshi", Context.MODE_PRIVATE)

        fun put(key: String, value: Any) {
            val editor = sp.edit()
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }

        /**
         * The stored value read with the type of def, or def when the key is absent.
         */
        fun get(key: String, def: Any): Any? {
            return when (def) {
                is Boolean -> sp.getBoolean(key, def)
                else -> sp.getString(key, def.toString())
            }
        }

        /**
         * Forgets the login and everything else stored, except the consent answer.
         */
        fun clear() {
            val agreed = sp.getBoolean(AGREED, false)
            sp.edit().clear().putBoolean(AGREED, agreed).apply()
        }

        /**
         * Logged in means LoginActivity has stored a user id with setUID.
         */
        fun isLogin(): Boolean = uid.isNotEmpty()

        val uid: String
            get() = sp.getString(UID, "") ?: ""

        fun setUID(uid: String) {
            put(UID, uid)
        }
    }
}
