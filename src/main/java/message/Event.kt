package message

/**
 * extra is non-null, so events without data still need some value.
 */
class Event(
    val type: Int,      // 事件类型，例如 1=click, 2=scroll
    val extra: Any       // 任意扩展数据
) {
    companion object{
        //点击事件
        const val TYPE_CLICK = 1
        //滑动事件
        const val TYPE_SCROLL = 2
        //从隐藏切换到显示
        const val TYPE_SHOW = 3
        //从显示切换到隐藏
        const val TYPE_HIDE = 4
        /**
         * 更新消息未读数
         */
        const val TYPE_MESSAGE = 5
    }
}
