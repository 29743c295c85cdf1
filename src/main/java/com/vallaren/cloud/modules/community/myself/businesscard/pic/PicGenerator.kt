package com.vallaren.cloud.modules.community.myself.businesscard.pic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/**
 * Draws a PicTask's view into a bitmap and saves it as a JPEG at the task's path; the callback gets
 * the bitmap, or the error, on the main thread.
 */
class PicGenerator private constructor() {

    interface GenerateCallback {
        fun onGenerateFinished(error: Throwable?, mergePic: Bitmap?)
    }

    private val main = Handler(Looper.getMainLooper())

    fun generate(task: PicTask, callback: GenerateCallback) {
        val view = task.view
        val bitmap = try {
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        } catch (e: Exception) {
            main.post { callback.onGenerateFinished(e, null) }
            return
        }
        Thread {
            val error = try {
                val file = File(task.outputPath)
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                null
            } catch (e: Exception) {
                e
            }
            main.post { callback.onGenerateFinished(error, if (error == null) bitmap else null) }
        }.start()
    }

    companion object {
        @get:JvmName("instanceProperty")
        private val instance by lazy { PicGenerator() }

        @JvmStatic
        fun getInstance(): PicGenerator = instance
    }
}
