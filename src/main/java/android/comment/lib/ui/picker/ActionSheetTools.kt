package android.comment.lib.ui.picker

import android.content.Context
import android.view.Gravity

import androidx.appcompat.app.AlertDialog

class ActionSheetTools {
    /**
     * A list at the bottom of the screen with one row per item, labelled by the item's toString();
     * tapping a row closes the list and reports that item.
     */
    fun <T> showBottomSelectView(ctx: Context, title: String, items: List<T>, listener: OnItemClickListener<T>) {
        val dialog = AlertDialog.Builder(ctx)
                .setTitle(title)
                .setItems(items.map { it.toString() }.toTypedArray()) { _, which ->
                    listener.onItemResult(items[which])
                }
                .setNegativeButton("取消", null)
                .create()
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }
}
