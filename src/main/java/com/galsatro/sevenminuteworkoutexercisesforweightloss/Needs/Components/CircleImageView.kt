/*
 * Adds nothing to the library CircleImageView it extends; it only exposes that view under this
 * package.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components

import android.content.Context
import android.util.AttributeSet

class CircleImageView(context: Context, attrs: AttributeSet?) :
    de.hdodenhof.circleimageview.CircleImageView(context, attrs)
