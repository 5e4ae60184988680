/*
 * Declares the app's Retrofit service: every method sends an ArrayMap as the POST body to a
 * relative path under api/ and returns an RxJava Flowable. The result type follows a fixed scheme:
 * BaseResult when only a status comes back, BaseTResult<T> for one object, and BaseListResult<T>
 * for a list. Several methods use plain string or number maps as T, so the server decides their
 * keys. Defaults are either an empty ArrayMap or Configs.Http.params(), and Kotlin evaluates a
 * default afresh on each call that leaves the argument out; Java callers must always pass a map.
 */
package com.selretro.fagonglvshi.net

import androidx.collection.ArrayMap

import com.selretro.fagonglvshi.comment.Agreenment
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.AgOrder
import com.selretro.fagonglvshi.model.Banner
import com.selretro.fagonglvshi.model.Evaluate
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.model.Lawyer
import com.selretro.fagonglvshi.model.MoneyLog
import com.selretro.fagonglvshi.model.Notice
import com.selretro.fagonglvshi.model.TalkOrder
import com.selretro.fagonglvshi.model.UpgradeMsg
import com.selretro.fagonglvshi.model.User
import com.selretro.fagonglvshi.model.Video
import com.selretro.fagonglvshi.version.APkInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation, and an RxJava call adapter turns each call into a Flowable,
 * so no request is made until that Flowable is subscribed. Each method's path and body type must
 * stay in step with the server, because nothing here checks them.
 */
