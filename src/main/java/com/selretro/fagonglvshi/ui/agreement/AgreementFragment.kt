/*
 * Shows a horizontal strip of agreement categories loaded from the server and, below it, the
 * agreements that match the selected category and the search box text. initData fetches the
 * categories, selects the first one and loads its agreements. Later, a category tap, the Enter key
 * or the clear button runs the same agreement query again. Each result replaces the whole list and
 * switches between the list and the empty view. Tapping an agreement opens AgreementDetailActivity
 * with that item's id.
 */
package com.selretro.fagonglvshi.ui.agreement

import android.comment.lib.common.event.RxUtils
import android.comment.lib.common.fragment.CommonFragment
import android.comment.lib.imageloader.ImageHelper
import android.comment.lib.network.client.NetError
import android.comment.lib.tools.Kits
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selretro.fagonglvshi.R
import com.selretro.fagonglvshi.comment.Agreenment
import com.selretro.fagonglvshi.comment.Configs
import com.selretro.fagonglvshi.model.HomeCate
import com.selretro.fagonglvshi.net.AppSubscriber
import com.selretro.fagonglvshi.net.BaseListResult

class AgreementFragment : CommonFragment() {
    /**
     * Category adapter that keeps the selection in each item's own choose flag, so chooseId and
     * the highlighted chip read the same state.
     */
    private val subCateAdapter = object :
        BaseQuickAdapter<HomeCate, BaseViewHolder>(R.layout.home_sub_lable_item) {
        override fun convert(holder: BaseViewHolder, item: HomeCate) {
            val view: TextView = holder.getView(R.id.titleView)
            view.isSelected = item.choose
            view.text = item.name
        }

        // Sets the flag on the item at position and clears it on all others. A position outside
        // the data leaves nothing chosen. All rows are rebound so the previously selected chip
        // loses its highlight.
        fun choose(position: Int) {
            data.forEachIndexed { index, homeCate ->
                homeCate.choose = position == index
            }
            notifyItemRangeChanged(0, data.size)
        }

        // Id of the first chosen item, or an empty string when none is chosen. It can still be
        // null if the chosen item has a null id, and queryAgreements then sends an empty typeId.
        val chooseId: String?
            get() {
                val cs = data.filter { it.choose }
                return if (cs.isEmpty()) "" else cs[0].id
            }
    }

    private val agreementAdapter = object :
        BaseQuickAdapter<Agreenment, BaseViewHolder>(R.layout.agreement_adapter_item) {
        // Null name and count show as blank text, while price is always shown through toString.
        override fun convert(holder: BaseViewHolder, item: Agreenment) {
            ImageHelper.getLoader().net(holder.getView(R.id.logoView), item.image, Configs.option)
            holder.setText(R.id.titleView, item.name ?: "")
                .setText(R.id.numView, item.cnt ?: "")
                .setText(R.id.priceView, item.price.toString())
        }
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_agreement
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only ACTION_DOWN of Enter runs the search, so one key press sends one request. Returning
        // true consumes the event, and every other key returns false so normal typing still works.
        findViewById<EditText>(R.id.tvSearch).setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                Kits.XKeyboard.hideKeyboard(findViewById(R.id.tvSearch))
                findViewById<EditText>(R.id.tvSearch).clearFocus()
                queryAgreements(subCateAdapter.chooseId)
                true
            } else false
        }

        findViewById<EditText>(R.id.tvSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear button shows only while there is text. INVISIBLE keeps its layout space,
            // so the search row does not shift.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.btnClear).visibility =
                    if (!s.isNullOrEmpty()) VISIBLE else INVISIBLE
            }
        })

        // Empties the search text before querying, so the request's name is blank and the whole
        // selected category is listed again.
        findViewById<ImageView>(R.id.btnClear).setOnClickListener {
            findViewById<EditText>(R.id.tvSearch).setText("")
            findViewById<ImageView>(R.id.btnClear).visibility = INVISIBLE
            Kits.XKeyboard.hideKeyboard(findViewById(R.id.tvSearch))
            findViewById<EditText>(R.id.tvSearch).clearFocus()
            queryAgreements(subCateAdapter.chooseId)
        }

        //分类
        findViewById<RecyclerView>(R.id.subLabelView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.subLabelView).adapter = subCateAdapter
        // A zero change duration stops choose() from cross-fading every chip when it rebinds the
        // whole strip.
        findViewById<RecyclerView>(R.id.subLabelView).itemAnimator?.changeDuration = 0
        // Re-queries with the tapped item's id plus the current search text. A null id is sent as
        // an empty string.
        subCateAdapter.setOnItemClickListener { adapter, view, position ->
            subCateAdapter.choose(position)
            findViewById<RecyclerView>(R.id.subLabelView).smoothScrollToPosition(position)
            val item = adapter.getItem(position) as HomeCate
            queryAgreements(item.id ?: "")
        }
        //分类列表
        findViewById<RecyclerView>(R.id.dataView).adapter = agreementAdapter
        agreementAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Agreenment
            // The detail screen reads the agreement's id from the "id" extra.
            val intent = Intent(ctx, AgreementDetailActivity::class.java)
            intent.putExtra("id", item.id)
            startActivity(intent)
        }
    }

    override fun bindEvent() {

    }

    override fun initData() {
        // Starts the load chain: categories first, then the first category's agreements.
        querySubCate()
    }


    /**
     * If no categories come back, the strip is hidden and no agreement query runs, so the list
     * keeps whatever it showed before.
     */
    private fun querySubCate() {
        Configs.Http.api.getAgreementTypeList()
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<HomeCate>>() {
                override fun onSuccess(res: BaseListResult<HomeCate>) {
                    subCateAdapter.setList(res.data)
                    if (subCateAdapter.data.isEmpty()) {
                        findViewById<RecyclerView>(R.id.subLabelView).visibility = View.GONE
                    } else {
                        subCateAdapter.choose(0)
                        findViewById<RecyclerView>(R.id.subLabelView).visibility = View.VISIBLE
                        queryAgreements(subCateAdapter.data[0].id ?: "")
                    }
                }
            })
    }


    /**
     * Builds the request from the search box text and the given category id, with a null id sent
     * as "". bindToLifecycle ties the request to this fragment's lifecycle.
     */
    private fun queryAgreements(subId: String?) {
        val params = Configs.Http.params()
        params["name"] = findViewById<EditText>(R.id.tvSearch).text.toString()
        params["typeId"] = subId ?: ""
        Configs.Http.api.getAgreementInfoList(params)
            .compose(bindToLifecycle())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : AppSubscriber<BaseListResult<Agreenment>>() {
                override fun onSuccess(res: BaseListResult<Agreenment>) {
                    agreementAdapter.setList(res.data)
                    findViewById<View>(R.id.emptyView).visibility =
                        if (agreementAdapter.data.isEmpty()) VISIBLE else GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility =
                        if (agreementAdapter.data.isEmpty()) GONE else VISIBLE
                }

                // On failure the previously loaded list is kept, so the empty view appears only if
                // nothing has been loaded yet.
                override fun onFail(error: NetError) {
                    super.onFail(error)
                    findViewById<View>(R.id.emptyView).visibility =
                        if (agreementAdapter.data.isEmpty()) VISIBLE else GONE
                    findViewById<RecyclerView>(R.id.dataView).visibility =
                        if (agreementAdapter.data.isEmpty()) GONE else VISIBLE
                }
            })
    }


}
