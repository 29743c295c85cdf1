package com.vallaren.cloud.utils

object ListUtils {

    @JvmField
    val instance: ListUtils = this

    /**
     * 比较两个列表是否具有相同的元素。
     * 此函数旨在提供一种直观的方式来确定两个列表是否在内容和顺序上相同。
     * 它通过比较两个列表中对应位置的元素是否相同来实现这一点。
     *
     * @param list1 第一个列表，参与比较的源对象。
     * @param list2 第二个列表，参与比较的目标对象。
     * @return 如果两个列表的大小相同且对应位置的元素也相同，则返回 true；否则返回 false。
     */
    fun areListsEqual(list1: List<Any?>, list2: List<Any?>): Boolean {
        // 首先比较列表的大小，如果大小不同，则列表肯定不相同。
        return if (list1.size != list2.size) {
            // Different sizes return false before any element is compared. Otherwise elements are
            // compared position by position with equals, so the same elements in a different order
            // are unequal.
            false
        } else {
            // 遍历列表中的每个元素，比较两个列表相同索引位置的元素是否相同。
            list1.indices.all { list1[it] == list2[it] }
        }
    }

}
