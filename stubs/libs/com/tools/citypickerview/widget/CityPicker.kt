// Stand-in for com.tools.citypickerview.widget.CityPicker (city picker library, not served here).
// Own code written from the callers: a dialog with three wheels (province, city, district) over the given
// province list; 确定 reports the chosen models, 取消 / back / a tap outside the panel reports onCancel.
package com.tools.citypickerview.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.tools.citypickerview.model.CityModel
import com.tools.citypickerview.model.DistrictModel
import com.tools.citypickerview.model.ProvinceModel

class CityPicker private constructor(private val b: Builder, data: List<ProvinceModel>?) {

    interface OnCityItemClickListener {
        fun onSelected(province: ProvinceModel?, city: CityModel?, district: DistrictModel?)
        fun onCancel()
    }

    private val provinces: List<ProvinceModel> = data ?: emptyList()
    private var listener: OnCityItemClickListener? = null
    private val dialog = Dialog(b.context, android.R.style.Theme_Translucent_NoTitleBar)
    private val provinceWheel = wheel(b.provinceCyclic)
    private val cityWheel = wheel(b.cityCyclic)
    private val districtWheel = wheel(b.districtCyclic)

    init {
        val ctx = b.context
        val root = FrameLayout(ctx)
        root.setBackgroundColor(b.backgroundPop)
        root.setOnClickListener { dialog.cancel() }

        val panel = LinearLayout(ctx)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        panel.isClickable = true

        val bar = LinearLayout(ctx)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        val cancel = barText("取消", b.confirmTextColor).apply { setOnClickListener { dialog.cancel() } }
        val title = barText("选择地区", b.titleTextColor).apply { gravity = Gravity.CENTER }
        val confirm = barText("确定", b.confirmTextColor).apply { setOnClickListener { confirm() } }
        bar.addView(cancel)
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(confirm)
        panel.addView(bar)

        val wheels = LinearLayout(ctx)
        wheels.orientation = LinearLayout.HORIZONTAL
        val pad = dp(b.itemPadding)
        wheels.setPadding(pad, pad, pad, pad)
        for (w in listOf(provinceWheel, cityWheel, districtWheel)) {
            wheels.addView(w, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        panel.addView(wheels)

        root.addView(
            panel,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        dialog.setContentView(root)
        dialog.setOnCancelListener { listener?.onCancel() }

        fill(provinceWheel, provinces.map { it.name ?: "" }, b.provinceCyclic)
        provinceWheel.setOnValueChangedListener { _, _, _ -> fillCities() }
        cityWheel.setOnValueChangedListener { _, _, _ -> fillDistricts() }
        fillCities()
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun show() {
        dialog.show()
    }

    private fun province(): ProvinceModel? = provinces.getOrNull(provinceWheel.value)

    private fun city(): CityModel? = province()?.city?.getOrNull(cityWheel.value)

    private fun district(): DistrictModel? = city()?.district?.getOrNull(districtWheel.value)

    private fun fillCities() {
        fill(cityWheel, province()?.city.orEmpty().map { it.name ?: "" }, b.cityCyclic)
        fillDistricts()
    }

    private fun fillDistricts() {
        fill(districtWheel, city()?.district.orEmpty().map { it.name ?: "" }, b.districtCyclic)
    }

    private fun confirm() {
        val p = province()
        val c = city()
        val d = district()
        dialog.dismiss()
        listener?.onSelected(p, c, d)
    }

    private fun fill(wheel: NumberPicker, names: List<String>, cyclic: Boolean) {
        val values = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
        // The old labels must go before the range changes, or NumberPicker rejects the new range.
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.value = 0
        wheel.maxValue = values.size - 1
        wheel.displayedValues = values
        wheel.wrapSelectorWheel = cyclic
    }

    private fun wheel(cyclic: Boolean): NumberPicker = NumberPicker(b.context).apply {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = cyclic
        // Below Android 10 this stub applies neither textColor nor textSize, because NumberPicker
        // has no setters for them there, so on those versions the wheels keep the platform's
        // default text colour and size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(b.textColor)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize.toFloat(), resources.displayMetrics)
        }
    }

    private fun barText(text: String, color: String): TextView = TextView(b.context).apply {
        this.text = text
        setTextColor(Color.parseColor(color))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val p = dp(14)
        setPadding(p, p, p, p)
    }

    private fun dp(v: Int): Int = (v * b.context.resources.displayMetrics.density + 0.5f).toInt()

    /** Settings of the picker; build(data) makes a new picker over the given provinces. */
    class Builder(internal val context: Context) {
        internal var textSize = 18
        internal var titleTextColor = "#000000"
        internal var backgroundPop = 0x80000000.toInt()
        internal var textColor = Color.BLACK
        internal var provinceCyclic = true
        internal var cityCyclic = true
        internal var districtCyclic = true
        internal var itemPadding = 5
        internal var confirmTextColor = "#000000"

        /** Text size of the wheel items in sp. */
        fun textSize(textSize: Int) = apply { this.textSize = textSize }
        fun titleTextColor(color: String) = apply { titleTextColor = color }
        /** Colour laid over the screen behind the panel. */
        fun backgroundPop(color: Int) = apply { backgroundPop = color }
        fun textColor(color: Int) = apply { textColor = color }
        fun provinceCyclic(cyclic: Boolean) = apply { provinceCyclic = cyclic }
        fun cityCyclic(cyclic: Boolean) = apply { cityCyclic = cyclic }
        fun districtCyclic(cyclic: Boolean) = apply { districtCyclic = cyclic }
        /** Kept for the chain: the platform wheel always shows three rows. */
        fun visibleItemsCount(count: Int) = this
        /** Padding around the wheels in dp. */
        fun itemPadding(padding: Int) = apply { itemPadding = padding }
        /** Colour of the 取消 and 确定 buttons. */
        fun confirTextColor(color: String) = apply { confirmTextColor = color }

        fun build(data: List<ProvinceModel>?): CityPicker = CityPicker(this, data)
    }
}
