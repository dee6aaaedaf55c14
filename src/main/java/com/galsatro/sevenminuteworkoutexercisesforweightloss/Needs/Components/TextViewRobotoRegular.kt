/*
 * Does the same as the plain TextView component: sans-serif after inflation, keeping the layout's
 * style and falling back to normal.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextViewRobotoRegular(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.create("sans-serif", typeface?.style ?: Typeface.NORMAL)
    }
}
