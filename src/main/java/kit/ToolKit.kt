/*
 * Contract for a tool entry: click handling, icon and name given as resource ids, and a sort
 * order. Click variants with default bodies let implementations override only the one they use.
 */
package kit

import android.app.Activity
import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface ToolKit {
    /**
     * 工具点击的时候触发
     */
    fun onClick(context: Context?)

    @Deprecated(message = "请使用onClickWithReturn代替")
    fun onLegacyClick(context: Context?){

    }

    /**
     * 工具点击的时候触发具有返回值
     */
    fun onClickWithReturn(activity: Activity):Boolean{
        // Implementations that do not override this report true.
        return true
    }


    /**
     * 图标
     */
    @DrawableRes
    fun getIcon(): Int


    /**
     * 名字
     */
    @StringRes
    fun getName(): Int

    /**
     * 排序
     */
    fun getOrder(): Int
}
