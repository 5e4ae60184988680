/*
 * Receives the item a user picked from a list, typed by the list's elements.
 */
package android.comment.lib.ui.picker

interface OnItemClickListener<T> {
    fun onItemResult(data: T)
}
