// Stand-in for com.allen.library.shape.ShapeLinearLayout (SuperTextView's shape views, not served here).
// Own code written from the callers: a plain LinearLayout; its look comes from the layout's android: attributes
// (e.g. android:background with a shape drawable), as this stand-in declares no custom attributes.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
