/*
 * MineBtn item with a name defaulting to empty and an Int icon defaulting to 0.
 */
package com.selretro.fagonglvshi.model

class MineBtn {
    var name = ""
    var icon : Int = 0
}
