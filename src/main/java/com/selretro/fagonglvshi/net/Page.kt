/*
 * Holds one page of a paged list with its paging counters.
 */
package com.selretro.fagonglvshi.net

class Page<T> {
    var total_page: Int = 0
    var current_page: Int = 0
    var page_size: Int = 0
    var total_count: Int = 0
    var list: List<T>? = null
}
