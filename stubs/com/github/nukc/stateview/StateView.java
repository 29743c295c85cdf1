/*
 * Stand-in for StateView (com.github.nukc.stateview), which no registry serves: a view laid over
 * a target view that shows an empty-state layout over it, or gets out of the way for the content.
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

public class StateView extends FrameLayout {

    @LayoutRes
    private int emptyResource;
    private View emptyView;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Lays a StateView over the target: inside it when it is a container, else beside it in its
     * parent. The StateView starts hidden.
     */
    public static StateView inject(View target) {
        StateView stateView = new StateView(target.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(stateView, params);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            parent.addView(stateView, parent.indexOfChild(target) + 1, params);
        } else {
            stateView.setLayoutParams(params);
        }
        return stateView;
    }

    public void setEmptyResource(@LayoutRes int emptyResource) {
        this.emptyResource = emptyResource;
    }

    /** Shows the empty layout over the target and gives it back. */
    public View showEmpty() {
        if (emptyView == null && emptyResource != 0) {
            emptyView = LayoutInflater.from(getContext()).inflate(emptyResource, this, false);
            addView(emptyView);
        }
        setVisibility(VISIBLE);
        bringToFront();
        return emptyView;
    }

    /** The empty layout, once it has been shown. */
    public View getEmptyView() {
        return emptyView;
    }

    /** Hides the state view, so the content shows. */
    public void showContent() {
        setVisibility(GONE);
    }
}
