/*
 * Wraps a post's HTML body and CSS into a full page for a WebView and routes picture taps back to
 * Kotlin. setup must run before content loads, because it enables JavaScript and registers the
 * imageListener bridge that the page's inline script calls. loadContent pulls the img src values
 * into images with a regex and then builds the page. The page's script attaches an onclick handler
 * to each img. initWebView, the no-argument loadContent and render are aliases.
 */
package com.vallaren.cloud.modules.community.detail

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.vallaren.cloud.common.ResultCallback

/**
 * Shows the HTML body of a post in a web view, styled by the post's CSS. It keeps the addresses of
 * the pictures in the body; a tap on one hands them all, with the one tapped, to onPictureClick.
 */
class ArticleContentHelper(
    private val context: Context,
    private val webView: WebView,
    private val onPictureClick: ((Array<String>?, String) -> Unit)? = null
) {
    /**
     * Adapts a ResultCallback and substitutes an empty array if images arrives as null.
     */
    constructor(context: Context, webView: WebView, callback: ResultCallback<Array<String>, String>) :
        this(context, webView, { images, url -> callback.onPicturesPicked(images ?: emptyArray(), url) })

    private var images: Array<String> = emptyArray()

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setup() {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun openImage(url: String) {
                // Methods of a JavaScript interface run on a WebView background thread, so the
                // callback is posted to the UI thread.
                webView.post { onPictureClick?.invoke(images, url) }
            }
        }, "imageListener")
    }

    fun initWebView() = setup()

    fun loadContent() = setup()

    fun loadContent(content: String?, css: String?) {
        // Only quoted src attributes are captured, and null content gives an empty array. For
        // example, <img class="a" src='x.png'> yields x.png.
        images = IMG_SRC.findAll(content.orEmpty()).map { it.groupValues[1] }.toList().toTypedArray()
        val html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
            "<style>img{max-width:100%;height:auto;}${css.orEmpty()}</style></head><body>${content.orEmpty()}" +
            "<script>var imgs=document.getElementsByTagName('img');for(var i=0;i<imgs.length;i++)" +
            "{imgs[i].onclick=function(){window.imageListener.openImage(this.src);};}</script></body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    fun render(content: String?, css: String?) = loadContent(content, css)

    fun getImageUrls(): Array<String> = images

    fun getImages(): Array<String> = images

    private companion object {
        val IMG_SRC = Regex("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
    }
}
