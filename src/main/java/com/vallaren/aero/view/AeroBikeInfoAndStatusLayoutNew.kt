package com.vallaren.aero.view

import android.content.Context
import android.util.AttributeSet

/** The status panel of an Aero bike on the home card. */
class AeroBikeInfoAndStatusLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AeroStatusLayout(context, attrs)
