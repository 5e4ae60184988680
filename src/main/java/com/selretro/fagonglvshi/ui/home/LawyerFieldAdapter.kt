/*
 * Shows each field name string, unchanged, as the label of one lawyer_field_item row in a grid of
 * field tags.
 */
package com.selretro.fagonglvshi.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R

/**
 * 律师擅长领域标签
 */
class LawyerFieldAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lawyer_field_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvField, item)
    }
}
