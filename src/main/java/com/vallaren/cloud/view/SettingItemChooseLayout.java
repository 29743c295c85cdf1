/*
 * Builds a vertical, clickable settings row by inflating a fixed layout into itself and keeping
 * its title text, description text, choice icon and bottom divider. Callers fill the texts, toggle
 * and swap the icon to mark the selected option, and show or hide the divider. They can also apply
 * a light or dark color scheme to the title and divider.
 */
package com.vallaren.cloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.vallaren.cloud.R;
import com.vallaren.utils.ColorUtils;

public class SettingItemChooseLayout extends LinearLayout {

	private TextView topTextView;
	private TextView descTextView;
	private ImageView icon;
	private View bottomLine;
	
	public SettingItemChooseLayout(Context context) {
		super(context);
		initView();
	}

	public SettingItemChooseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SettingItemChooseLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initView() {
	    //设置排列方向
		setOrientation(LinearLayout.VERTICAL);
		//设置排列成员居中
		setGravity(Gravity.CENTER_VERTICAL);
		//设置可点击
		setClickable(true);
        // Inflating with this as the parent adds the layout's views as children, which must happen
        // before the findViewById calls or they would return null.
        View.inflate(getContext(), R.layout.common_setting_choose_item, this);
        topTextView = (TextView) findViewById(R.id.topTxtView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        icon = (ImageView) findViewById(R.id.iv_icon);
        bottomLine = findViewById(R.id.chooseItemBottomLine);
	}
	
	public void setTexts(@StringRes int topTxt, @StringRes int descText) {
		topTextView.setText(topTxt);
		descTextView.setText(descText);
	}
	/**
	 * Only the title color and the divider background follow the mode; the description keeps its
	 * own color, and the colors are resolved through ColorUtils.
	 */
	public void applyTheme(boolean isLightMode) {
		topTextView.setTextColor(ColorUtils.INSTANCE.getColor(isLightMode?R.color.light_text_color:R.color.dark_text_color));
		bottomLine.setBackgroundColor(ColorUtils.INSTANCE.getColor(isLightMode?R.color.color_FFF3F3F3:R.color.app_bg_dark));
	}

	public TextView getDescTextView() {
		return descTextView;
	}

	public TextView getTopTextView() {
		return topTextView;
	}
	
	public void setBottomLineVisible(boolean visible) {
		// INVISIBLE keeps the divider's space, so the row height does not change when it is
		// hidden.
		bottomLine.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
	}

	public void setChoosed(boolean chosen) {
		// GONE, unlike the divider's INVISIBLE, removes the icon from the layout when the row is
		// not chosen.
		icon.setVisibility(chosen?View.VISIBLE:View.GONE);
	}

	public void setIcon(@DrawableRes int id) {
		icon.setImageResource(id);
	}

	public void setText(@StringRes int topTxt) {
		topTextView.setText(topTxt);
	}
}
