package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import androidx.core.content.FileProvider

/**
 * Subclasses FileProvider unchanged, so every behavior comes from the library class.
 */
class GenericFileProvider : FileProvider()
