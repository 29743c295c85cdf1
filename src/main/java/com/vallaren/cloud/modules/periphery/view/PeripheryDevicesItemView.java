/*
 * Shows one accessory card in a horizontally paged list: title, subtitle, product image, prices,
 * tag chips and a gradient background drawn by PeripheryBgView. The constructor inflates the
 * layout and applies the light or dark theme once, and on scaled-down or tall screens it adjusts
 * the image views. bindDevice then fills every field from a PeripheryDeviceBean, including
 * per-theme colors. While the pager is dragged, onPageScrolled shifts the product image sideways
 * in proportion to the page offset, and after dragging it animates the image back to zero. Each
 * layout pass also keeps the background at least about half the card's height.
 */
package com.vallaren.cloud.modules.periphery.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallaren.cloud.R;
import com.vallaren.cloud.databinding.PeripheryDevicesItemViewBinding;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.modules.periphery.PeripheryDeviceBean;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.TextStyleUtils;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtils;

import java.util.List;

import anim.EaseInterpolator;
import config.AppEnvironment;
import config.ThemeManager;

import app.shape.ShapeDrawableFactory;

public class PeripheryDevicesItemView extends ConstraintLayout {


    private static final String LOG_TAG = "PeripheryDevicesItemView";


    private int wideScreenWidth;

    /**
     * Read once when the view is created, so a later theme switch does not change this instance's
     * colors or background.
     */
    private boolean darkMode = ThemeManager.Companion.getInstance().isDark();
    private int itemWidth = 0;
    /**
     * Set while the settle-back animation runs, so further scroll callbacks don't start another
     * one; it is cleared in onAnimationEnd.
     */
    private boolean carAnimating = false;
    private int defaultWidth;
    private PeripheryDevicesItemViewBinding binding;
    private final float screenRate;

    public PeripheryDevicesItemView(@NonNull Context context) {
        this(context, null);
    }

    public PeripheryDevicesItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = PeripheryDevicesItemViewBinding.inflate(LayoutInflater.from(context), this);
        screenRate = CommonUtils.getScreenScale(context);
        // Pixel width left for an item: the screen height minus AppEnvironment.screenWidth minus
        // 199dp of fixed spacing. getItemWidth compares this value with the two dp widths below.
        itemWidth = DensityUtils.getScreenHeight(context) - AppEnvironment.screenWidth - DensityUtils.dpToPx(context, (14 + 21 + 164));

        defaultWidth = DensityUtils.dpToPx(context, 501);
        wideScreenWidth = DensityUtils.dpToPx(context, 536);

        initView();
        applyTheme();


