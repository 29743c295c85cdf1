/*
 * Selects the GSYVideoPlayer playback engine through the single INSTANCE: setPlayerType registers
 * either SystemPlayerManager or IjkPlayerManager with PlayerFactory.
 */
package app.player2;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import org.jetbrains.annotations.NotNull;

public final class PlayerSelector {

    public static final int TYPE_IJK = 0;
    public static final int TYPE_SYSTEM = 1;
    @NotNull
    public static final PlayerSelector INSTANCE = new PlayerSelector();

    private PlayerSelector() {

    }

    /**
     * 设置使用的内核模式，IJK或者SYSTEM,默认IJK
     *
     * @param playType 类型
     **/
    public final void setPlayerType(int playType) {
        // Only TYPE_SYSTEM selects the system player; TYPE_IJK and any other value, for example 5,
        // fall through to IJK.
        if (playType == TYPE_SYSTEM) {
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
        } else {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);
        }
    }
}
