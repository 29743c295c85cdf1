/*
 * Binds notification messages to list rows. Each row shows its formatted time and title, and the
 * message number decides what else appears and what a tap opens. Some groups show the vehicle's
 * type and nickname, falling back to its serial. The domestic, log-enabled and overseas build
 * flags switch certain taps on or off. Every branch sets the skip icon, the car info block and the
 * click listener, so a recycled row never keeps the previous message's state.
 */
package com.vallaren.cloud.modules.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.ItemListAdapter;
import com.vallaren.cloud.modules.message.MessageDetailActivity;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.AppNavigator;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.DateTimeUtils;
import com.vallaren.cloud.utils.DeepLinkRouter;
import config.AppEnvironment;

public class NotificationAdapter extends ItemListAdapter<MessageBean> {
    private final Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Opens the bean's URL through the deep link router, using the application context.
     */
    private void openLink(MessageBean bean, View v) {
        DeepLinkRouter.INSTANCE.openUrlWithOptions(context.getApplicationContext(), bean.url, "", true);
    }

    /**
     * For messages with no target: hides the skip icon and the car block and clears taps.
     */
    private void disableActions(NotificationViewHolder viewHolder) {
        AppInfo.setVisibilityIfChanged(viewHolder.skipIcon, View.GONE);
        AppInfo.setVisibilityIfChanged(viewHolder.carInfoLayout, View.GONE);
        viewHolder.containerLayout.setOnClickListener(null);
    }

    /**
     * Shows the skip icon but still hides the car block, so only the car-info groups below show
     * vehicle details.
     */
    private void enableActions(NotificationViewHolder viewHolder, View.OnClickListener listener) {
        AppInfo.setVisibilityIfChanged(viewHolder.skipIcon, View.VISIBLE);
        AppInfo.setVisibilityIfChanged(viewHolder.carInfoLayout, View.GONE);
        viewHolder.containerLayout.setOnClickListener(listener);
    }

