/*
 * Fills each row of the bound user list from a binding kept in the row's tag, with a new binding
 * inflated only when there is no view to recycle. Each row shows the nickname and then either the
 * e-mail address or the phone number formatted with its country code.
 */
package com.vallaren.cloud.modules.bind.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.databinding.CarBindManagerItemBinding;
import com.vallaren.cloud.modules.bind.bean.BinderOfCar;
import com.vallaren.utils.AccountFormatUtils;

/**
 * 已绑定用户列表: each row shows the user's remark name and phone number (or e-mail address).
 */
public class BindUserAdapter extends BaseListAdapter<BinderOfCar> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CarBindManagerItemBinding holder;
        // A new row stores its binding as the tag; a recycled row reads it back instead of
        // inflating again.
        if (convertView == null) {
            holder = CarBindManagerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (CarBindManagerItemBinding) convertView.getTag();
        }
        BinderOfCar binder = getItem(position);
        // A null item leaves the row's texts as they were.
        if (binder != null) {
            // The nickname is shown as is, even when it is empty.
            holder.name.setText(binder.getNickname());
            // An account registered by e-mail has its address in both tel and email.
            if (TextUtils.isEmpty(binder.getTel()) || binder.getTel().equals(binder.getEmail())) {
                holder.phone.setText(binder.getEmail());
            } else {
                // Reached only when tel is non-empty and differs from the e-mail; the number is
                // formatted together with its country code.
                holder.phone.setText(AccountFormatUtils.INSTANCE.formatWithCountryCode(binder.getTel(), binder.getCountryCode()));
            }
        }
        return convertView;
    }
}
