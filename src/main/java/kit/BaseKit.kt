/*
 * Abstract base for ToolKit entries that supplies defaults: visible, not experimental, an empty
 * description and order 9. Subclasses still have to implement onClick, getIcon and getName. The
 * click overrides only forward to the interface defaults.
 */
package kit

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.didichuxing.doraemonkit.kit.core.BaseFragment

abstract class BaseKit: ToolKit {
    /**
     * 可见性，默认显示
     */
    private var visible:Boolean = true

    /**
     * 当前所在的Activity
     */
    fun getActivity(): Activity? {
        return null
    }

    /**
     * 工具的描述
     */
    open fun getDescription(): String {
        return ""
    }

    /**
     * 是否实验性的功能
     */
    open fun isExperimental(): Boolean {
        return false
    }

    /**
     * 工具的可见性
     */
    fun isVisible(): Boolean {
        return visible
    }


    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Tools that do not override this all share order 9.
     */
    override fun getOrder(): Int {
        //默认排序
        return 9
    }

    /**
     * Fragment要继承BaseFragment
     */
    fun startUniversalActivity(fragmentClass: Class<out BaseFragment>,context: Context?,bundle: Bundle? = null,newTask:Boolean = false){
    }

    @Deprecated(message = "请使用onClickWithReturn代替")
    override fun onLegacyClick(context: Context?) {
        // The interface default body is empty, so this does nothing.
        super.onLegacyClick(context)
    }

    override fun onClickWithReturn(activity: Activity): Boolean {
        // The interface default always returns true.
        return super.onClickWithReturn(activity)
    }

}
