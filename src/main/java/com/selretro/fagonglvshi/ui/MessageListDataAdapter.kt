/*
 * Binds each Notice into a message_list_item row, putting its title and remark into two text
 * views; a null title or remark shows as an empty string.
 */
package com.selretro.fagonglvshi.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.model.Notice

class MessageListDataAdapter : BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.message_list_item) {
    override fun convert(holder: BaseViewHolder, item: Notice) {
        holder.setText(R.id.tvMessageTitle, item.title ?: "")
                .setText(R.id.tvMessageMsg, item.remark ?: "")
    }

}
