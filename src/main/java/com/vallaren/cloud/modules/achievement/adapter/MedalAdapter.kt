/*
 * Adapter for a grid of medals. It keeps its own list, which setItems replaces whole. getView
 * fills one cell per medal with the medal's name and a picture chosen by its status.
 */
package com.vallaren.cloud.modules.achievement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.databinding.MedalsListItemBinding
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.image.ImageLoader

/**
 * The grid of the user's medals: each medal's picture (grey until obtained) and name.
 */
class MedalAdapter : BaseAdapter() {

    /**
     * A private copy; edits to the list passed to setItems show only after another setItems.
     */
    private val medals = ArrayList<MedalBean>()

    fun setItems(list: List<MedalBean>) {
        medals.clear()
        medals.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = medals.size

    override fun getItem(position: Int): MedalBean = medals[position]

    /**
     * Positions serve as ids, so ids are not stable across setItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell is rebound rather than inflated again.
        val binding = convertView?.let { MedalsListItemBinding.bind(it) }
            ?: MedalsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val medal = medals[position]
        // Status -1 (not obtained) shows the grey middle-size picture; 0 and 1 show the normal
        // one.
        val image = if (medal.status == -1) medal.middlesizegrey else medal.middlesize
        ImageLoader.getInstance().loadImage(parent.context, image, binding.medalImage)
        binding.messageText.text = medal.name
        return binding.root
    }
}
