/*
 * Binds one ranking row: the rank number with a colour picked by place, a left margin on the
 * content frame that widens for ranks of 100 and above, the avatar, the name, a highlight for the
 * viewer's own row, and a mileage string with its unit. onFinishInflate looks up the child views
 * and must run before bindData. bindData can then be called again and again on the same view as
 * rows are reused. The frame's tag records which margin was last applied, so the margin only
 * changes when the rank crosses 100.
 */
package com.vallaren.cloud.modules.cycling.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.RankingItemBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.CommonUtils as FormatUtils
class RankingItemView : FrameLayout {
    private lateinit var rankingTv:TextView
    private lateinit var carTypeTv:TextView
    private lateinit var rankContentFrame:FrameLayout
    private lateinit var userHeaderImgView: ImageView
    private lateinit var userNameTv:TextView
    private lateinit var mileageTv:TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun bindData(rankingItemBean:RankingItemBean, originalSn:String){
        //根据排行适当调整布局和名次颜色
        val ranking=rankingItemBean.rank
        // Ranks of 100 or more get a 54dp margin and lower ranks get 44dp. The tag check skips the
        // work when the margin already matches. For example, a view bound at rank 150 and then
        // reused for rank 7 goes from tag "100" to "0" and gets 44dp back.
        if (ranking>=100){
            if ("100" !=rankContentFrame.tag){
                rankContentFrame.tag="100"
                val layoutParams=rankContentFrame.layoutParams as MarginLayoutParams
                layoutParams.leftMargin=DensityUtil.dpToPx(context,54f)
            }
        }else{
            if ("0" !=rankContentFrame.tag){
                rankContentFrame.tag="0"
                val layoutParams=rankContentFrame.layoutParams as MarginLayoutParams
                layoutParams.leftMargin=DensityUtil.dpToPx(context,44f)
            }
        }

        when (ranking) {
            1 -> {
                rankingTv.setTextColor(Color.parseColor("#fffc2a30"))
            }
            2 -> {
                rankingTv.setTextColor(Color.parseColor("#fffb8a6a"))
            }
            3 -> {
                rankingTv.setTextColor(Color.parseColor("#fffbda6a"))
            }
            else -> {
                rankingTv.setTextColor(CommonUtils.getColor(context,R.color.light_text_color_80))
            }
        }

        rankingTv.text=ranking.toString()

        //显示用户头像
        val userPic=rankingItemBean.userPic
        if (userPic.isNullOrEmpty()){
            userHeaderImgView.setImageResource(R.mipmap.user_photos_placehoder)
        }else{
            ImageLoader.getInstance().loadWithPlaceholder(userHeaderImgView,userPic,R.mipmap.user_photos_placehoder)
        }

        //是否是我自己
        if (rankingItemBean.isItMe){
            userNameTv.text=context.getString(R.string.B26_Title_03_36)
            setBackgroundColor(Color.parseColor("#fff1f7ff"))
        }else{
            // A row that is not the viewer's own still gets the same highlight when its sn equals
            // originalSn. Every other row is reset to white, so a reused view never keeps an old
            // highlight.
            if (originalSn==rankingItemBean.sn){
                setBackgroundColor(Color.parseColor("#fff1f7ff"))
            }else{
                setBackgroundColor(Color.WHITE)
            }
            if (TextUtils.isEmpty(rankingItemBean.userName)){
                userNameTv.text=context.getString(R.string.B26_Title_02_36)
            }else{
                userNameTv.text=rankingItemBean.userName
            }
        }

        //显示里程
        val isImperial =AppSettingsStore.isBit8Clear()
        var matroyshkaText=rankingItemBean.mileage.toString()
        val matroyshkaSymbol=MetricUtils.getUnitSymbol("mileage",isImperial)
        if (!isImperial){//公制
            matroyshkaText=FormatUtils.formatFloatOneDecimal(MetricUtils.roundValue(rankingItemBean.mileage*1.0f))
        }
        mileageTv.text="$matroyshkaText $matroyshkaSymbol"

        carTypeTv.text=rankingItemBean.skuName
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        carTypeTv=findViewById(R.id.carTypeTv)
        rankingTv=findViewById(R.id.rankingTv)
        rankContentFrame=findViewById(R.id.rankContentFrame)
        userHeaderImgView=rankContentFrame.findViewById(R.id.userHeaderImgView)
        userNameTv=rankContentFrame.findViewById(R.id.userNameTv)
        mileageTv=findViewById(R.id.mileageTv)
        // Because the tag starts at "0", a first bind with a rank below 100 leaves the layout's
        // own margin untouched.
        rankContentFrame.tag="0"
        rankingTv.typeface=FontLoader.getDinBoldItalicFont(context)
    }
}
