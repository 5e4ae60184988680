/*
 * Upgrade message holding content, flag and price for the lawyer and the user; only userPrice is
 * numeric.
 */
package com.selretro.fagonglvshi.model

class UpgradeMsg {

    var lawyerContent : String ? = null
    var lawyerFlag : String?  = null
    var lawyerPrice : String?  = null
    var userContent : String?  = null
    var userFlag : String?  = null
    var userPrice : Double?  = null
}
