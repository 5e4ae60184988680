package com.selretro.fagonglvshi.jpush

import cn.jpush.android.service.JCommonService

/**
 * 维持推送
 * */
class JPushService : JCommonService()
