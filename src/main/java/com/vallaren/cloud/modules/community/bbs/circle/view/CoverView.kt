/*
 * Shows an activity's cover image with one status tag over it, and for activities past status 0
 * opens the activity details when the cover is tapped. The layout is inflated lazily through
 * BindingFactory and attached to this view, so the first call to bindCover or setStatus creates
 * it. bindCover sets the image visibility first, then the tag, then the click listener, which
 * depends on the visibility just set.
 */
package com.vallaren.cloud.modules.community.bbs.circle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vallaren.cloud.databinding.BbsActiveCoverImageLayoutBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.circle.bean.ActivityInfos
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils

class CoverView : ConstraintLayout {

    /**
     * Created on first read by BindingFactory, which inflates the cover layout with this view as
     * parent and attaches it; later reads return the same binding.
     */
    private val activeCoverImageLayoutBinding: BbsActiveCoverImageLayoutBinding by lazy(BindingFactory(this))

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView()
    }

    private fun initView(){

    }

    /**
     * Safe to call again on a recycled view: each call resets the image visibility, the tag and
     * the listener rather than only adding to them.
     */
    fun bindCover(iamgeUrl:String, infos: ActivityInfos?, goneGroupInfo: Boolean = false){
        if (iamgeUrl.isNullOrEmpty()){
            activeCoverImageLayoutBinding.coverIamge.visibility = View.GONE
        }else{
            activeCoverImageLayoutBinding.coverIamge.visibility = View.VISIBLE
            // Requests an image sized to 200dp in pixels for this screen's density, e.g. 600 at
            // density 3.
            val showUrl = ImageUrlUtils.resizeImageUrl(iamgeUrl, DensityUtils.dp2px(context, 200f))
            ImageLoader.getInstance().displayImage(context, showUrl, activeCoverImageLayoutBinding.coverIamge)
        }
        // A null infos falls back to status 0, which shows the not-started tag.
        setStatus(infos?.status ?: 0)

        // The click is wired only for a known, non-zero status and a shown image; e.g. status 2
        // with a URL opens details for post_id, while an empty URL or status 0 clears any listener
        // left by an earlier bind.
        if (infos != null && infos.status != 0 && activeCoverImageLayoutBinding.coverIamge.isVisible) {
            ViewClickUtils.onSingleClick(activeCoverImageLayoutBinding.coverIamge) {
                ActivititesDetailsActivity.startWithOptions(context,infos.post_id,goneGroupInfo = goneGroupInfo)
            }
        } else {
            activeCoverImageLayoutBinding.coverIamge.setOnClickListener(null)
        }

    }

    /**
     * Shows exactly one of the four tags for status 0 to 3; any other value leaves the tags as
     * they were.
     */
    fun setStatus(status: Int) {
        when(status){
            0->{
                activeCoverImageLayoutBinding.notStartedTag.visibility = View.VISIBLE
                activeCoverImageLayoutBinding.signingUpTag.visibility = View.GONE
                activeCoverImageLayoutBinding.ongoingTag.visibility = View.GONE
                activeCoverImageLayoutBinding.endedTag.visibility = View.GONE
            }
            1->{
                activeCoverImageLayoutBinding.notStartedTag.visibility = View.GONE
                activeCoverImageLayoutBinding.signingUpTag.visibility = View.VISIBLE
                activeCoverImageLayoutBinding.ongoingTag.visibility = View.GONE
                activeCoverImageLayoutBinding.endedTag.visibility = View.GONE
            }
            2->{
                activeCoverImageLayoutBinding.notStartedTag.visibility = View.GONE
                activeCoverImageLayoutBinding.signingUpTag.visibility = View.GONE
                activeCoverImageLayoutBinding.ongoingTag.visibility = View.VISIBLE
                activeCoverImageLayoutBinding.endedTag.visibility = View.GONE
            }
            3 ->{
                activeCoverImageLayoutBinding.notStartedTag.visibility = View.GONE
                activeCoverImageLayoutBinding.signingUpTag.visibility = View.GONE
                activeCoverImageLayoutBinding.ongoingTag.visibility = View.GONE
                activeCoverImageLayoutBinding.endedTag.visibility = View.VISIBLE
            }
        }
    }
}
