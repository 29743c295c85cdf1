/*
 * Shows one ad card as an image with a line of text and opens the ad's target when it is tapped.
 * refreshView binds a CardAdsBean, requests an image a little larger than the view and sets the
 * description. A tap first passes a fast-click filter, and after a short delay handleAdClick
 * reports the click and picks a destination from the ad's type and link. The click listener is set
 * only while the view is attached to a window.
 */
package com.vallaren.cloud.main.niustatus.cardview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.vallaren.image.ImageLoader;
import base.lib.log.Logger;

import com.vallaren.cloud.R;
import com.vallaren.cloud.analytics.Analytics;
import com.vallaren.cloud.bean.CardAdsBean;
import com.vallaren.cloud.config.UrlConfig;
import com.vallaren.cloud.manager.ImageUrlUtils;
import com.vallaren.cloud.manager.UserManager;
import com.vallaren.cloud.util.Navigator;
import com.vallaren.cloud.util.UrlNavigator;
import com.vallaren.view.ViewUtils;
import com.vallaren.utils.DensityUtils;

public class AdsCardView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;
    private TextView descTextView;
    /**
     * The ad bound by refreshView; it is null until the first bind, and taps do nothing while it
     * is null.
     */
    private CardAdsBean adBean;

    public AdsCardView(Context context) {
        super(context);
        initView();
    }

    public AdsCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdsCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdsCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Reports the click before navigating. A product or service ad whose link is blank after
     * trimming opens the product page for the user's region or the service page. Any ad with a
     * non-blank link opens that link whatever its type, and any other ad without a link does
     * nothing.
     */
    private void handleAdClick() {
        if (adBean == null) {
            return;
        }
        Logger.info("AdsCardView", "ads type = " + adBean.getType());
        Analytics.CrashReporter.reportAdClick(adBean.getAid());
        String link = adBean.getLink();
        if (link != null) {
            link = link.trim();
        }
        if ("product".equals(adBean.getType())) {
            if (TextUtils.isEmpty(link)) {
                Navigator.toProductPage(getContext(), UrlConfig.getProductUrl(UserManager.getInstance().getRegionCode()));
                return;
            }
        } else if ("service".equals(adBean.getType())) {
            if (TextUtils.isEmpty(link)) {
                Navigator.toServicePage(getContext().getApplicationContext());
                return;
            }
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        UrlNavigator.instance.open(getContext(), link, "", true);
    }

    private void initView() {
        // Inflates the layout into this view itself, so both child views are looked up on the
        // returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.niu_state_card_ads_card_view, this);
        imageView = view.findViewById(R.id.adsImgView);
        descTextView = view.findViewById(R.id.adsDescTv);
    }

    private void onDelayedClick() {
        handleAdClick();
    }

    public void refreshView(final CardAdsBean cardAdsBean) {
        // Only the same instance is skipped, which avoids reloading the image on a repeated
        // refresh; a different bean with equal content is still bound again.
        if (adBean == cardAdsBean) {
            Logger.warn("AdsCardView", "refreshView same cardAdsBean");
            return;
        }
        this.adBean = cardAdsBean;

        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        // Before layout the measured width is 0, so the size falls back to the screen width less
        // 36dp and the configured card height.
        if (width <= 0) {
            width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 36f);
            height = (int) getContext().getResources().getDimension(R.dimen.niu_state_card_height);
        }
        // The image is requested at 1.2 times the view size; a 300 by 150 pixel view asks for a
        // 360 by 180 image.
        int imageWidth = (int) (width * 1.2);
        int imageHeight = (int) (height * 1.2);

        // An empty image source is passed to the loader as an empty string instead of being
        // resized.
        String sized = TextUtils.isEmpty(cardAdsBean.getImgSrc()) ? "" : ImageUrlUtils.getResizedUrl(cardAdsBean.getImgSrc(), 100, imageWidth, imageHeight);
        ImageLoader.getInstance().display(getContext(), sized, imageView, 0);
        CardAdsBean.ExtensionData data = adBean.getData();
        if (data != null && !TextUtils.isEmpty(data.getAdDesc())) {
            descTextView.setText(data.getAdDesc());
        } else {
            descTextView.setText("");
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is set here and cleared on detach, so a detached card keeps no click
        // listener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Navigation runs from a posted task 80 ms later rather than inside the click; repeated
        // quick taps are already dropped by the check above.
        postDelayed(this::onDelayedClick, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnClickListener(null);
        setOnTouchListener(null);
    }
}
