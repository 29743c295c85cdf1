/*
 * Fills one list row per history step of a bind request with its text and date. Each row's view
 * binding is stored as its tag, so a recycled row skips inflation. The divider under a row is
 * hidden only at the last position.
 */
package com.vallaren.cloud.modules.bind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.cloud.base.BaseListAdapter;
import com.vallaren.cloud.databinding.CarBindRequestDescListItemBinding;
import com.vallaren.cloud.modules.bind.bean.BindRequestBean;

/**
 * The history of a bind request, one line a step: what happened and when; the last row has no
 * divider under it.
 */
public class RequestDescAdapter extends BaseListAdapter<BindRequestBean.RequestDesc> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CarBindRequestDescListItemBinding holder;
        if (convertView == null) {
            holder = CarBindRequestDescListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the binding that was set as its tag when it was
            // inflated above.
            holder = (CarBindRequestDescListItemBinding) convertView.getTag();
        }
        BindRequestBean.RequestDesc desc = getItem(position);
        // A null item leaves the row's previous texts in place, but the divider below is still
        // updated.
        if (desc != null) {
            holder.descTxtView.setText(desc.getDesc());
            holder.dateTxtView.setText(desc.getDate());
        }
        holder.bottomLinexxxxx.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
