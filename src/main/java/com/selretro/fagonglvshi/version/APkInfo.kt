/*
 * Plain holder of three nullable, mutable fields, all starting null, with no logic.
 */
package com.selretro.fagonglvshi.version

class APkInfo {
    var version_code: Int? = null
    var res_url: String? = null
    var content: String? = null
}
