/*
 * Shows second-level categories as labels, each drawn selected when its choose flag is set.
 * choose(position) sets the flag on that one item, clears the rest and rebinds the whole list.
 */
package com.selretro.fagonglvshi.ui.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.model.HomeCate

/**
 * 律师二级分类标签，choose(position) 标记选中的一个
 */
class SubCateAdapter : BaseQuickAdapter<HomeCate, BaseViewHolder>(R.layout.home_sub_lable_item) {

    override fun convert(holder: BaseViewHolder, item: HomeCate) {
        holder.setText(R.id.titleView, item.name ?: "")
        holder.itemView.isSelected = item.choose
    }

    fun choose(position: Int) {
        // With an out-of-range position, no item stays selected.
        data.forEachIndexed { index, cate -> cate.choose = index == position }
        notifyDataSetChanged()
    }
}
