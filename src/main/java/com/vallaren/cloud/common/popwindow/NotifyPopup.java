/*
 * Shows a full-width, 34 dp tall banner at the top of an activity's content, with a colored
 * background, a leading icon and text. It slides the banner in and, after 3 seconds, slides it out
 * and dismisses it. show() builds the PopupWindow and its views once and reuses them, then places
 * the banner through showDropDown(), which posts the delayed hide task on the supplied handler.
 * The slide-out animation's end listener does the actual dismiss. release() cancels the pending
 * hide and both animations, dismisses the window and nulls the activity, after which show() and
 * every queued callback do nothing.
 */
package com.vallaren.cloud.common.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.SoftHandler;

/**
 * <p>描述：页面顶部的通知消息提示窗口</p>
 * 显示后3秒自动收起，不再使用时调用 {@link #release()} 释放对应的资源.
 */
public class NotifyPopup {

	/**
	 * Set to null by release(); every entry point and queued callback checks it before touching
	 * views.
	 */
	private BaseActivityNew activity;
	private final SoftHandler handler;
	/**
	 * Created on the first show() and reused later; notifyView and msgText come from the same
	 * inflated layout.
	 */
	private PopupWindow popupWindow;
	private View notifyView;
	private TextView msgText;
	/**
	 * The hide task from the latest showDropDown(), kept so a new show() or release() can remove
	 * it before it fires.
	 */
	private Runnable hideRunnable;
	private Animation slideOutAnim;
	private Animation slideInAnim;
	/**
	 * Cached default icon; any other icon is loaded again on each show().
	 */
	private Drawable successIcon;

	/**
	 *
	 * @param holdActivity 访问资源的Activity
	 * @param handler 用于延时收起的处理器
	 */
	public NotifyPopup(BaseActivityNew holdActivity, SoftHandler handler){
        this.activity = holdActivity;
        this.handler = handler;
	}

	/**
	 * 释放资源
	 */
	public void release() {
        this.activity = null;
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (slideOutAnim != null) {
            slideOutAnim.cancel();
        }
		if (slideInAnim != null) {
			slideInAnim.cancel();
		}
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
		successIcon = null;
    }

	/**
	 * 显示内容
	 * @param msgBgGroundColor 内容背景色
	 * @param msg 内容
	 * @param msgIcon 文字前显示的图标
	 */
	public void show(@ColorRes int msgBgGroundColor, CharSequence msg, @DrawableRes int msgIcon) {
        // Returns silently after release() or while the activity is finishing, so nothing is
        // inflated or shown then.
        if (activity == null || activity.isFinishing()) {
			return;
		}
		if (popupWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
            View layout = layoutInflater.inflate(R.layout.common_notify_msg_layout, null);
            notifyView = layout.findViewById(R.id.notifyContent);
            msgText = layout.findViewById(R.id.notifyMsgTxt);
            // Not focusable and ignoring outside touches, so input keeps going to the activity
            // below.
            popupWindow = new PopupWindow(layout, DensityUtil.getScreenWidth(activity), DensityUtil.dpToPx(activity,  34.0f));
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
		if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_to_top);
        } else {
            // Stops a slide-out still running from an earlier banner before its listener is
            // replaced below.
            slideOutAnim.cancel();
        }
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
                // Guards against the animation ending after release() or after the window was
                // already dismissed.
                if(activity != null && !activity.isFinishing() && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Drops the pending hide from a previous show, so a new message gets its full 3 seconds.
		if (hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
		}

        // 0 means no color was given and falls back to the blue default; 0 for the icon likewise
        // means the success icon.
        if(msgBgGroundColor == 0) {
            msgBgGroundColor = R.color.i_blue;
        }
        notifyView.setBackgroundColor(activity.getResources().getColor(msgBgGroundColor));

        if (msgIcon == 0) {
            msgIcon = R.mipmap.pic_notibar_success;
        }
		if (msgIcon == R.mipmap.pic_notibar_success) {
			if (successIcon == null) {
				successIcon = CommonUtils.getDrawable(activity.getApplicationContext(), R.mipmap.pic_notibar_success);
			}
			msgText.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
		} else {
			msgText.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(activity.getApplicationContext(),msgIcon), null, null, null);
		}
        msgText.setText(msg);
        View contentView = activity.getAndroidContentView();
        // showAsDropDown needs an attached anchor; otherwise the show is posted to run once the
        // view is attached, checking the activity again then.
        if(contentView.isAttachedToWindow()) {
            showDropDown(contentView);
        }else {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if(activity != null && !activity.isFinishing()) {
                       showDropDown(contentView);
                    }
                }
            });
        }
	}

	private void showDropDown(View contentView){
		// Moves the banner up by the content view's bottom, then, when the title bar is shown,
		// back down by title plus status bar height. Example: bottom 2000 px, title 144 px, status
		// bar 72 px gives -2000 + 216 = -1784.
		int popHeight = -contentView.getBottom();
		if (activity.isTitleBarLayoutVisible()) {
			int titleHeight = (int) contentView.getContext().getResources().getDimension(R.dimen.title_height);
			popHeight += titleHeight + DensityUtil.getStatusBarHeight(contentView.getContext());
		}
		// On failure the error is logged and the method returns before the animation and hide task
		// are set up.
		try {
			popupWindow.showAsDropDown(contentView, 0, popHeight);
		} catch(Exception e){
			EventTracker.INSTANCE.logError(e);
			return;
		}
		if (slideInAnim == null) {
			slideInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_from_top);
		}
		notifyView.startAnimation(slideInAnim);
		notifyView.setVisibility(View.VISIBLE);
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				if(activity == null || activity.isFinishing()){
					return;
				}
				// Starting the slide-out leads to its end listener dismissing the window.
				notifyView.startAnimation(slideOutAnim);
				notifyView.setVisibility(View.GONE);
			}
		};
		handler.postDelayed(hideRunnable,3000);
	}
}
