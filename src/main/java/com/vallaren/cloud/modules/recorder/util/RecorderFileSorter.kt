/*
 * Builds a two-level comparator and returns a new sorted list, leaving the given list untouched.
 */
package com.vallaren.cloud.modules.recorder.util

import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

object RecorderFileSorter {
    //按时间倒序排列，时间相同时按摄像头位置排序
    fun sortFiles(files : ArrayList<DrivingRecorderCommandResultBean.RecorderFile>) : List<DrivingRecorderCommandResultBean.RecorderFile> {
        //时间倒序
        val timeComparator = Comparator<DrivingRecorderCommandResultBean.RecorderFile> { o1, o2 ->
            compareValues(o2.time, o1.time)
        }

        // Ranks positions as single-character strings, so comparing them as text gives A, C, B,
        // then any other value; for two files with equal time and positions B and A, A comes
        // first.
        val fileNameComparator = Comparator<DrivingRecorderCommandResultBean.RecorderFile> {
            o1, o2 ->
            // 如果时间相同，则按照摄像头位置顺序：A -> C -> B
            val order1 = when (o1.getCameraPos()) {
                "A" -> "0"
                "B" -> "2"
                "C" -> "1"
                else -> "3" // 默认情况下放到最后
            }
            val order2 = when (o2.getCameraPos()) {
                "A" -> "0"
                "B" -> "2"
                "C" -> "1"
                else -> "3" // 默认情况下放到最后
            }
            return@Comparator compareValues(order1, order2)
        }

        val comparator = timeComparator.then(fileNameComparator)
        // sortedWith is stable, so files that tie on both keys keep their input order.
        return files.sortedWith(comparator)
    }
}
