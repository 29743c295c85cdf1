/*
 * Callback told which view changed and whether it is now visible.
 */
package app.player;

import android.view.View;

public interface ViewStateListener {

    void onViewVisibilityChanged(View changedView, boolean visible);

}