interface API {
    //登录接口
    @POST("api/login")
    fun login(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<User>>

    //注册接口。
    @POST("api/register")
    fun register(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<User>>

    //忘记密码
    @POST("api/updatePassword")
    fun forget(@Body params: ArrayMap<String, Any>): Flowable<BaseResult>

    //首页banner
    @POST("api/getBannerList")
    fun queryBanner(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<Banner>>

    //image
    @POST("api/getBannerList")
    fun queryImage(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<Banner>>

    //视频分类
    @POST("api/getGoodTypeList")
    fun queryVideoCate(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<HomeCate>>

    //视频
    @POST("api/getGoodInfoList")
    fun queryVideos(@Body params: ArrayMap<String, Any>): Flowable<BaseListResult<Video>>

    //通知
    @POST("api/getNoticeList")
    fun queryNotice(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<Notice>>

    /**
     * Posts to the same path as queryNotice and returns the same type; the only difference is the
     * default body, Configs.Http.params() here and an empty map there. A caller that passes its
     * own map gets the same request from either.
     */
    @POST("api/getNoticeList")
    fun getNoticeList(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<Notice>>

    //律师
    @POST("api/getLawyerInfoList")
    fun queryLawyers(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<User>>

    //律师分类
    @POST("api/getLawyerTypeList")
    fun queryHomeMainCate(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<HomeCate>>

    //律师分类
    @POST("api/getLawyerTypeChildrenList")
    fun queryHomeSubCate(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<HomeCate>>

    //出证分类列表
    @POST("api/getAgreementTypeList")
    fun getAgreementTypeList(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<HomeCate>>

    //出证列表
    @POST("api/getAgreementInfoList")
    fun getAgreementInfoList(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseListResult<Agreenment>>

    //出证证明
    @POST("api/getAgreementInfo")
    fun getAgreementInfo(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseTResult<Agreenment>>

    //升级价格
    @POST("api/getUpgradePrice")
    fun getUpgradePrice(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<UpgradeMsg>>

    //视频
    @POST("api/getGoodInfo")
    fun queryVideoInfo(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<Video>>

    //用户
    @POST("api/getCustomer")
    fun queryUser(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<User>>

    /**
     * Returns the same BaseTResult<User> shape as login and register, so callers can treat the
     * result of any of the three the same way.
     */
    @POST("api/loginBySms")
    fun loginBySms(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<User>>

    @POST("api/updateSafePassword")
    fun updateSafePassword(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    /**
     * The payload is a String-to-String map, so the keys come from the server and are not checked
     * at compile time.
     */
    @POST("api/getAgreement")
    fun getAgreement(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    /**
     * Has no default, so every caller must build the body itself; the reply is a string map rather
     * than an AgOrder.
     */
    @POST("api/addOrder")
    fun buildOrder(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/getOngoingOrder")
    fun getOngoingOrder(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<AgOrder>>

    /**
     * Returns a string map; nothing in this interface gives its keys.
     */
    @POST("api/payOrder")
    fun payOrder(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/insertIdea")
    fun feedback(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    @POST("api/updateCustomer")
    fun profile(@Body params: ArrayMap<String, Any>): Flowable<BaseResult>

    @POST("api/sendCode")
    fun sendCode(@Body params: ArrayMap<String, Any>): Flowable<BaseResult>

    @POST("api/upgradeCustomerLevel")
    fun upgradeCustomerLevel(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    /**
     * Lessons are decoded into Video, the same model that queryVideos and queryVideoInfo use.
     */
    @POST("api/getLessonList")
    fun getLessonList(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<Video>>

    @POST("api/getService")
    fun getService(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/getAgreementOrderList")
    fun queryAgOrder(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<AgOrder>>

    @POST("api/addAgreementOrder")
    fun buildAgreementOrder(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/payAgreementOrder")
    fun payAgreementOrder(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/getAgreementOrderInfo")
    fun queryAgOrderInfo(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<AgOrder>>

    /**
     * Unlike getIncomeListByCustomerId, getRechargeLogList and getWithdrawLog, this MoneyLog list
     * call has no default body, so the caller must supply one.
     */
    @POST("api/getCustomerBonusLog")
    fun loadBonusLog(@Body params: ArrayMap<String, Any>): Flowable<BaseListResult<MoneyLog>>


    @POST("api/getIncomeListByCustomerId")
    fun getIncomeListByCustomerId(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<MoneyLog>>

    /**
     * Values decode as Double, so a whole-number total from the server still comes back as a
     * Double.
     */
    @POST("api/getIncomeTotalByCustomerId")
    fun getIncomeTotalByCustomerId(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, Double>>>

    /**
     * Recharge rules are decoded into HomeCate, the same model that the category calls use.
     */
    @POST("api/getRechargeRuleList")
    fun getRechargeRuleList(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<HomeCate>>

    @POST("api/rechargeMoney")
    fun rechargeMoney(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/getRechargeLogList")
    fun getRechargeLogList(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<MoneyLog>>

    /**
     * Returns only a status through BaseResult; any new balance has to be fetched again, for
     * example with queryUser.
     */
    @POST("api/withdrawCustomerMoney")
    fun withdrawCustomerMoney(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    @POST("api/getWithdrawLog")
    fun getWithdrawLog(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<MoneyLog>>

    @POST("api/getFans")
    fun getFans(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<User>>

    @POST("api/getLawyerFans")
    fun getLawyerFans(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<User>>

    @POST("api/insertLawyerAgentAttestation")
    fun insertLawyerAgentAttestation(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    @POST("api/addCertification")
    fun uploadAuth(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    /**
     * Decodes into HomeCate, like the other category lists.
     */
    @POST("api/getField2")
    fun getField2(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<HomeCate>>

    /**
     * Returns Lawyer here, while queryLawyers returns a list of User.
     */
    @POST("api/getLawyerInfo")
    fun queryLawyerDetail(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<Lawyer>>

    /**
     * Creating a consultation returns an AgOrder, the same model as getMyConsultInfo and
     * getOngoingOrder.
     */
    @POST("api/addConsultInfo")
    fun addConsultInfo(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<AgOrder>>

    @POST("api/getMyConsultInfo")
    fun getMyConsultInfo(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<AgOrder>>

    /**
     * Posts to the same path as payTalkOrder with the same signature, so the two calls send
     * identical requests.
     */
    @POST("api/payConsultInfo")
    fun payConsultInfo(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/closeConsultInfo")
    fun closeConsultInfo(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    /**
     * Has no default body, so the caller supplies the map.
     */
    @POST("api/getLawyerEvaluateList")
    fun queryLawyerEvaluate(@Body params: ArrayMap<String, Any>): Flowable<BaseListResult<Evaluate>>

    /**
     * Defaults to an empty map, not Configs.Http.params(), and returns numbers as Double values
     * keyed by strings.
     */
    @POST("api/selectMinuteMoney")
    fun queryMinuteMoney(@Body params: ArrayMap<String, Any> = ArrayMap()): Flowable<BaseTResult<ArrayMap<String, Double>>>

    /**
     * The default body is built from Configs.Http.params() with one added entry; a caller that
     * passes its own map must add "type" itself.
     */
    @POST("api/getVersion")
    fun queryUpgrade(@Body params: ArrayMap<String, Any> = Configs.Http.params().apply {
        // This put runs on each call that uses the default, and it sets "type" to 1 in the map
        // that Configs.Http.params() returns.
        put("type", 1)
    }): Flowable<BaseTResult<APkInfo>>

    /**
     * Decodes into TalkOrder, while the single-consultation calls use AgOrder.
     */
    @POST("api/getConsultList")
    fun queryTalkOrder(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseListResult<TalkOrder>>

    @POST("api/payConsultInfo")
    fun payTalkOrder(@Body params: ArrayMap<String, Any>): Flowable<BaseTResult<ArrayMap<String, String>>>

    /**
     * Returns only a status; any local session has to be cleared by the caller.
     */
    @POST("api/deleteCustomer")
    fun deleteCustomer(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseResult>

    /**
     * Like getConceal and getService, returns a string map whose keys only the server defines.
     */
    @POST("api/getWe")
    fun getWe(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    @POST("api/getConceal")
    fun getConceal(@Body params: ArrayMap<String, Any> = Configs.Http.params()): Flowable<BaseTResult<ArrayMap<String, String>>>

    /**
     * Has no default, so the caller builds the whole body.
     */
    @POST("api/insertEvaluate")
    fun evaluateLawyer(@Body params: ArrayMap<String, Any>): Flowable<BaseResult>

    /**
     * Has no default body; the caller passes the whole map.
     */
    @POST("api/updateCustomerCid")
    fun updateCustomerCid(@Body params: ArrayMap<String, Any>): Flowable<BaseResult>
}