        if (CommonUtils.isTallScreen()) {
            //超宽屏
            setWideScreenIvSize();
        }
    }

    /**
     * Prefixes the yuan sign only when it is missing, so "99" becomes "￥99" and "￥99" is
     * unchanged; the argument must not be null.
     */
    private String formatPrice(String orPrice) {
        if (!orPrice.startsWith("￥")) {
            orPrice = "￥" + orPrice;
        }
        return orPrice;
    }

    /**
     * Builds one chip for the tags row. It wraps its text, keeps 8dp to the next chip, has 6dp of
     * side padding and 1dp of vertical padding, and sits on a 3dp-rounded fill whose color follows
     * the theme captured in darkMode.
     */
    private TextView createTagView(@NonNull String tag) {
        Context context = getContext();
        TextView tagTv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(DensityUtils.dpToPx(context, 8));
        tagTv.setLayoutParams(lp);
        int padding = DensityUtils.dpToPx(context, 6);
        int height = DensityUtils.dpToPx(context, 1);
        tagTv.setPadding(padding, height, padding, height);
        tagTv.setTextAppearance(R.style.textBody3);
        tagTv.setGravity(Gravity.CENTER);
        tagTv.setText(tag);
        int color = darkMode ? ColorUtils.INSTANCE.getColor(R.color.line_dark2) : ColorUtils.INSTANCE.getColor(R.color.color_F7F7F7);

        tagTv.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(context, 3), color));
        return tagTv;
    }


    private void initView() {
        binding.originalPriceText.setPaintFlags(binding.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        float rate = screenRate;
        NiuLog.verbose(LOG_TAG, "initView rate " + rate);
        if (rate < 1) {
            // The width adjustment is deferred because getWidth() is still 0 in the constructor,
            // which would make the maximum image width 0.
            postDelayed(() -> adjustCarWidthDelayed(rate), 50);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.tagsWrapLayout.getLayoutParams();
            // On screens scaled below 1 the gap under the tags is halved; for example, 20px
            // becomes 10px.
            lp.bottomMargin = (int) ((double) lp.bottomMargin * 0.5);
        }
    }


    private void adjustCarWidthDelayed(float rate) {
        adjustCarWidth(rate);
    }

    /**
     * 标题颜色，配件背景 渐变色，配件背景色圆圈
     */
    private void applyColorConfig(String titleColor, String bgStartColor, String bgEndColor, String circleColor) {
        // Each color is parsed separately. A string that Color.parseColor rejects is logged, and
        // that part keeps its current color.
        if (!TextUtils.isEmpty(titleColor)) {
            try {
                binding.peripheryTitleText.setTextColor(Color.parseColor(titleColor));
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }
        if (!TextUtils.isEmpty(bgStartColor) && !TextUtils.isEmpty(bgEndColor)) {
            try {
                final int color1 = Color.parseColor(bgStartColor);
                final int color2 = Color.parseColor(bgEndColor);
                binding.peripheryDeviceBgView.setGradientColors(color1, color2);
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }

        if (!TextUtils.isEmpty(circleColor)) {
            try {
                // Alpha is inserted right after the leading character, so a "#RRGGBB" value such
                // as "#FFFFFF" becomes "#77FFFFFF" in light mode or "#80FFFFFF" in dark mode. A
                // value that already has eight hex digits grows to ten, which parseColor rejects,
                // so the ring keeps its previous color.
                StringBuilder sb = new StringBuilder(circleColor);
                if (darkMode) {
                    sb.insert(1, "80");
                } else {
                    sb.insert(1, "77");
                }
                circleColor = sb.toString();
                binding.peripheryDeviceBgView.setCircleColor(Color.parseColor(circleColor));
            } catch (Exception e) {
                NiuLog.printStackTrace(e);
            }
        }

    }

    private void adjustCarWidth(float rate) {
        //比例最大取 0.7
        if (!(rate < 0.7f)) {
            rate = 0.7f;
        }
        ConstraintLayout.LayoutParams carLp = (ConstraintLayout.LayoutParams) binding.deviceImage.getLayoutParams();
        int maxWidth = (int) (rate * getWidth());
        // Width 0 means match-constraint, so the image fills its constraints up to the cap. With a
        // 1000px card and rate 0.9, the rate is clamped to 0.7 and the cap is 700px.
        carLp.width = 0;
        carLp.matchConstraintMaxWidth = maxWidth;
        binding.deviceImage.setLayoutParams(carLp);
    }

    private void adjustImageHeight() {
        int height = getHeight();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.peripheryDeviceBgView.getLayoutParams();
        if (lp == null)
            return;

        // The background only grows. With a 400px card, a 150px background becomes 204px; on the
        // next layout pass 204 exceeds 200, so nothing changes and the relayout does not repeat.
        if (lp.height > height / 2f)
            return;
        lp.height = (int) (height * 0.51f);
        binding.peripheryDeviceBgView.setLayoutParams(lp);
    }

    private void adjustCarImgMaxHeight() {
        int bottom = verticalDistance(binding.peripheryDeviceBgView, binding.subTitleText);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.peripheryDeviceBgView.getLayoutParams();
        int offset = DensityUtils.dpToPx(getContext(), 4);
        int maxHeight = bottom - lp.height - offset;
        binding.deviceImage.setMaxHeight(2 * maxHeight);
        binding.deviceImage.setAdjustViewBounds(true);
    }

    //view1的top到view2的top之间的垂直距离  总是正的
    private int verticalDistance(View view1, View view2) {
        final int[] location1 = new int[2];
        view1.getLocationInWindow(location1);
        int top1 = location1[1];

        final int[] location2 = new int[2];
        view2.getLocationInWindow(location2);
        int bottom2 = location2[1];
        return Math.abs(top1 - bottom2);
    }

    private void setPriceText(String currentPrice, String originalPrice) {
        if (!TextUtils.isEmpty(currentPrice)) {
            SpannableString spannableString = new SpannableString(currentPrice);
            // Shrinks only the first character, the currency prefix added by bindDevice, to 56% of
            // the text size. An empty price leaves the previous text in place.
            spannableString.setSpan(new RelativeSizeSpan(0.56f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.currentPriceText.setText(spannableString);
        }
        if (TextUtils.isEmpty(originalPrice)) {
            CommonUtils.setVisibilityIfChanged(binding.originalPriceText, View.GONE);
        } else {
            CommonUtils.setVisibilityIfChanged(binding.originalPriceText, View.VISIBLE);
            // The original price arrives with its currency prefix already applied in bindDevice.
            binding.originalPriceText.setText(originalPrice);
        }
    }

    private void setDeviceImg(String imgUrl) {
        // An empty URL clears both image views and returns before any load.
        if (TextUtils.isEmpty(imgUrl)) {
            // Resource 0 clears the images so a reused view shows no previous device.
            binding.deviceImage.setImageResource(0);
            binding.wideScreenDeviceImage.setImageResource(0);
            return;
        }
        ImageLoader.getInstance().loadInto(getContext(), ImageMediaUtils.limitImageHeight(imgUrl, binding.deviceImage.getLayoutParams().height), binding.deviceImage);
        // On tall screens the normal image is made INVISIBLE rather than GONE, so it still takes
        // part in the constraints, while the larger square image shows the same picture.
        if (CommonUtils.isTallScreen()) {
            CommonUtils.setVisibilityIfChanged(binding.deviceImage, INVISIBLE);
            CommonUtils.setVisibilityIfChanged(binding.wideScreenDeviceImage, View.VISIBLE);
            ImageLoader.getInstance().loadInto(getContext(), ImageMediaUtils.limitImageHeight(imgUrl, binding.wideScreenDeviceImage.getLayoutParams().height), binding.wideScreenDeviceImage);
        }
    }

    private void applyTheme() {
        // Dark mode uses white subtitle and price text on a 10dp-rounded dark fill; light mode
        // uses a drawable resource and a faint shadow color.
        if (darkMode) {
            TextStyleUtils.INSTANCE.setShadowColor(this, 0x00DDE9F1);
            ColorUtils colorUtils = ColorUtils.INSTANCE;
            int textColor = colorUtils.getColor(R.color.i_white);
            binding.subTitleText.setTextColor(textColor);
            binding.currentPriceText.setTextColor(textColor);
            setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPxFloat(getContext(), 10), colorUtils.getColor(R.color.niu_dark_btn_color)));

        } else {
            TextStyleUtils.INSTANCE.setShadowColor(this, 0x0A000000);
            setBackgroundResource(R.drawable.rect_fff_r10);
        }
    }

    private void setWideScreenIvSize() {
        NiuLog.verbose(LOG_TAG, "setWideScreenIvSize");
        // The wide-screen image is made square at half of 536dp, which is 268dp on each side.
        int w = wideScreenWidth / 2;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.wideScreenDeviceImage.getLayoutParams();
        lp.width = w;
        lp.height = w;
        binding.wideScreenDeviceImage.setLayoutParams(lp);
    }

    public void onPageScrolled(int pageScrollState, float positionOffset, int currentItem, int position) {
        // State 1 is the pager's dragging state; any other state takes the settle-back branch
        // below.
        if (pageScrollState == 1) {//拖动中
            if (binding.deviceImage.getVisibility() == View.VISIBLE) {
                // Offsets within 0.03 of 1 or of 0 snap to those values, so the image rests
                // exactly at its end positions.
                if (positionOffset > 0.97) {
                    positionOffset = 1;
                }
                if (Math.abs(positionOffset) < 0.03) {
                    positionOffset = 0;
                }
                // The shift distance is the image width divided by 8.8, or 100dp, whichever is
                // larger. An 1100px image at density 3 gives max(125, 300) = 300px.
                float offset = Math.max((binding.deviceImage.getMeasuredWidth() / 8.8f), DensityUtils.dpToPx(getContext(), 100));
                // currentItem is the page being shown and position is this card's page. The shown
                // card stays put, its immediate neighbours are shifted, and cards further away are
                // left as they are.
                if (currentItem == position) {//正在使用的view
                    binding.deviceImage.setTranslationX(0);
                } else if (currentItem - 1 == position) {//左边view
                    // With a 300px shift, an offset of 0.4 gives 300 × 0.6 = 180px to the right,
                    // and an offset of −0.4 gives 300 × −0.6 = −180px. The image moves toward zero
                    // as the offset approaches ±1.
                    if (positionOffset > 0) {
                        binding.deviceImage.setTranslationX(offset * (1f - positionOffset));
                    } else if (positionOffset < 0) {
                        binding.deviceImage.setTranslationX(offset * (-1f - positionOffset));
                    } else {
                        binding.deviceImage.setTranslationX(0);
                    }
                } else if (currentItem + 1 == position) {//右边view
                    if (positionOffset > 0) {
                        binding.deviceImage.setTranslationX(offset * (1f - positionOffset));
                    } else if (positionOffset < 0) {
                        binding.deviceImage.setTranslationX(offset * (-1f - positionOffset));
                    } else {
                        binding.deviceImage.setTranslationX(0);
                    }
                }
            }
        } else {
            if (!carAnimating) {
                // The return animation starts only when the offset is at least 0.1 in size and not
                // above 0.9, and the tag is unset or equals position. Negative offsets have no
                // lower limit, and a non-null tag must be an Integer or the cast fails.
                if (!(positionOffset > 0.9) && !(Math.abs(positionOffset) < 0.1)
                        && (getTag() == null || (Integer) getTag() == position)) {
                    NiuLog.error("执行动画" + binding.peripheryTitleText.getText().toString(), "doCarAnimation: " + position);
                    carAnimating = true;
                    // Animates the current translation back to 0 over 300ms with an ease curve,
                    // starting after a 100ms delay.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(binding.deviceImage.getTranslationX(), 0f);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new EaseInterpolator());
                    valueAnimator.addUpdateListener(animation -> binding.deviceImage.setTranslationX((Float) animation.getAnimatedValue()));
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            carAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueAnimator.start();
                        }
                    }, 100);
                }
            }
        }

    }

    public ImageView getCarImg() {
        return binding.deviceImage;
    }

    public TextView getCurrentOriginalPriceTv() {
        return binding.originalPriceText;
    }

    public TextView getCurrentPriceTv() {
        return binding.currentPriceText;
    }

    public View getPeripheryBgView() {
        return binding.peripheryDeviceBgView;
    }

    public TextView getSubTitle() {
        return binding.subTitleText;
    }

    public View getTagLayout() {
        return binding.tagsWrapLayout;
    }


    /**
     * Returns the computed item width when it is below 536dp; otherwise it returns 536dp if isSc2
     * is true, else 501dp. At density 1, an itemWidth of 400 returns 400, and 600 returns 536 or
     * 501.
     */
    public int getItemWidth(boolean isSc2) {
        return itemWidth < wideScreenWidth ? itemWidth : (isSc2 ? wideScreenWidth : defaultWidth);
    }

    /**
     * Scales only horizontally; the vertical scale stays as it is.
     */
    public void setCarScale(float scale) {
        binding.deviceImage.setScaleX(scale);
    }

    public void bindDevice(PeripheryDeviceBean periphery) {
        // Binding is skipped once the hosting Activity is destroyed, so no image load starts for a
        // finished screen.
        if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())) {
            return;
        }
        if (periphery != null) {
            binding.peripheryTitleText.setText(periphery.getTitle());
            binding.subTitleText.setText(periphery.getSubTitle());
            setDeviceImg(periphery.getImg());
            setTags(periphery.getSkuList());
            String originalPrice = periphery.getOriginalPrice();
            // The original price gets the currency prefix unless it already starts with it, so
            // currency "$" and price "99" give "$99". With no currency, formatPrice supplies the
            // yuan sign.
            if (!TextUtils.isEmpty(originalPrice)) {
                String currency = periphery.getCurrency();
                originalPrice = TextUtils.isEmpty(currency) ? formatPrice(originalPrice)
                        : (originalPrice.startsWith(currency) ? originalPrice : currency + originalPrice);
            }
            // Unlike the original price, the current price is prefixed without checking for an
            // existing prefix.
            setPriceText(periphery.getCurrency() + periphery.getCurrentPrice(), originalPrice);
            PeripheryDeviceBean.ColorConfig colorConfig;
            // The color set is chosen by the theme captured at construction; a missing set leaves
            // the current colors as they are.
            if (darkMode) {
                colorConfig = periphery.getDarkModConf();
            } else {
                colorConfig = periphery.getLightModConf();
            }

            if (colorConfig != null) {
                applyColorConfig(colorConfig.getTitleColor(), colorConfig.getBackgroundTopColor(), colorConfig.getBackgroundBottomColor(), colorConfig.getBackgroundAnnularColor());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the scroll shift here means a reattached card starts with its image in place.
        binding.deviceImage.setTranslationX(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout, so the background height follows the card's current height.
        adjustImageHeight();
    }

    public void setTags(List<String> tagStrList) {
        // A null or empty list hides the row with INVISIBLE, keeping its space, and leaves the old
        // chips in the layout. A non-empty list replaces every chip and skips empty strings.
        if (tagStrList == null || tagStrList.isEmpty()) {
            CommonUtils.setVisibilityIfChanged(binding.tagsWrapLayout, View.INVISIBLE);
            return;
        }
        CommonUtils.setVisibilityIfChanged(binding.tagsWrapLayout, View.VISIBLE);
        binding.tagsLayout.removeAllViews();
        for (String tag : tagStrList) {
            if (TextUtils.isEmpty(tag)) continue;
            binding.tagsLayout.addView(createTagView(tag));
        }
    }
}
