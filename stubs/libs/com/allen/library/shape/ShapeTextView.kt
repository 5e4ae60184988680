// Stand-in for com.allen.library.shape.ShapeTextView (SuperTextView's shape views, not served here).
// Own code written from the callers: a plain TextView; its look comes from the layout's android: attributes
// (e.g. android:background with a shape drawable), as this stand-in declares no custom attributes.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class ShapeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
