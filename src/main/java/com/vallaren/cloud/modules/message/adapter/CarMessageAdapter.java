/*
 * Renders a car message list grouped by day: each day's rows form one rounded card, and a sticky
 * date header is supplied through the decoration helper methods. calculateDayFlags writes
 * isDayFirst and isDayLast onto the beans, and convert reads those flags to pick corner shapes and
 * dividers. A row's swipe buttons store the tapped message as selectedBean and report a boolean to
 * the option callback. updateMessageStatus sends that selection to the server, and removeSelected
 * drops it locally, recomputes the day flags and refreshes the list. Header and footer views are
 * recognised by a holder whose views were never bound.
 */
package com.vallaren.cloud.modules.message.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.common.BiCallback;
import com.vallaren.cloud.common.ValueCallback2;
import com.vallaren.cloud.manager.MessageApi;
import com.vallaren.cloud.modules.message.adapter.decoration.StickItemDecorations;
import com.vallaren.cloud.modules.message.bean.CarMessageBean;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.DateTimeUtils;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.view.SwipeMenuLayout;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.DateUtils;
import com.vallaren.utils.DensityUtils;
import config.ThemeManager;
import app.shape.ShapeDrawableFactory;
import api.ApiResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarMessageAdapter extends BaseQuickAdapter<CarMessageBean, CarMessageAdapter.MessageViewHolder> implements LoadMoreModule, StickItemDecorations.DecorationHelper {
    private static final String TAG = "CarMessageAdapter";
    /**
     * View types returned by getDefItemViewType: invalidated entries are -1, messages with a
     * car-management route are 2, and all others are 1.
     */
    private static final int TYPE_INVALID = -1;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_MANAGED = 2;
    /**
     * Formats each row's time as hours and minutes, such as 14:05. It is used only in convert.
     */
    private final SimpleDateFormat timeFormat;
    private final boolean darkMode;
    /**
     * The message whose set or delete button was tapped last. It stays set until removeSelected
     * clears it.
     */
    private CarMessageBean selectedBean;
    private CarManageBean carManage;
    private ValueCallback2<Boolean> optionCallback;

    public static class MessageViewHolder extends BaseViewHolder {
        FrameLayout deleteLayout;
        FrameLayout setLayout;
        SwipeMenuLayout swipeLayout;

        View itemContainer;
        View dividerView;

        View contentLayout;
        TextView timeView;
        TextView titleView;
        TextView infoView;
        ImageView iconView;

        ImageView arrowView;

        public MessageViewHolder(@NonNull View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(@NonNull View view) {
            // Only the message row layout has this root id. Header and footer views leave every
            // field null, and convert detects that through itemContainer.
            if (view.getId() != R.id.messageContentLayout) return;
            itemContainer = view;
            swipeLayout = view.findViewById(R.id.carMessageSwipeMenuLayout);
            contentLayout = view.findViewById(R.id.carMessageContentInnerLayout);
            timeView = contentLayout.findViewById(R.id.messageTime);
            titleView = contentLayout.findViewById(R.id.messageTitle);
            infoView = contentLayout.findViewById(R.id.messageInfo);
            iconView = contentLayout.findViewById(R.id.messageIcon);
            arrowView = contentLayout.findViewById(R.id.messageActionArrow);
            deleteLayout = view.findViewById(R.id.delLayout);
            setLayout = view.findViewById(R.id.setLayout);
            dividerView = view.findViewById(R.id.carMessageDivider);
            // Swiping is allowed only in a logged-in session that is not in experience mode. This
            // is read once, when the holder is built, so existing holders keep the state they were
            // created with.
            swipeLayout.setSwipeEnable(LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode());
        }

        /**
         * Both helpers read through timeView, so they work only on holders whose views were bound.
         */
        Context getContext() {
            return timeView.getContext();
        }

        String getStringById(@StringRes int resId) {
            return timeView.getContext().getResources().getString(resId);
        }

        void setInfo(CharSequence messageInfoTxt) {
            if (TextUtils.isEmpty(messageInfoTxt)) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setText(messageInfoTxt);
                infoView.setVisibility(View.VISIBLE);
            }
        }

        void setTitle(CharSequence titleTxt, int weight, int type) {
            titleView.setText(titleTxt);
            // The title colour depends only on the message type, looked up through MessageApi.
            int color = MessageApi.getMessageTypeColor(getContext(), type);
            titleView.setTextColor(color);
        }
    }

    public CarMessageAdapter(Context context) {
        super(R.layout.car_message_list_item);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        darkMode = ThemeManager.getInstance().isLight();
        selectedBean = null;
        carManage = null;
        optionCallback = null;
    }

    /**
     * Routing needs car-management data, so taps before setCarManage do nothing.
     */
    private void bindCarInfo(MessageViewHolder holder, CarMessageBean msg) {
        if (carManage == null) return;
        MessageApi.routeCarMessage(holder.getContext(), msg, carManage);
    }

    private void onCarInfoClick(MessageViewHolder holder, CarMessageBean msg, View view) {
        bindCarInfo(holder, msg);
    }

    /**
     * The set button stores the message and reports false, which updateMessageStatus turns into
     * the don't-remind request. Without an option callback, nothing is stored.
     */
    private void onPushDisabled(CarMessageBean msg, View view) {
        if (optionCallback != null) {
            selectedBean = msg;
            optionCallback.accept(false);
        }
    }

    /**
     * The delete button stores the message and reports true, which updateMessageStatus turns into
     * removing the message.
     */
    private void onPushEnabled(CarMessageBean msg, View view) {
        if (optionCallback != null) {
            selectedBean = msg;
            optionCallback.accept(true);
        }
    }

    /**
     * A message with no number shows its title and content directly. Each numbered group below
     * sets the same two fields and differs only in call order. Each call touches its own view, so
     * every number renders alike, and unknown numbers fall to default.
     */
    private void bindMessageContent(MessageViewHolder holder, CarMessageBean msg) {
        String msgNo = msg.getMsgNo();
        if (msgNo == null) {
            holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
            holder.setInfo(msg.getMsgContent());
            return;
        }

        switch (msgNo) {
            case "NC001":
            case "NC002":
            case "NC003":
            case "NC004":
            case "NC006":
            case "NC007":
            case "NC014":
            case "NC015":
                holder.setInfo(msg.getMsgContent());
                holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
                break;
            case "NC008":
            case "NC009":
            case "NC010":
            case "NC011":
            case "NC012":
            case "NC013":
            case "NC017":
            case "NC031":
            case "NC046":
            case "NC070":
            case "NC071":
            case "NC072":
            case "NC073":
            case "NC074":
            case "NC075":
            case "NC082":
            case "NC086":
            case "NC125":
            case "NC132":
            case "NC133":
            case "NC134":
            case "NC138":
            case "NC143":
                holder.setInfo(msg.getMsgContent());
                holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
                break;
            case "NC020":
            case "NC023":
            case "NC048":
            case "NC052":
            case "NC055":
            case "NC083":
            case "NC084":
            case "NC093":
            case "NC095":
            case "NC127":
                holder.setInfo(msg.getMsgContent());
                holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
                break;
            case "NC065":
            case "NC085":
                holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
                holder.setInfo(msg.getMsgContent());
                break;
            default:
                holder.setInfo(msg.getMsgContent());
                holder.setTitle(msg.getTitle(), msg.getWeight(), msg.getType());
                break;
        }
    }

    @Override
    protected void convert(@NonNull MessageViewHolder holder, CarMessageBean msg) {
        // A null item has nothing to bind, so the row is left as it is.
        if (msg == null) {
            NiuLog.info(TAG, "header view or foot view");
            return;
        }

        // getItemPosition gives -1 when the bean is not in the data, and itemContainer is null for
        // layouts other than the message row. In either case only a log line is written.
        int position = getItemPosition(msg);
        if (position != -1 && holder.itemContainer != null) {
            Context context = holder.getContext();
            // Rows at a day's edge get 10 dp rounded backgrounds. A single-message day is fully
            // rounded with no divider. The first of several rows rounds the pair of corners given
            // first and keeps its divider. The last row rounds the other pair and hides its
            // divider, so dividers only separate rows inside a day. Middle rows get a flat colour
            // with a divider.
            if (msg.isDayFirst || msg.isDayLast) {
                int bgColor;
                if (darkMode) {
                    bgColor = AppInfo.getColor(context, R.color.i_white);
                } else {
                    bgColor = AppInfo.getColor(context, R.color.app_bg_dark_on_darkbg);
                }
                int radius = DensityUtils.dpToPx(context, 10.0F);
                if (msg.isDayFirst && msg.isDayLast) {
                    MaterialShapeDrawable shapeDrawable = ShapeDrawableFactory.INSTANCE.createSolidDrawable(radius, bgColor);
                    holder.itemContainer.setBackground(shapeDrawable);
                    AppInfo.setVisibilityIfChanged(holder.dividerView, View.GONE);
                } else if (msg.isDayFirst) {
                    MaterialShapeDrawable shapeDrawable = ShapeDrawableFactory.INSTANCE.createCornerDrawable(radius, radius, 0.0F, 0.0F, bgColor);
                    holder.itemContainer.setBackground(shapeDrawable);
                    AppInfo.setVisibilityIfChanged(holder.dividerView, View.VISIBLE);
                } else if (msg.isDayLast) {
                    MaterialShapeDrawable shapeDrawable = ShapeDrawableFactory.INSTANCE.createCornerDrawable(0.0F, 0.0F, radius, radius, bgColor);
                    holder.itemContainer.setBackground(shapeDrawable);
                    AppInfo.setVisibilityIfChanged(holder.dividerView, View.GONE);
                }
            } else {
                if (darkMode) {
                    holder.itemContainer.setBackgroundColor(AppInfo.getColor(context, R.color.i_white));
                } else {
                    holder.itemContainer.setBackgroundColor(AppInfo.getColor(context, R.color.color_303133));
                }
                AppInfo.setVisibilityIfChanged(holder.dividerView, View.VISIBLE);
            }

            Drawable drawable = MessageApi.getMessageTypeIcon(context, msg.getType());
            // A type with no icon leaves whatever image the recycled row already had.
            if (drawable != null) holder.iconView.setImageDrawable(drawable);

            // 设置时间
            holder.timeView.setText(timeFormat.format(new Date(msg.getDate())));
            bindMessageContent(holder, msg);
            // Only managed rows show the arrow and react to taps. Otherwise the listener is
            // cleared, so a recycled row does not keep an old route.
            if (getDefItemViewType(position) == TYPE_MANAGED) {
                AppInfo.setVisibilityIfChanged(holder.arrowView, View.VISIBLE);
                // 车辆信息
                holder.contentLayout.setOnClickListener((v) -> onCarInfoClick(holder, msg, v));
            } else {
                AppInfo.setVisibilityIfChanged(holder.arrowView, View.INVISIBLE);
                holder.contentLayout.setOnClickListener(null);
            }

            // 更新状态
            holder.swipeLayout.quickClose();
            // Closing the swipe menu first keeps a recycled row from showing another message's
            // open buttons. The set button appears only for today's messages that allow it. When
            // it is gone its old listener stays, but a GONE view takes no taps.
            if (DateUtils.isToday(msg.getDate()) && msg.isCanSetNoPush()) {
                AppInfo.setVisibilityIfChanged(holder.setLayout, View.VISIBLE);
                holder.setLayout.setOnClickListener((v) -> onPushDisabled(msg, v));
            } else {
                AppInfo.setVisibilityIfChanged(holder.setLayout, View.GONE);
            }
            // 删除消息
            holder.deleteLayout.setOnClickListener((v) -> onPushEnabled(msg, v));
        } else {
            NiuLog.info(TAG, "header view or foot view, pos " + position);
        }
    }

    /**
     * Sends the stored selection to the server. True removes it by serial and message id; false
     * sets don't-remind, with its change status as text. The callback gets (true, null) on success
     * or (false, error text) on failure. The selection is not cleared here, so removeSelected can
     * still act on it. With nothing selected, it returns without calling back.
     */
    public void updateMessageStatus(boolean pushAction, final BiCallback<Boolean, String> callback) {
        if (selectedBean == null) return;

        if (pushAction) {
            MessageApi.removeMessage(selectedBean.getSn(), selectedBean.getMsgId(), new ResponseCallback<String>() {
                @Override
                public void onError(@NonNull String msg, int code) {
                    callback.accept(false, msg);
                }

                @Override
                public void onResult(@NonNull ApiResult<String> result) {
                    callback.accept(true, null);
                }
            });
        } else {
            MessageApi.setDontRemind(selectedBean.getSn(), String.valueOf(selectedBean.getChange_status()), new ResponseCallback<String>() {

                @Override
                public void onError(@NonNull String msg, int code) {
                    callback.accept(false, msg);
                }

                @Override
                public void onResult(@NonNull ApiResult<String> result) {
                    callback.accept(true, null);
                }
            });
        }
    }

    /**
     * Removes the selection from the loaded data. If no valid message of that day remains, the
     * first invalidated entry of the same day is removed as well. The day flags are then
     * recomputed and the whole list is refreshed.
     */
    public void removeSelected() {
        if (selectedBean == null) return;

        List<CarMessageBean> data = getData();
        // 移除操作
        data.remove(selectedBean);
        long time = selectedBean.getDate();
        boolean hasSameDay = false;
        for (CarMessageBean item : data) {
            if (!item.invalidate && DateUtils.isSameDay(time, item.getDate())) {
                hasSameDay = true;
                break;
            }
        }
        // 删除无效数据
        if (!hasSameDay) {
            for (CarMessageBean item : data) {
                if (item.invalidate && DateUtils.isSameDay(time, item.getDate())) {
                    // Breaking right after the removal stops the for-each loop before its iterator
                    // sees the changed list.
                    data.remove(item);
                    break;
                }
            }
        }
        // 重新计算日期
        calculateDayFlags(data);
        // 清空选项
        selectedBean = null;
        notifyDataSetChanged();
    }

    public void setCarManage(CarManageBean manage) {
        this.carManage = manage;
    }

    @Override
    public boolean isSectionHidden(int position) {
        // With a header layout, adapter position 0 is the header, and its section is hidden.
        // Without a header, nothing is hidden.
        if (!hasHeaderLayout()) {
            return false;
        }
        return position == 0;
    }

    public void setOptionCallback(ValueCallback2<Boolean> optionCallback) {
        this.optionCallback = optionCallback;
    }

    @Override
    public int getDefItemViewType(int position) {
        // A null item counts as normal. Invalidation wins over managed routing. Managed rows
        // depend on carManage, so setting it changes the type of rows bound afterwards.
        CarMessageBean msg = getItem(position);
        if (msg == null) return TYPE_NORMAL;
        if (msg.invalidate) {
            return TYPE_INVALID;
        } else if (MessageApi.shouldShowMessage(msg.getMsgNo(), carManage)) {
            return TYPE_MANAGED;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * For each valid bean, isDayLast is true when the next valid bean falls on another day or none
     * follows. isDayFirst is set when the bean's day differs from the last day that opened a
     * section. Null and invalidated entries are skipped. For Mon 09:00, Mon 08:00, Tue 10:00 the
     * flags come out first only, last only, then both first and last. isDayFirst is only ever set
     * to true here, never reset.
     */
    public void calculateDayFlags(List<CarMessageBean> data) {
        if (data == null || data.isEmpty()) return;

        // Starts one day before the epoch, so the first valid bean never shares its day and always
        // opens a section.
        long anyDay = -86400000L;
        for (int i = 0; i < data.size(); i++) {
            CarMessageBean bean = data.get(i);
            if (bean == null || bean.invalidate) continue;

            long time = bean.getDate();
            // With no later valid entry, this message closes the last day.
            bean.isDayLast = true;
            for (int j = i + 1; j < data.size(); j++) {
                CarMessageBean tmp = data.get(j);
                if (tmp == null || tmp.invalidate) continue;

                bean.isDayLast = !DateUtils.isSameDay(time, tmp.getDate());
                break;
            }
            if (!DateUtils.isSameDay(time, anyDay)) {
                bean.isDayFirst = true;
                anyDay = time;
            }

            if (i == data.size() - 1) {
                bean.isDayLast = true;
            }
        }
    }

    /**
     * Adapter positions count the header. With a header, position 0 gets an empty title and later
     * positions shift down by one, so position 3 reads data index 2. Out-of-range positions, null
     * beans and a zero date also give an empty title.
     */
    @NonNull
    @Override
    public String getSectionTitle(int position) {
        if (hasHeaderLayout()) {
            if (position == 0) return "";
            position -= 1;
        }
        List<CarMessageBean> data = getData();
        if (data.size() == 0 || position < 0 || position >= data.size()) return "";
        CarMessageBean msg = data.get(position);
        if (msg == null || msg.getDate() == 0) return "";
        return DateTimeUtils.formatRelativeDay(getContext(), msg.getDate());
    }

    @Override
    public boolean isSectionHeader(int itemPosition) {
        if (hasHeaderLayout()) {
            if (itemPosition == 0) return false;
            itemPosition -= 1;
        }
        List<CarMessageBean> data = getData();
        if (data.size() == 0 || itemPosition < 0 || itemPosition >= data.size()) return false;

        CarMessageBean msg = data.get(itemPosition);
        return msg != null && msg.isDayFirst;
    }

    @Override
    public boolean hasFooter() {
        return true;
    }
}
