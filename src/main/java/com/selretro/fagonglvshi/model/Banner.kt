/*
 * Banner entry with an image, a related id and a jump switch defaulting to 0.
 */
package com.selretro.fagonglvshi.model

class Banner {
    var image : String? = null
    var re_id : String? = null
    var jump_switch : Int? = 0
}
