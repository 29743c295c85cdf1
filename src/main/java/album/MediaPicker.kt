/*
 * Wraps the Android photo picker and the GetContent contract behind methods that take a result
 * callback. All three launchers are registered in property initializers against the fragment when
 * one is given, otherwise against the activity, so the object has to be built before that host
 * reaches STARTED, as AndroidX requires. Each pick method stores its callback in one of two shared
 * fields and then launches, and the launcher's result lambda reads that field when the result
 * arrives. Only the most recently stored callback hears a result, and a cancelled single pick
 * (null Uri) calls nothing.
 */
package album

import android.app.Activity
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import me.nereo.multi_image_selector.bean.Image

class MediaPicker(
    private val activity: AppCompatActivity,
    private val fragment: Fragment? = null
) {

    /**
     * Shared by singleMediaLauncher and contentLauncher, so pickImage, pickVideo, pickAudio and
     * pickAnyFile overwrite each other's callback.
     */
    private var uriCallback: ((Uri) -> Unit)? = null
    /**
     * Set only by pickImages and read only by multiMediaLauncher.
     */
    private var listCallback: ((List<Uri>) -> Unit)? = null

    private val singleMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        if (fragment != null) {
            fragment.registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri: Uri? ->
                uri?.let { uriCallback?.invoke(it) }
            }
        } else {
            activity.registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri: Uri? ->
                uri?.let { uriCallback?.invoke(it) }
            }
        }

    /**
     * The picker caps the selection at 9 items; the list callback runs even when the returned list
     * is empty.
     */
    private val multiMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        if (fragment != null) {
            fragment.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(9)
            ) { uris ->
                listCallback?.invoke(uris)
            }
        } else {
            activity.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(9)
            ) { uris ->
                listCallback?.invoke(uris)
            }
        }

    /**
     * GetContent takes a MIME filter string at launch time instead of a PickVisualMediaRequest.
     */
    private val contentLauncher: ActivityResultLauncher<String> =
        if (fragment != null) {
            fragment.registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { uri ->
                uri?.let { uriCallback?.invoke(it) }
            }
        } else {
            activity.registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { uri ->
                uri?.let { uriCallback?.invoke(it) }
            }
        }

    /** 单选 */
    fun pickImage(onSelected: (Uri) -> Unit) {
        launchVisualMedia(
            ActivityResultContracts.PickVisualMedia.ImageOnly,
            onSelected
        )
    }

    fun pickVideo(onSelected: (Uri) -> Unit) {
        launchVisualMedia(
            ActivityResultContracts.PickVisualMedia.VideoOnly,
            onSelected
        )
    }

    private fun launchVisualMedia(
        type: ActivityResultContracts.PickVisualMedia.VisualMediaType,
        callback: (Uri) -> Unit
    ) {
        // Stored before launching because the result comes back asynchronously through the
        // launcher's lambda, which reads this field.
        uriCallback = callback
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(type)
            .build()

        singleMediaLauncher.launch(request)
    }

    /** 多选图片 */
    fun pickImages(maxCount: Int, onSelected: (List<Uri>) -> Unit) {
        // The picker's own limit is fixed when it is registered (9); activity 1.7 takes no
        // per-request limit, so the result is cut to maxCount.
        listCallback = { uris -> onSelected(uris.take(maxCount)) }

        // maxCount 0 delivers an empty list, and a negative maxCount makes take throw once the
        // result arrives.
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
            .build()

        multiMediaLauncher.launch(request)
    }

    /** 选择音频 */
    fun pickAudio(onSelected: (Uri) -> Unit) {
        uriCallback = onSelected
        contentLauncher.launch("audio/*")
    }

    /** 任意文件 */
    fun pickAnyFile(onSelected: (Uri) -> Unit) {
        uriCallback = onSelected
        contentLauncher.launch("*/*")
    }

    /**
     * Calls block only when both the image and its Uri are non-null; the activity argument is not
     * read.
     */
    private fun deliverImage(block: (Uri) -> Unit, activity: Activity, image: Image?) {
        image?.let {
            var uri = it.getmUri()
            uri?.run {
                block.invoke(uri)
            }
        }
    }

    /**
     * Passes the first image's Uri even if it is null, and does nothing for a null or empty list.
     */
    private fun deliverFirstImage(block: (Uri?) -> Unit, activity: Activity, images: List<Image>?) {
        images?.takeIf { it.isNotEmpty() }?.let {
            block.invoke(it[0].getmUri())
        }
    }

}
