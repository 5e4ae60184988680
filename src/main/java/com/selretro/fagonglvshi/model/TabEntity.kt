/*
 * A text-only tab for FlycoTabLayout. Both icon getters return 0, and id travels separately as a
 * request parameter.
 */
package com.selretro.fagonglvshi.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 纯文字标签，id 为请求参数
 */
class TabEntity(var id: String, var title: String) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}
