/*
 * Fills each row of the blacklist from a binding kept in the row's tag: a display name and one
 * button. The button's label and enabled state follow the item's removed field. A tap calls the
 * listener only for a user not yet removed, and this adapter never changes removed itself.
 */
package com.vallaren.cloud.modules.bind.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.databinding.CarBindBlackListItemBinding;
import com.vallaren.cloud.modules.bind.bean.BindBlackUserBean;

/**
 * 绑定黑名单: each row names the user and offers to take them off the list; a row already taken
 * off keeps its place with the button disabled.
 */
public class BlackListAdapter extends BaseListAdapter<BindBlackUserBean> {

    public interface BlackListAdapterListener {
        void removeBlackList(BindBlackUserBean bindBlackUserBean);
    }

    /**
     * May be null; taps then do nothing.
     */
    private BlackListAdapterListener listener;

    public void setListener(BlackListAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CarBindBlackListItemBinding holder;
        if (convertView == null) {
            holder = CarBindBlackListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (CarBindBlackListItemBinding) convertView.getTag();
        }
        final BindBlackUserBean user = getItem(position);
        if (user == null) {
            // A null item leaves the row, and any listener it had from an earlier item, as it was.
            return convertView;
        }
        String name = user.getNickname();
        if (TextUtils.isEmpty(name)) {
            // Falls back from nickname to phone, and to e-mail only when the phone is empty.
            name = TextUtils.isEmpty(user.getTel()) ? user.getEmail() : user.getTel();
        }
        holder.nameTxtView.setText(name);
        // A removed user keeps the row, with a different label and a disabled button.
        holder.button.setText(user.removed ? R.string.Text_1120_L : R.string.Text_1184_L);
        holder.button.setEnabled(!user.removed);
        holder.button.setOnClickListener(v -> {
            // removed is read again at tap time, so a tap still reaching the button after the user
            // was removed is ignored.
            if (listener != null && !user.removed) {
                listener.removeBlackList(user);
            }
        });
        return convertView;
    }
}
