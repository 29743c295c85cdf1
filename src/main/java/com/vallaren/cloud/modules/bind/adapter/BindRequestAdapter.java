/*
 * Builds each row of the request list from a recycled or newly inflated binding kept in the row's
 * tag. The row shows a display name, the text of the last step in the request's desc list, and a
 * button that is enabled only for open requests. Tapping either the row or the button passes the
 * request to the handler that was set.
 */
package com.vallaren.cloud.modules.bind.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.databinding.CarBindRequestListItemBinding;
import com.vallaren.cloud.modules.bind.bean.BindRequestBean;

import java.util.List;

/**
 * 绑定请求列表: who asks and the latest step of the request; the button of an open request ("0")
 * opens it.
 */
public class BindRequestAdapter extends BaseListAdapter<BindRequestBean> {

    public interface BindRequestHandler {
        void handleRequest(BindRequestBean bindRequest);
    }

    /**
     * May be null; taps are then ignored.
     */
    private BindRequestHandler handler;

    public void setBindRequestHandler(BindRequestHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns the base adapter's item list, as returned by getItems().
     */
    public List<BindRequestBean> getData() {
        return getItems();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CarBindRequestListItemBinding holder;
        // A new row stores its binding as the tag, so recycled rows reuse it and skip inflation.
        if (convertView == null) {
            holder = CarBindRequestListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (CarBindRequestListItemBinding) convertView.getTag();
        }
        final BindRequestBean request = getItem(position);
        if (request == null) {
            // A null item leaves the row as it was inflated or recycled, with no text or listeners
            // set here.
            return convertView;
        }
        String name = request.getNickname();
        if (TextUtils.isEmpty(name)) {
            // Falls back from nickname to phone, and to e-mail only when the phone is empty. For
            // example, an empty nickname, an empty phone and an e-mail of "a@b" shows "a@b".
            name = TextUtils.isEmpty(request.getPhone()) ? request.getEmail() : request.getPhone();
        }
        holder.nameTxtView.setText(name);
        List<BindRequestBean.RequestDesc> desc = request.getDesc();
        // The latest step is the last element of desc; a null or empty list shows empty text.
        holder.descTxtView.setText(desc == null || desc.isEmpty() ? "" : desc.get(desc.size() - 1).getDesc());
        // An empty status counts as open just like "0"; any other value disables the button.
        boolean open = TextUtils.isEmpty(request.getStatus()) || "0".equals(request.getStatus());
        holder.button.setText(R.string.Text_1036_C);
        holder.button.setEnabled(open);
        // The row itself calls the handler whatever the status, so a closed request can still be
        // opened by tapping the row.
        convertView.setOnClickListener(v -> {
            if (handler != null) {
                handler.handleRequest(request);
            }
        });
        holder.button.setOnClickListener(v -> {
            if (handler != null) {
                handler.handleRequest(request);
            }
        });
        return convertView;
    }
}
