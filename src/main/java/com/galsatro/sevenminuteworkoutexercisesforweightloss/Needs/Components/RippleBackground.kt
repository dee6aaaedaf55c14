/*
 * Subclasses the skyfishjy ripple view unchanged, so layouts can name it under this package.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components

import android.content.Context
import android.util.AttributeSet

class RippleBackground(context: Context, attrs: AttributeSet?) :
    com.skyfishjy.library.RippleBackground(context, attrs)
