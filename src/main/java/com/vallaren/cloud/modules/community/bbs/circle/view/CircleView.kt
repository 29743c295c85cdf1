/*
 * Shows a city-wide activity card: the constructors inflate the layout into this view, and setData
 * hands the CityWideBean to the inner activeItem view, which renders it.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.BbsCityHotActivitesLayoutBinding
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean

class CircleView : ConstraintLayout {

    private lateinit var binding: BbsCityHotActivitesLayoutBinding;

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        // Inflated with attachToParent true, so the binding's root is added as a child of
        // this view.
        binding = BbsCityHotActivitesLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }


    /**
     * Can be called again to rebind the same card with new data.
     */
    fun setData(cityWideBean: CityWideBean) {
        binding.activeItem.bindCityWide(cityWideBean)
    }
}
