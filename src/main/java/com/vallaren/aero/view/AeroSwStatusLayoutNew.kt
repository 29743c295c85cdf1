package com.vallaren.aero.view

import android.content.Context
import android.util.AttributeSet

/** The status panel of an Aero smart watch on the home card. */
class AeroSwStatusLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AeroBikeInfoAndStatusLayoutNew(context, attrs)
