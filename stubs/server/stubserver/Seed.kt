// Stands in for the app's backend: the records the stand-in server keeps in memory, and the loader of
// its seed (stubs/server/seed.json, or the class path resource "seed.json").
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SUser {
    var id = ""
    var phone = ""
    var password = ""
    var name = ""
    var nickname = ""
    var avatar = ""
    var address = ""
    /** 1法治宣传员 2法治助理员 */
    var type = "1"
    var vipName = ""
    var isShow = 0
    /** 账户余额 */
    var money = 0.0
    /** 可提现金额 */
    var price = 0.0
    /** 分红 */
    var bonus = 0.0
    var safePassword = ""
    /** 实名认证 1通过 2审核中 3驳回 */
    var certificationFlag = ""
    /** 邀请码 */
    var code = ""
    var qrcode = ""
    var lawyerQrcode = ""
    var createTime = ""
    var inviterId = ""
    var pushId = ""
}

class SLawyer {
    var id = ""
    var name = ""
    var avatar = ""
    var phone = ""
    var papersNo = ""
    var papersAddress = ""
    var workUnit = ""
    var fields = ""
    var content = ""
    var cnt = "0"
    var inviterId = ""
    var createTime = ""
}

class SCate {
    var id = ""
    var name = ""
    var type = ""
    var proId = ""
    var typeId = ""
    var price = 0.0
    var money = 0.0
}

class SEvaluate {
    var id = ""
    var orderCode = ""
    var lawyerId = ""
    var userId = ""
    var nickname = ""
    var avatar = ""
    var score = 5
    var content = ""
    var createTime = ""
}

class SGood {
    var id = ""
    var typeId = ""
    var name = ""
    var lawyerName = ""
    var cnt = "0"
    var image = ""
    var video = ""
    var content = ""
    var price = 0.0
}

class SAgreement {
    var id = ""
    var typeId = ""
    var name = ""
    var image = ""
    var cnt = "0"
    var price = 0.0
    var content = ""
    var filePath = ""
}

class SNotice {
    var id = ""
    var title = ""
    var remark = ""
    var createTime = ""
}

class SBanner {
    var image = ""
    var re_id = ""
    var jump_switch = 0
    var type = "1"
}

/** 分红、推广收益、提现记录 */
class SLog {
    var id = ""
    var userId = ""
    var type = ""
    var title = ""
    var price = 0.0
    var weixin = ""
    var alipay = ""
    /** 提现 0审核中 1成功 2驳回 */
    var status = "0"
    var createTime = ""
}

/**
 * Every order: kind consult (type 1电话 3图文 4合同文书 5打官司 6债务优化), course, agreement, recharge, upgrade.
 */
class SOrder {
    var id = ""
    var orderCode = ""
    var kind = ""
    var userId = ""
    var type = 0
    var typeId = ""
    var typeName = ""
    var price = 0.0
    /** recharge: 赠送金额 */
    var gift = 0.0
    var payType = ""
    /** 0待支付 1已支付 */
    var payStatus = 0
    /** 0待接单 1已接单 2服务中 3已取消 4已完成 5已评价 */
    var status = 0
    var lawyerId = ""
    var lawyerName = ""
    var avatar = ""
    var callTime = ""
    var province = ""
    var city = ""
    var phone = ""
    var content = ""
    var identity = ""
    var involvedPrice = ""
    /** course: the bought courses; agreement: the document */
    var productIds = mutableListOf<String>()
    var name = ""
    var image = ""
    var createTime = ""
    var payTime = ""
}

class SText {
    var title = ""
    var content = ""
}

class SVersion {
    var version_code = 0
    var res_url = ""
    var content = ""
}

class SUpgrade {
    var lawyerContent = ""
    var lawyerFlag = ""
    var lawyerPrice = ""
    var userContent = ""
    var userFlag = ""
    var userPrice = 0.0
}

class Seed {
    var servicePhone = ""
    var minutePrice = 1.0
    var texts = mutableMapOf<String, SText>()
    var version = SVersion()
    var upgrade = SUpgrade()
    var placeholderPng = ""
    var images = mutableListOf<String>()
    var files = mutableMapOf<String, String>()
    var banners = mutableListOf<SBanner>()
    var notices = mutableListOf<SNotice>()
    var lawyerTypes = mutableListOf<SCate>()
    var lawyers = mutableListOf<SLawyer>()
    var evaluations = mutableListOf<SEvaluate>()
    var goodTypes = mutableListOf<SCate>()
    var goods = mutableListOf<SGood>()
    var agreementTypes = mutableListOf<SCate>()
    var agreements = mutableListOf<SAgreement>()
    var rechargeRules = mutableListOf<SCate>()
    var users = mutableListOf<SUser>()
    var bonusLogs = mutableListOf<SLog>()
    var incomeLogs = mutableListOf<SLog>()
    var withdrawLogs = mutableListOf<SLog>()
    var orders = mutableListOf<SOrder>()

    companion object {
        /**
         * Reads the seed from [path], else the class path resource "seed.json", else
         * stubs/server/seed.json under the working directory; {base}, {today} and {yesterday} are
         * filled in.
         */
        fun load(path: String?, base: String): Seed {
            val text = when {
                path != null -> File(path).readText()
                else -> Seed::class.java.classLoader?.getResourceAsStream("seed.json")?.use { it.readBytes().toString(Charsets.UTF_8) }
                    ?: File("stubs/server/seed.json").readText()
            }
            val day = SimpleDateFormat("yyyy-MM-dd")
            val now = System.currentTimeMillis()
            val filled = text.replace("{base}", base)
                .replace("{today}", day.format(Date(now)))
                .replace("{yesterday}", day.format(Date(now - 24L * 3600 * 1000)))
            val json = Gson().fromJson(filled, JsonObject::class.java)
            json.remove("_comment")
            return Gson().fromJson(json, Seed::class.java)
        }
    }
}
