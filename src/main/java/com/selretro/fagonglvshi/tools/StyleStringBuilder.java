/*
 * Builds styled text by appending plain or styled pieces to one SpannableStringBuilder, and
 * colours every literal occurrence of a keyword in a string. formatString merges keyword matches
 * that touch each other into one colour span and falls back to the plain string when anything
 * throws.
 */
package com.selretro.fagonglvshi.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @class: StyleStringBuilder
 * @desc: 样式字符串工具类
 */

public class StyleStringBuilder {
    /**
     * Every append writes into this one builder, which build() hands out as is.
     */
    private final SpannableStringBuilder builder;

    public StyleStringBuilder() {
        builder = new SpannableStringBuilder();
    }

    public StyleStringBuilder(CharSequence source) {
        this();
        builder.append(source);
    }

    public StyleStringBuilder(StyleString source) {
        this();
        builder.append(source.toStyleString());
    }

    public StyleStringBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public StyleStringBuilder append(StyleString source) {
        builder.append(source.toStyleString());
        return this;
    }

    /**
     * The caller gets the live builder, so later appends on this object also change the returned
     * text.
     */
    public Spanned build() {
        return builder;
    }

    /**
     * 设置搜索关键字为其它颜色
     *
     * @param context   上下文
     * @param str       被搜索的字符串
     * @param mKeyword  需要修改颜色的关键字
     * @param textColor 修改的颜色
     */
    public static CharSequence formatString(Context context, String str, String mKeyword, int textColor) {
        try {
            SpannableStringBuilder result = new SpannableStringBuilder(str);
            // index..end is the current run of touching matches; index == end means no run is open
            // yet.
            int index = 0,
                    end = index;
            // LITERAL makes regex characters in the keyword match as plain text.
            Pattern mPattern = Pattern.compile(mKeyword, Pattern.LITERAL);
            Matcher mMatcher = mPattern.matcher(str);
            while (mMatcher.find()) {
                // A match starting where the run ends extends it: for "aaab" and "a" the matches
                // 0-1, 1-2 and 2-3 become one span 0..3.
                if (mMatcher.start() == end) {
                    end = mMatcher.end();
                } else {
                    if (index != end) {
                        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, textColor)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    index = mMatcher.start();
                    end = mMatcher.end();
                }
            }
            // The last open run is only coloured here, after the loop.
            if (index != end) {
                result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, textColor)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return result;
        } catch (Exception e) {
            // Any exception, such as a null str or keyword, returns the uncoloured string.
            return str;
        }
    }
}