    private void openDetail(MessageBean bean, View v) {
        // Starts the detail screen from the adapter's own context, not the application context,
        // with the whole bean under the data extra.
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private void openRepair(MessageBean bean, View v) {
        AppNavigator2.getInstance().openRepairsDetail(context, bean.repairsNo);
    }

    private void openUrl(MessageBean bean, View v) {
        // The same routing call as openLink, used for NC069.
        DeepLinkRouter.INSTANCE.openUrlWithOptions(context.getApplicationContext(), bean.url, "", true);
    }
    private void openSnPage(MessageBean bean, View v) {
        AppNavigator.openSnPage(context, bean.sn);
    }

    private void openSnSetting(MessageBean bean, View v) {
        AppNavigator.openSnSetting(context.getApplicationContext(), bean.getSn());
    }

    private void openSupport(View v) {
        AppNavigator.openSupport(context.getApplicationContext());
    }

    private void openWebRoute(MessageBean bean, View v) {
        String url = bean.url;
        AppNavigator.openWebRoute(context.getApplicationContext(), url);
    }

    private void openServiceDetail(MessageBean bean, View v) {
        // A bean without data sends an empty id. Both report pages pass notification as the
        // source.
        AppNavigator2.getInstance().openReport(context,
                bean.getData() != null ? bean.getData().getId() : "", "notification");
    }

    private void openServiceList(MessageBean bean, View v) {
        AppNavigator2.getInstance().openReportCard(context,
                bean.getData() != null ? bean.getData().getId() : "", "notification");
    }

    private void openServiceHome(View v) {
        AppNavigator2.getInstance().openDeviceBinding(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            holder = new NotificationViewHolder();
            convertView = View.inflate(context, R.layout.message_notification_tab_item, null);
            holder.timeView = convertView.findViewById(R.id.niu_state_message_adapter_time);
            holder.stateView = convertView.findViewById(R.id.niu_state_message_adapter_state);
            holder.skipIcon = convertView.findViewById(R.id.niu_state_message_adapter_skip);
            holder.carInfoLayout = convertView.findViewById(R.id.rl_car_info);
            holder.carTypeView = convertView.findViewById(R.id.tv_car_type);
            holder.carSnView = convertView.findViewById(R.id.tv_car_sn);
            holder.containerLayout = convertView.findViewById(R.id.ll_message_adapter_father);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // The switch reads msgNo directly, so every bean that reaches a row needs a non-null
        // number.
        final MessageBean item = getItem(position);
        // The time is shown as the date followed by hours and minutes, per the given pattern.
        holder.timeView.setText(DateTimeUtils.formatDateOrDash(item.time, "yyyy-MM-dd, HH:mm"));
        holder.stateView.setText(item.title);

        switch (item.msgNo) {
            case "NC034":
            case "NC036":
                disableActions(holder);
                break;
            case "NC035":
            case "NC037":
                enableActions(holder, (v) -> openDetail(item, v));
                break;
            case "NC038":
            case "NC039":
            case "NC040":
            case "NC041": {
                // Car-info groups set their views directly and show the vehicle's nickname, or its
                // serial when it has none.
                holder.skipIcon.setVisibility(View.VISIBLE);
                holder.carInfoLayout.setVisibility(View.VISIBLE);
                holder.carTypeView.setText(item.motorType);
                if (TextUtils.isEmpty(item.motorName)) {
                    holder.carSnView.setText(item.sn);
                } else {
                    holder.carSnView.setText(item.motorName);
                }
                // Only domestic builds open the repair detail. In other builds taps are cleared.
                if (AppEnvironment.IS_DOMESTIC) {
                    holder.containerLayout.setOnClickListener((v) -> openRepair(item, v));
                } else {
                    holder.containerLayout.setOnClickListener(null);
                }
                break;
            }
            case "NC054":
            case "NC062":
            case "NC063": {
                holder.skipIcon.setVisibility(View.VISIBLE);
                holder.carInfoLayout.setVisibility(View.VISIBLE);
                holder.carTypeView.setText(item.motorType);
                if (TextUtils.isEmpty(item.motorName)) {
                    holder.carSnView.setText(item.sn);
                } else {
                    holder.carSnView.setText(item.motorName);
                }
                holder.containerLayout.setOnClickListener((v) -> openSupport(v));
                break;
            }
            case "NC056":
            case "NC057":
            case "NC058":
            case "NC103":
            case "NC105":
            case "NC106":
            case "NC107": {
                holder.skipIcon.setVisibility(View.VISIBLE);
                holder.carInfoLayout.setVisibility(View.VISIBLE);
                holder.carTypeView.setText(item.motorType);
                if (TextUtils.isEmpty(item.motorName)) {
                    holder.carSnView.setText(item.sn);
                } else {
                    holder.carSnView.setText(item.motorName);
                }
                // Opening serial settings depends on the log-enabled build flag. Otherwise the row
                // has no tap action.
                if (AppEnvironment.IS_LOG_ENABLED) {
                    holder.containerLayout.setOnClickListener((v) -> openSnSetting(item, v));
                } else {
                    holder.containerLayout.setOnClickListener(null);
                }
                break;
            }
            case "NC059":
            case "NC066": {
                holder.skipIcon.setVisibility(View.VISIBLE);
                holder.carInfoLayout.setVisibility(View.VISIBLE);
                holder.carTypeView.setText(item.motorType);
                if (TextUtils.isEmpty(item.motorName)) {
                    holder.carSnView.setText(item.sn);
                } else {
                    holder.carSnView.setText(item.motorName);
                }
                holder.containerLayout.setOnClickListener((v) -> openSnPage(item, v));
                break;
            }
            case "NC060":
            case "NC061":
                disableActions(holder);
                break;
            case "NC069":
                enableActions(holder, (v) -> openUrl(item, v));
                break;
            case "NC090":
                // Overseas builds show these service messages without a link. Other builds open
                // the matching report page.
                if (AppEnvironment.IS_OVERSEAS) {
                    disableActions(holder);
                } else {
                    enableActions(holder, (v) -> openServiceDetail(item, v));
                }
                break;
            case "NC091":
            case "NC092":
                if (AppEnvironment.IS_OVERSEAS) {
                    disableActions(holder);
                } else {
                    enableActions(holder, (v) -> openServiceList(item, v));
                }
                break;
            case "NC108":
            case "NC109":
            case "NC110":
            case "NC131":
                // Outside overseas builds, these messages open device binding.
                if (AppEnvironment.IS_OVERSEAS) {
                    disableActions(holder);
                } else {
                    enableActions(holder, (v) -> openServiceHome(v));
                }
                break;
            case "NC111":
                if (AppEnvironment.IS_OVERSEAS) {
                    disableActions(holder);
                } else {
                    enableActions(holder, (v) -> openLink(item, v));
                }
                break;
            case "NC129":
            // Web-route messages open in every build.
            case "NC130":
                enableActions(holder, (v) -> openWebRoute(item, v));
                break;
            default:
                // Unknown numbers show plain rows with no action.
                disableActions(holder);
        }
        return convertView;
    }

    /**
     * A plain holder filled once in getItemView. Its package-visible fields are set directly
     * there.
     */
    static class NotificationViewHolder {
        TextView timeView;
        TextView stateView;
        ImageView skipIcon;
        RelativeLayout carInfoLayout;
        TextView carTypeView;
        TextView carSnView;
        LinearLayout containerLayout;
    }
}
