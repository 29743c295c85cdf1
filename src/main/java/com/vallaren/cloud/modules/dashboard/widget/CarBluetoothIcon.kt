package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The header's vehicle Bluetooth icon; the header sets its image by the link state.
 */
class CarBluetoothIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr)
