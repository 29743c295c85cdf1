/*
 * Draws one vehicle card for a swipeable garage list and keeps its look in step with the vehicle
 * data it is given. The constructor inflates the layout, binds the child views, shrinks parts for
 * small screens and paints the dark or light palette chosen by a dark-mode flag read once at
 * creation. bindData fills in the name, logo, mileage, battery, car image and up to three
 * accessory thumbnails. It then resizes the card through setDeviceUIHeight and getUIHeight, and
 * finally lets setTheme lay per-vehicle colors over the defaults. onPageScrolled shifts the car
 * image sideways while the pager is dragged and eases it back afterwards, and onDetachedFromWindow
 * clears that shift.
 */
package com.vallaren.cloud.main.niustatus.garage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.ScooterDeviceBackground;
import com.vallaren.cloud.bean.ScooterDeviceSubDevice;
import com.vallaren.cloud.bean.ScooterDeviceTheme;
import com.vallaren.cloud.manager.ImageMediaUtils;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.cloud.utils.MetricUtils;
import com.vallaren.cloud.view.RingLoadingView;
import com.vallaren.image.ImageLoader;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;
import com.vallaren.utils.NumberUtils;

import anim.EaseInterpolator;
import config.AppEnvironment;
import config.ThemeManager;
import app.common.DeviceType;
import app.ui2.FontLoader;
import app.shape.ShapeDrawableFactory;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

/**
 * Children come from the inflated layout, which is added directly under this FrameLayout; most
 * fields are set once by bindViews and then only read.
 */
public class GarageItemView extends FrameLayout {

    private LinearLayout bottomLayout;
    /**
     * Screen scale from CommonUtils, read once. Any value below 1 shrinks the car image, the
     * accessory strip margin and the bottom padding, while 1 or more leaves the layout sizes as
     * inflated.
     */
    private final float scaleRate;
    private GarageBgView garageBgView;
    private TrapezoidView bottomTrapezoid;
    private TextView logoText;
    private TextView carNameText;
    private TextView mileageText;
    private TextView batteryText;
    private ImageView carImage;
    private View mileageAndBatteryLabelLayout;
    private AppCompatImageView changeCarIconButton;
    /**
     * Vertical space left for the card: screen height minus screen width minus 151dp. On a
     * 1080x2340 screen at density 3 this is 2340 - 1080 - 453 = 807px; getUIHeight compares it
     * with hasDeviceHeight.
     */
    private int heightRemain = 0;
    private FrameLayout deviceLayout;
    private TextView totalDeviceText;
    private SimpleDraweeViewExt deviceImage3;
    private SimpleDraweeViewExt deviceImage2;
    private SimpleDraweeViewExt deviceImage1;
    /**
     * Captured once when the view is built, so every palette choice here, in buildDeviceCountText
     * and in setTheme, follows this snapshot rather than any later theme change.
     */
    private boolean isDarkMode = ThemeManager.Companion.getInstance().isDark();
    private TextView batteryDescText;
    private View mileageAndBatteryValueLayout;
    private TextView mileageDescText;
    private RingLoadingView ringLoadingView;
    /**
     * Preferred card heights of 501dp and 536dp; getUIHeight returns them only when heightRemain
     * is at least hasDeviceHeight.
     */
    private int noDeviceHeight, hasDeviceHeight;

