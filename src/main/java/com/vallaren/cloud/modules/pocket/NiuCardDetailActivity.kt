/*
 * Shows the details of the user's card. initViews sizes the card to the screen width and picks its
 * background and name styling from the "CardLevel" intent extra. loadData then requests the card
 * from CardApi, and showCardDetail fills in the card number, a QR code built from that number and
 * one inflated row per description entry. showCardDetail relies on qrCodeSize, which is set in
 * initViews. If it ran first, the QR code would be requested at size 0.
 */
package com.vallaren.cloud.modules.pocket

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketCardDetailActivityBinding
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.modules.pocket.bean.NiuCardBean
import com.vallaren.cloud.util.ActivityUtils
import com.vallaren.cloud.util.QrCodeUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
class NiuCardDetailActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * QR code edge length in pixels, computed once from 130dp in initViews.
     */
    private var qrCodeSize = 0

    private val binding by lazy { PocketCardDetailActivityBinding.inflate(layoutInflater) }

    override fun removeListeners() {
        super.removeListeners()
        binding.backButton.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        qrCodeSize = DensityUtils.dp2px(this, 130f)
        setupBarcodeView()
        adjustCardSize()
        // A missing extra defaults to 1. Only the value 2 selects the VIP background and gradient,
        // and any other value falls back to the common styling.
        val cardLevel = intent.getIntExtra("CardLevel", 1)
        if (cardLevel == 2) {
            binding.cardBackgroundImage.setImageResource(R.mipmap.coupon_vip_card_detail_bg)
            binding.cardNameText.setGradientColors(Color.parseColor("#ffcfb882"), Color.parseColor("#FF997c5c"), true)
            binding.cardNameText.text = "ACME VIP"
        } else {
            binding.cardBackgroundImage.setImageResource(R.mipmap.coupon_common_card_detail_bg)
            binding.cardNameText.setGradientColors(Color.parseColor("#ffffffff"), Color.parseColor("#ffcacaca"), true)
            binding.cardNameText.text = resources.getString(R.string.E_116_C_24)
        }
    }

    override fun loadData() {
        super.loadData()
        loadCardDetail()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.backButton.setOnClickListener(this)
    }

    /**
     * The back action simply defers to onBackPressed, the same as the click handler below.
     */
    override fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * 根据屏幕宽度适配卡片尺寸
     */
    private fun adjustCardSize() {
        // The card is 40dp narrower than the screen and keeps a 340:230 aspect ratio. For example,
        // a 1080px screen at density 3 gives 1080 - 120 = 960px wide and 960 * 230 / 340 = 649px
        // high, using integer division.
        val screenWidth = DensityUtils.getScreenWidth(this)
        val gapWidth = DensityUtils.dp2px(this, 40f)
        val cardWidth = screenWidth - gapWidth
        val cardHeight = cardWidth * 230 / 340
        var layoutParams = binding.cardBackgroundLayout.layoutParams
        layoutParams.height = cardHeight
        layoutParams.width = cardWidth
        binding.cardBackgroundLayout.layoutParams = layoutParams
        // Keeps the number label's bottom margin proportional to the card height, at 30/230. For a
        // 649px card that is 649 * 30 / 230 = 84px.
        val carNumberBottomHeight = cardHeight * 30 / 230
        layoutParams = binding.numberText.layoutParams
        // This cast requires numberText's parent to be a FrameLayout. Any other parent would throw
        // ClassCastException here.
        val frameLayoutParams = layoutParams as FrameLayout.LayoutParams
        frameLayoutParams.bottomMargin = carNumberBottomHeight
        binding.numberText.layoutParams = frameLayoutParams
    }

    private fun setupBarcodeView() {
        ActivityUtils.fitStatusBarHeight(this, binding.statusBarView, false)
    }

    private fun showCardDetail(card: NiuCardBean) {
        // Existing rows are removed first, so a repeated load replaces the description list
        // instead of appending to it.
        binding.contentLayout.removeAllViews()
        binding.numberText.text = card.niuyouCardNo
        binding.qrCodeImage.setImageBitmap(QrCodeUtils.createQrCode(card.niuyouCardNo,
            qrCodeSize, qrCodeSize))
        val desc: ArrayList<NiuCardBean.Desc>? = card.desc
        // A null or empty description list leaves the content area empty, while the number and QR
        // code are still shown.
        if (desc != null && desc.isNotEmpty()) {
            for (i in desc.indices) {
                // Each row is inflated with the container as parent but not attached to it, so its
                // layout params come from the container before addView adds it.
                val view = LayoutInflater.from(this).inflate(R.layout.pocket_item_card_detail, binding.contentLayout, false)
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
                tvTitle.text = ViewUtils.toDisplayText(desc[i].key)
                tvDesc.text = ViewUtils.toDisplayText(desc[i].value)
                binding.contentLayout.addView(view)
            }
        }
    }

    private fun loadCardDetail() {
        showLoadingDialog()
        CardApi.getCardDetail(object : ResponseCallback<NiuCardBean?>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<NiuCardBean?>) {
                if (isFinishing) return
                dismissLoading()
                // A successful response without data only shows a toast and leaves the card fields
                // unfilled.
                if (result.data == null) {
                    ToastUtils.show(getString(R.string.N_247_L))
                } else {
                    showCardDetail(result.data!!)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // The same fast-click guard as elsewhere. Only the back button id is handled, and it
        // triggers onBackPressed.
        if (ViewUtils.isFastClick()) return
        if (R.id.ibtnBack == v?.id) {
            onBackPressed()
        }
    }
}