    /**
     * Code-only constructor; all setup lives in the two-argument constructor.
     */
    public GarageItemView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs the car image's params to be MarginLayoutParams, which depends on its parent in
        // the inflated layout.
        ViewGroup.MarginLayoutParams ivCarLp = (ViewGroup.MarginLayoutParams) carImage.getLayoutParams();
        // Centers the car image by margin: a 1000px-wide card with a 600px image gets a 200px left
        // margin. The width used is the one fixed in applyLayoutScale, so scaled images stay
        // centered too.
        ivCarLp.leftMargin = (w - ivCarLp.width) / 2;
        NiuLog.info("GarageItemView", "ivCarLp.width = " + ivCarLp.width);
    }

    /**
     * 绑定控件节点
     */
    private void bindViews() {
        // Must run after View.inflate and before applyLayoutScale and the palette code, which
        // dereference these fields with no null checks.
        batteryDescText = findViewById(R.id.batteryDesc);
        mileageDescText = findViewById(R.id.mileageDesc);
        bottomLayout = findViewById(R.id.bottomLayout);
        garageBgView = findViewById(R.id.garageBg);
        bottomTrapezoid = findViewById(R.id.bottomTrapezoid);
        logoText = findViewById(R.id.tvLogo);
        carNameText = findViewById(R.id.tvCarName);
        mileageText = findViewById(R.id.tvMileAge);
        batteryText = findViewById(R.id.tvBattery);

        deviceLayout = findViewById(R.id.deviceLayout);
        totalDeviceText = findViewById(R.id.tvTotalDevice);
        deviceImage3 = findViewById(R.id.ivDevice3);
        deviceImage2 = findViewById(R.id.ivDevice2);
        deviceImage1 = findViewById(R.id.ivDevice1);

        carImage = findViewById(R.id.ivCar);
        mileageAndBatteryValueLayout = findViewById(R.id.mileageAndBatteryValueLayout);
        mileageAndBatteryLabelLayout = findViewById(R.id.mileageAndBatteryLabelLayout);
        changeCarIconButton = findViewById(R.id.changeCarIconBtn);
    }


    private SpannableString buildDeviceCountText(int deviceCount) {
        // The count is passed as a String, so MessageFormat inserts it verbatim instead of
        // applying number grouping: 1000 stays 1000, not 1,000.
        String totalDeviceNumText = MessageFormat.format(getResources().getString(R.string.B_144_C_24), String.valueOf(deviceCount));
        SpannableString spannableString = new SpannableString(totalDeviceNumText);
        // Only the first character of the formatted text, span 0 to 1, gets the mode's strong
        // color; the rest keeps the text view's color set in setTheme.
        if (isDarkMode) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.i_white)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_text_color)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public GarageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleRate = CommonUtils.getScreenScale(context);
        heightRemain = DensityUtils.getScreenHeight(context) - AppEnvironment.screenWidth - DensityUtils.dpToPx(context, 151);
        noDeviceHeight = DensityUtils.dpToPx(context, 501);//只有车信息
        hasDeviceHeight = DensityUtils.dpToPx(context, 536);//有扩展device
        // Inflates with this view as the root, so the layout's children become children of this
        // FrameLayout and findViewById in bindViews can reach them.
        View.inflate(context, R.layout.niu_state_garage_item, this);
        bindViews();
        // Scaling reads layout params from the just-bound views, so it must follow bindViews.
        applyLayoutScale();
        // Applies the card's base palette once; setTheme may later replace the background
        // gradient, the circle color and the title colors per vehicle.
        if (isDarkMode) { // 暗黑模式应用
            bottomTrapezoid.setGradientColors(0xFF363947, 0xFF343744);
            mileageText.setTextColor(getResources().getColor(R.color.i_white));
            batteryText.setTextColor(getResources().getColor(R.color.i_white));
            mileageDescText.setTextColor(getResources().getColor(R.color.i_white_alpha50));
            batteryDescText.setTextColor(getResources().getColor(R.color.i_white_alpha50));
            garageBgView.setGradientColors(0xFFAAABAD, 0xFF999DA4);
            garageBgView.setCircleColor(0x77CBCCCD);
            setBackgroundResource(R.drawable.garage_bg_drak);
            // The spot shadow color can only be set from API 28, so older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(0xDDE9F1);
            }
        } else { // 亮模式下应用
            bottomTrapezoid.setGradientColors(0xFFFFFFFF, 0xFFFFFFFF);
            mileageText.setTextColor(getResources().getColor(R.color.light_text_color));
            batteryText.setTextColor(getResources().getColor(R.color.light_text_color));
            mileageDescText.setTextColor(getResources().getColor(R.color.l_black_alpha50));
            batteryDescText.setTextColor(getResources().getColor(R.color.l_black_alpha50));
            garageBgView.setGradientColors(0xFFF5F7F9, 0xFFDAE0EA);
            garageBgView.setCircleColor(0x77ffffff);
            setBackgroundResource(R.drawable.garage_bg_light);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(Color.parseColor("#0A000000"));
            }
        }
    }

    private void applyLayoutScale() {
        Context context = getContext();
        logoText.setTypeface(FontLoader.getDinBoldItalicFont(context));
        // Gives the change-icon button a solid rounded background with a 10dp radius.
        changeCarIconButton.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(DensityUtils.dpToPx(context, 10f),
                CommonUtils.getColor(context, R.color.l_black_alpha40)));
        // Scaling happens only for a scale below 1; sizes from the layout are treated as the
        // full-size case.
        if (scaleRate < 1.0f) {
            ViewGroup.MarginLayoutParams ivCarLp = (ViewGroup.MarginLayoutParams) carImage.getLayoutParams();
            int originCarSize = ivCarLp.height;
            // Example: an original 300px image with scale 0.9 becomes 270px.
            int carSize = (int) (originCarSize * scaleRate);
            NiuLog.debug("GarageItemView", "originCarSize = " + originCarSize + "  rate = " + scaleRate + " carSize = " + carSize);
            ivCarLp.height = carSize;
            // Width is set to the scaled height, so the image becomes square whatever width the
            // layout gave it.
            ivCarLp.width = carSize;
            ivCarLp.topMargin = (int) (ivCarLp.topMargin * scaleRate);

            ViewGroup.MarginLayoutParams deviceLayoutLp = (ViewGroup.MarginLayoutParams) deviceLayout.getLayoutParams();
            // Example at density 3: a 100px top margin with scale 0.9 gives 0.8 * 0.9 * 100 = 72,
            // minus dpToPx of 3dp (9px), so 63px.
            deviceLayoutLp.topMargin = (int) (0.8f * scaleRate * deviceLayoutLp.topMargin) - DensityUtils.dpToPx(getContext(), (1 - scaleRate) * 30);
        }
    }

    private void stopRingLoading() {
        // Stops only a ring that exists and is playing, so repeated binds with details data have
        // no effect.
        if (ringLoadingView != null) {
            if (ringLoadingView.isPlaying()) {
                ringLoadingView.stop();
            }
        }
    }

    private void startRingLoading() {
        // Starts the ring only if it exists and is not already playing, so each bind without
        // details data doesn't restart it.
        if (ringLoadingView != null) {
            if (!ringLoadingView.isPlaying()) {
                ringLoadingView.start();
            }
        }
    }

    private void setBatteryValue(String batteryValue) {
        // An empty value becomes two spaces, keeping room in front of the percent sign. Callers
        // must pass a non-null string; bindData passes an empty string when no battery value
        // applies.
        if (batteryValue.length() == 0) {
            batteryValue = "  ";
        }
        String valueSymbol = "%";
        SpannableString spannableStr1 = new SpannableString(batteryValue + valueSymbol);
        // The spans cover only the appended percent sign: for "85" the text is "85%" and indices 2
        // to 3 become superscript at half size.
        spannableStr1.setSpan(new SuperscriptSpan(), batteryValue.length(), batteryValue.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr1.setSpan(new RelativeSizeSpan(0.5f), batteryValue.length(), batteryValue.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        batteryText.setText(spannableStr1);
    }

    /**
     * Sizes the card for the with-accessories or without-accessories state. A non-empty list
     * chooses getUIHeight(true), shows the accessory strip and makes the trapezoid 45% of the card
     * height. A null or empty list chooses getUIHeight(false), hides the strip and uses 40%. The
     * card must already have layout params when this runs.
     */
    private void setDeviceUIHeight(List<ScooterDeviceSubDevice> subDeviceList) {
        if (subDeviceList != null && subDeviceList.size() > 0) {
            int devHeight = getUIHeight(true);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Returns early when strip visibility and card height already match, which also skips
            // the trapezoid and bottom padding updates and leaves them as set on the previous
            // change.
            if (deviceLayout.getVisibility() == View.VISIBLE && layoutParams.height == devHeight) {
                return;
            }
            layoutParams.height = devHeight;
            deviceLayout.setVisibility(View.VISIBLE);
            // Example: a 1608px card gives a 723px trapezoid (1608 * 45 / 100 = 723.6, truncated).
            bottomTrapezoid.getLayoutParams().height = (int) (getLayoutParams().height * 45 / 100f);
        } else {
            int noHeight = getUIHeight(false);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (deviceLayout.getVisibility() == View.GONE && layoutParams.height == noHeight) {
                return;
            }
            layoutParams.height = noHeight;
            deviceLayout.setVisibility(View.GONE);
            // Example: a 1503px card gives a 601px trapezoid (1503 * 40 / 100 = 601.2, truncated).
            bottomTrapezoid.getLayoutParams().height = (int) (getLayoutParams().height * 40/ 100f);
        }
        // setDh receives a tenth of the card height, 160.8 for a 1608px card.
        bottomTrapezoid.setDh(getLayoutParams().height / 10f);

        ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
        float rate = scaleRate;
        // The bottom layout always takes the trapezoid's height, so the two stay the same size.
        lp.height = bottomTrapezoid.getLayoutParams().height;
        if (rate < 1.0f) {
            // Top padding of 80dp, scaled down on small screens: scale 0.9 gives 72dp.
            bottomLayout.setPadding(0, DensityUtils.dpToPx(getContext(), rate * 80), 0, 0);
        } else {
            bottomLayout.setPadding(0, DensityUtils.dpToPx(getContext(), 80), 0, 0);
        }
    }

    public int getUIHeight(boolean devicesStatus) {
        NiuLog.debug("GarageItemView.getUIHeight", "heightRemain = " + heightRemain);
        NiuLog.debug("GarageItemView.getUIHeight", "hasDeviceHeight = " + hasDeviceHeight + "  noDeviceHeight = " + noDeviceHeight);
        // Example at density 3 with heightRemain 807px: 807 is below hasDeviceHeight (1608px), so
        // the card is 807px with accessories and 807 - 120 = 687px without. With heightRemain
        // 2000px the fixed heights 1608px and 1503px are used.
        if (heightRemain < hasDeviceHeight) {
            //屏幕剩余的高度不够还要小于有devices的状态
            return devicesStatus ? heightRemain : heightRemain - DensityUtils.dpToPx(getContext(), 40);
        } else {
            //屏幕剩余的高度足够有device的状态
            return devicesStatus ? hasDeviceHeight : noDeviceHeight;
        }
    }

    private void setMileageValue(float mileage) {
        // Zero mileage short-circuits to "0" without calling the rounding or conversion helpers.
        String mileageValue = "0";
        if (mileage != 0f) {
            float mileageValueF = mileage;
            // Rounding through MetricUtils applies only when AppSettingsStore.isBit8Set() is true;
            // the unit lookup below passes the opposite of the same flag.
            if (AppSettingsStore.isBit8Set()) {
                mileageValueF = MetricUtils.roundValue(mileageValueF);
            }
            mileageValue = MetricUtils.toPositiveInt(mileageValueF) + "";
            // Guards against an empty conversion result, so the span offsets below still follow a
            // visible number.
            if (mileageValue.length() == 0) {
                mileageValue = "0";
            }
        }

        String mileageSymbol = MetricUtils.getUnitSymbol("mileage", !AppSettingsStore.isBit8Set());
        // The English locale keeps uppercasing independent of the device locale, where rules such
        // as the Turkish dotted i would change letters.
        mileageSymbol = mileageSymbol.toUpperCase(Locale.ENGLISH);
        SpannableString spannableStr1 = new SpannableString(mileageValue + mileageSymbol);
        // Both spans cover just the unit symbol: for "12" and "KM" the text is "12KM" and indices
        // 2 to 4 become superscript at half size.
        spannableStr1.setSpan(new SuperscriptSpan(), mileageValue.length(), (mileageValue.length() + mileageSymbol.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr1.setSpan(new RelativeSizeSpan(0.5f), mileageValue.length(), (mileageValue.length() + mileageSymbol.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mileageText.setText(spannableStr1);
    }

    /**
     * The getters return the live child views, so anything a caller changes on them, such as
     * scale, translation or visibility, shows on this card directly.
     */
    public TrapezoidView getBottomTrapezoid() {
        return bottomTrapezoid;
    }

    public View getBottomView() {
        return bottomLayout;
    }

    public ImageView getCarImg() {
        return carImage;
    }

    public AppCompatImageView getChangeCarIconBtn() {
        return changeCarIconButton;
    }

    public View getDeviceLayout() {
        return deviceLayout;
    }

    public View getGarageBg() {
        return garageBgView;
    }

    public View getMileageAndBatteryLabelLayout() {
        return mileageAndBatteryLabelLayout;
    }

    public View getMileageAndBatteryValueLayout() {
        return mileageAndBatteryValueLayout;
    }

    /**
     * Scales horizontally only; vertical scale and the text areas are left as they are.
     */
    public void setCarScale(float scale) {
        carImage.setScaleX(scale);
        deviceLayout.setScaleX(scale);
    }

    /**
     * 加载车辆图片
     *
     * @param url 车辆url
     */
    public void loadCarImage(String url) {
        // Does nothing until the views are bound, and skips URLs that ImageMediaUtils rejects,
        // leaving the current image in place; bindData clears the image in that case instead. The
        // image is requested at the view's layout size, with R.mipmap.image_error as the fallback.
        if (carImage != null) {
            if (ImageMediaUtils.isImageUrl(url)) {
                ImageLoader.getInstance().loadViewWithSize2(carImage, url,
                        carImage.getLayoutParams().width, carImage.getLayoutParams().height, R.mipmap.image_error);
            }
        }
    }

    /**
     * 绑定数据
     */
    public void bindData(CarManageBean carManageBean) {
        // Skips binding when there is no context or the hosting Activity is already destroyed. A
        // null bean is also ignored, so the previous data stays on screen.
        if (getContext() == null || ((getContext() instanceof Activity) && ((Activity) getContext()).isDestroyed())) {
            return;
        }
        if (carManageBean == null) return;

        carNameText.setText(carManageBean.getDeviceVisibleName());

        // 1、判断电池相关信息可视状态
        String productId = carManageBean.getProductType();
        // Mileage and battery show for native non-lite, kick scooter, native lite and battery
        // product types.
        boolean isVisibleBatteryAndMileage = (DeviceType.isNative(productId) && !carManageBean.isLite())
                || DeviceType.isKickScooter(productId)
                || DeviceType.isNativeLite(productId)
                || DeviceType.isBattery(productId);
        // Gova family products with accurate battery support are added as well: a plain Gova shows
        // the values only when it is the master, and other family members always show them.
        if (!isVisibleBatteryAndMileage && DeviceType.isGovaFamily(productId) && carManageBean.isSupportAccurateBattery()) {
            if (DeviceType.isGova(productId)) {
                isVisibleBatteryAndMileage = carManageBean.isMaster();
            } else {
                isVisibleBatteryAndMileage = true;
            }
        }
        if (isVisibleBatteryAndMileage) {
            CommonUtils.setVisibilityIfChanged(mileageAndBatteryLabelLayout, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(mileageAndBatteryValueLayout, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the rows' space, so the card layout does not shift
            // between vehicles.
            CommonUtils.setVisibilityIfChanged(mileageAndBatteryLabelLayout, View.INVISIBLE);
            CommonUtils.setVisibilityIfChanged(mileageAndBatteryValueLayout, View.INVISIBLE);
        }

        // The loading ring runs until the bean has details data.
        if (carManageBean.hasDetailsData()) {//首页正常逻辑，如果没有数据才映入loading图
            stopRingLoading();
        } else {
            startRingLoading();
        }

        // 2、logo
        String logoName = carManageBean.getScooterType();
        // The logo falls back from the scooter type to the first space-separated word of the SKU
        // name, so "AB Pro" shows "AB"; with neither value set, the logo shows nothing.
        if (TextUtils.isEmpty(logoName)) {
            logoName = carManageBean.getSkuName();
            if (!TextUtils.isEmpty(logoName)) {
                String[] skuNameArr = logoName.split(" ");
                if (skuNameArr.length > 0) {
                    logoName = skuNameArr[0];
                }
            }
        }
        logoText.setText(logoName);

        // 3、电池、公里
        if (mileageAndBatteryLabelLayout.getVisibility() == View.VISIBLE) {
            float distance = 0;
            String batteryLevel = "";
            // Real values are read when the battery is connected or when the product is outside
            // the native and Gova families; otherwise the card shows 0 mileage and a blank battery
            // value.
            if (carManageBean.batteryConnect || !DeviceType.isNativeOrGovaFamily(productId)) {
                distance = NumberUtils.parseFloat(carManageBean.getCompatibleEstMileage());
                batteryLevel = carManageBean.getCompatibleBatteryCharge();
            }
            setMileageValue(distance);
            setBatteryValue(batteryLevel);
        }


        // 4、车辆图片
        String carImageUrl = carManageBean.getCarImageOfFlank(isDarkMode);
        // A non-image URL clears the car image, so the previous vehicle's picture does not remain.
        if (ImageMediaUtils.isImageUrl(carImageUrl)) {
            ImageLoader.getInstance().loadViewWithSize2(carImage, carImageUrl, carImage.getLayoutParams().width,
                    carImage.getLayoutParams().height, R.mipmap.image_error);
        } else {
            carImage.setImageResource(0);
        }

        // 5、底部设备状态
        List<ScooterDeviceSubDevice> subDeviceList = carManageBean.getSubDeviceList();
        boolean isValidSubDevice = subDeviceList != null && subDeviceList.size() > 0;
        // Accessories count only for native or native-lite products (second argument true) or NCT
        // Gova family products; otherwise null is passed, so the card takes the no-accessory
        // height.
        isValidSubDevice = isValidSubDevice && (DeviceType.isNativeOrNativeLite(productId, true) || DeviceType.isNctGovaFamily(productId));
        setDeviceUIHeight(isValidSubDevice ? subDeviceList : null);
        if (isValidSubDevice) {
            // The thumbnail size comes from the first slot's layout width and is used for all
            // three requests.
            int deviceImageLayoutSize = deviceImage1.getLayoutParams().width;//只是为了获取布局大小
            totalDeviceText.setText(buildDeviceCountText(subDeviceList.size()));
            // All three slots are hidden first and then shown up to the list size: five
            // accessories show the count 5 but only three thumbnails.
            CommonUtils.setVisibilityIfChanged(deviceImage1, GONE);
            CommonUtils.setVisibilityIfChanged(deviceImage2, GONE);
            CommonUtils.setVisibilityIfChanged(deviceImage3, GONE);
            if (subDeviceList.size() > 0) {
                CommonUtils.setVisibilityIfChanged(deviceImage1, VISIBLE);
                ImageLoader.getInstance().loadViewSize(deviceImage1, subDeviceList.get(0).getDeviceImage(), deviceImageLayoutSize, deviceImageLayoutSize);
            }
            if (subDeviceList.size() > 1) {
                CommonUtils.setVisibilityIfChanged(deviceImage2, VISIBLE);
                ImageLoader.getInstance().loadViewSize(deviceImage2, subDeviceList.get(1).getDeviceImage(), deviceImageLayoutSize, deviceImageLayoutSize);
            }
            if (subDeviceList.size() > 2) {
                CommonUtils.setVisibilityIfChanged(deviceImage3, VISIBLE);
                ImageLoader.getInstance().loadViewSize(deviceImage3, subDeviceList.get(2).getDeviceImage(), deviceImageLayoutSize, deviceImageLayoutSize);
            }
        } else {
            deviceLayout.setVisibility(GONE);
        }

        // 6、多车辆图片切换
        String[] imgCars = carManageBean.getGarageDeviceImgArr();
        // The change-icon button shows only in the domestic build, and only when the bean lists
        // more than one garage image.
        if (AppEnvironment.IS_DOMESTIC && imgCars != null && imgCars.length > 1) {
            CommonUtils.setVisibilityIfChanged(changeCarIconButton, View.VISIBLE);
        } else {
            CommonUtils.setVisibilityIfChanged(changeCarIconButton, View.GONE);
        }
        // The theme runs last, so per-vehicle colors override what the constructor set.
        setTheme(carManageBean);
    }

    /**
     * 日夜模式切换背景色
     */
    private void setTheme(CarManageBean carManageBean) {
        //1、默认日夜模式切换
        if (isDarkMode) {
            // Strip and thumbnail backgrounds follow the mode only; the vehicle theme below never
            // changes them.
            deviceLayout.setBackgroundResource(R.drawable.garage_item_device_bg_dark);
            deviceImage3.setBackgroundResource(R.drawable.rect_4a4f65_r20);
            deviceImage2.setBackgroundResource(R.drawable.rect_4a4f65_r20);
            deviceImage1.setBackgroundResource(R.drawable.rect_4a4f65_r20);
            totalDeviceText.setTextColor(getResources().getColor(R.color.i_white_alpha50));
        } else {
            deviceLayout.setBackgroundResource(R.drawable.garage_item_device_bg_light);
            deviceImage3.setBackgroundResource(R.drawable.rect_fff_r20);
            deviceImage2.setBackgroundResource(R.drawable.rect_fff_r20);
            deviceImage1.setBackgroundResource(R.drawable.rect_fff_r20);
            totalDeviceText.setTextColor(getResources().getColor(R.color.l_black_alpha50));
        }

        //2、其次根据车辆主题配置设置
        if (carManageBean != null) {
            if (isDarkMode) {
                ScooterDeviceTheme darkTheme = carManageBean.getDarkTheme();
                // A vehicle theme applies only when hasAssent() is true. Each field is applied
                // only when present, so a theme with no fields leaves the colors from the previous
                // bind.
                if (darkTheme != null && darkTheme.hasAssent()) {
                    try {
                        ScooterDeviceBackground background = darkTheme.getBackground();
                        String circleColor = darkTheme.getCircleColor();
                        String scooterTextColor = darkTheme.getScooterTextColor();
                        if (!TextUtils.isEmpty(scooterTextColor)) {
                            logoText.setTextColor(Color.parseColor(scooterTextColor));
                            carNameText.setTextColor(Color.parseColor(scooterTextColor));
                        }
                        if (!TextUtils.isEmpty(circleColor)) {
                            StringBuilder circleColorBuilder = new StringBuilder(circleColor);
                            // Inserts two hex digits after '#', making them the alpha byte of an
                            // #AARRGGBB string: "#123456" becomes "#80123456". A color that
                            // already has alpha ends up with ten digits, and parseColor throws.
                            circleColorBuilder.insert(1, "80");
                            garageBgView.setCircleColor(Color.parseColor(circleColorBuilder.toString()));
                        }
                        if (background != null) {
                            String startC = background.getStartColor();
                            String endC = background.getEndColor();
                            if (!TextUtils.isEmpty(startC) && !TextUtils.isEmpty(endC)) {
                                garageBgView.setGradientColors(Color.parseColor(startC), Color.parseColor(endC));
                            }
                        }
                        // Returning skips the defaults below, so a partly filled theme keeps the
                        // earlier colors for its missing fields.
                        return;
                    } catch (Exception e) {
                        // Any failure, such as a malformed color, is logged and falls through to
                        // the defaults. These overwrite the background, circle and title colors
                        // set before the failure.
                        NiuLog.printStackTrace(e);
                    }
                }
                //default color
                garageBgView.setGradientColors(0xFFAAABAD, 0xFF999DA4);
                garageBgView.setCircleColor(0x77CBCCCD);

                logoText.setTextColor(Color.parseColor("#2C2D2E"));
                carNameText.setTextColor(Color.parseColor("#2C2D2E"));
            } else {
                ScooterDeviceTheme lightTheme = carManageBean.getLightTheme();
                if (lightTheme != null && lightTheme.hasAssent()) {
                    try {
                        ScooterDeviceBackground background = lightTheme.getBackground();
                        String circleColor = lightTheme.getCircleColor();
                        String scooterTextColor = lightTheme.getScooterTextColor();
                        if (!TextUtils.isEmpty(scooterTextColor)) {
                            logoText.setTextColor(Color.parseColor(scooterTextColor));
                            carNameText.setTextColor(Color.parseColor(scooterTextColor));
                        }
                        if (!TextUtils.isEmpty(circleColor)) {
                            StringBuilder circleColorBuilder = new StringBuilder(circleColor);
                            // Light themes insert "77" as the alpha instead, so "#123456" becomes
                            // "#77123456".
                            circleColorBuilder.insert(1, "77");
                            garageBgView.setCircleColor(Color.parseColor(circleColorBuilder.toString()));
                        }
                        if (background != null) {
                            String startC = background.getStartColor();
                            String endC = background.getEndColor();
                            if (!TextUtils.isEmpty(startC) && !TextUtils.isEmpty(endC)) {
                                garageBgView.setGradientColors(Color.parseColor(startC), Color.parseColor(endC));
                            }
                        }
                        return;
                    } catch (Exception e) {
                        NiuLog.printStackTrace(e);
                    }
                }
                //default color
                garageBgView.setGradientColors(0xFFF5F7F9, 0xFFDAE0EA);
                garageBgView.setCircleColor(0x77ffffff);

                logoText.setTextColor(Color.parseColor("#2C2D2E"));
                carNameText.setTextColor(Color.parseColor("#2C2D2E"));
            }
        }
    }

    /**
     * Blocks a second settle animation. It is set before the delayed start and cleared only in
     * onAnimationEnd.
     */
    private boolean isCarAnimating = false;

    //ViewPager滑动车辆欢动
    public void onPageScrolled(int state, float positionOffset, int currentPostion, int position) {
        // State 1 is the pager's dragging state; any other state runs the settle branch.
        if (state == 1) {// 拖动中
            if (carImage.getVisibility() == VISIBLE) {
                // Offsets within 0.03 of 0 or above 0.97 snap to 0 or 1, so the image does not
                // drift by a few pixels near rest.
                if (positionOffset > 0.97f) {
                    positionOffset = 1;
                }
                if (Math.abs(positionOffset) < 0.03f) {
                    positionOffset = 0;
                }
                // The shift distance is at least 100dp: a 900px image gives 900 / 8.8 = 102px,
                // which is below 300px at density 3, so 300px is used.
                float otherTransX = Math.max(carImage.getMeasuredWidth() / 8.8f, DensityUtils.dpToPx(getContext(), 100));
                if (currentPostion == position) {//当前页
                    carImage.setTranslationX(0);
                } else if ((currentPostion - 1) == position) {//左边页
                    if (positionOffset > 0) {
                        // Example with a 300px distance: offset 0.25 moves the image 300 * 0.75 =
                        // 225px right, and offset -0.25 moves it 225px left. The left and right
                        // neighbours use the same formula.
                        carImage.setTranslationX(otherTransX * (1 - positionOffset));
                    } else if (positionOffset < 0) {
                        carImage.setTranslationX(otherTransX * (-1 - positionOffset));
                    } else {
                        carImage.setTranslationX(0);
                    }
                } else if ((currentPostion + 1) == position) {//右边页
                    if (positionOffset > 0) {
                        carImage.setTranslationX(otherTransX * (1 - positionOffset));
                    } else if (positionOffset < 0) {
                        carImage.setTranslationX(otherTransX * (-1 - positionOffset));
                    } else {
                        carImage.setTranslationX(0);
                    }
                }
            }
        } else {
            // After a drag, a settle animation starts only when none is running, the offset is not
            // above 0.9 and its magnitude is at least 0.1. Offsets of 0.5, -0.5 and -0.95 qualify;
            // 0.05 and 0.95 do not.
            if (!isCarAnimating && !(positionOffset > 0.9f) && !(Math.abs(positionOffset) < 0.1f)) {
                // An untagged card always animates; a tagged card animates only when its tag,
                // which must be an Integer, equals position.
                if (getTag() == null || ((int) getTag()) == position) {
                    //切换动画
                    NiuLog.error("执行动画" + carNameText.getText().toString(), "doCarAnimation: " + position);
                    isCarAnimating = true;
                    // Eases the image from its current offset back to 0 over 300ms.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(carImage.getTranslationX(), 0);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new EaseInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            carImage.setTranslationX((float) animation.getAnimatedValue());
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isCarAnimating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // The start is delayed 100ms while isCarAnimating is already true, so scroll
                    // callbacks in that window do not queue another animation.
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

    @Override
    protected void onDetachedFromWindow() {
        // Clears any leftover offset so the car shows centered when the card is attached again.
        carImage.setTranslationX(0);
        super.onDetachedFromWindow();
    }
}
