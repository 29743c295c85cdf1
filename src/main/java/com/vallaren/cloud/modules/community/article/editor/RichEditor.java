package com.vallaren.cloud.modules.community.article.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.common.browser.BaseWebViewClient;
import com.vallaren.cloud.modules.community.article.bean.UploadFileBean;
import com.vallaren.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class RichEditor extends WebView {

    /**
     * Formatting states the page can report, each with a numeric code; handleStateUrl matches the
     * constant names against the state text, not the codes.
     */
    public enum Type {
        BOLD(6),
        ITALIC(7),
        STRIKETHROUGH(8),
        BLOCKQUOTE(9),
        H1(10),
        H2(11),
        H3(12),
        H4(13);

        private final long type;

        Type(long type) {
            this.type = type;
        }

        public long getType() {
            return this.type;
        }

        /**
         * Compares only the numeric code, e.g. BOLD.check(6) is true and BOLD.check(7) is false.
         */
        public boolean check(long type) {
            return this.type == type;
        }
    }

    /**
     * The default editor page; onPageFinished compares a finished URL against it, ignoring case,
     * to decide readiness.
     */
    private static final String SETUP_HTML = "file:///android_asset/editor/editor.html";

    // 第三种类型的发帖
    private static final String SETUP_TYPE3_HTML = "file:///android_asset/editor/editor.html?type=3";

    /**
     * Prefix of URLs the page navigates to in order to report formatting state; such loads are
     * cancelled and parsed instead of followed.
     */
    private static final String CALLBACK_SCHEME = "state://";

    /**
     * Written only by onPageFinished; it gates loadEditor, loadTypedEditor and every script sent
     * through runWhenReady.
     */
    private boolean mIsEditorLoaded = false;

    private TextLengthChangeListener mTextLengthListener;

    private DecorationChangeListener mDecorationChangeListener;

    private InitialLoadListener mInitialLoadListener;

    private FocusChangeListener mFocusChangeListener;

    private OutHandleListener mOutHandleListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews stop here, before any WebView settings or bridges are touched.
        if (isInEditMode()) {
            return;
        }

        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        // The asset editor's scripts and the AndroidInterface bridge need JavaScript enabled to
        // work at all.
        settings.setJavaScriptEnabled(true);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // 增加常用javascript接口
        addJavascriptInterface(new JsBridge(), "AndroidInterface");

        setWebViewClient(createWebViewClient());
        setWebChromeClient(new WebChromeClient());

        // Allow local file access
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }


    // 处理    javascriptInterface 通信请求。回调到当前页面
    private class JsBridge {

        @JavascriptInterface
        public void removeContentImage(long file_id, int set_type) {
            if (mOutHandleListener != null) {
                mOutHandleListener.onRemoveContentImage(file_id, set_type);
            }
        }

        @JavascriptInterface
        public void staticWords(long count) {
            if (mTextLengthListener != null) {
                mTextLengthListener.onStaticWordsChanged(count);
            }
        }

        @JavascriptInterface
        public void tryUploadCover() {
            if (mOutHandleListener != null) {
                mOutHandleListener.onTryUploadCover();
            }
        }

        @JavascriptInterface
        public void tryUploadContentImage(String file_id) {
            if (mOutHandleListener != null) {
                // The page passes the id as text; it is parsed to a long before forwarding.
                mOutHandleListener.onTryUploadContentImage(Long.parseLong(file_id));
            }
        }

        @JavascriptInterface
        public void titleLength(long length) {
            if (mTextLengthListener != null) {
                mTextLengthListener.onTitleLengthChanged(length);
            }
        }

        @JavascriptInterface
        public void outOfDescriptionLength() {
            if (mOutHandleListener != null) {
                mOutHandleListener.onDescriptionLengthExceeded();
            }
        }

        @JavascriptInterface
        public void printTag(String tag) {
            // Only logs the page's text; no listener is involved.
            Logger.log("printTag", "------------------" + tag);
        }


        @JavascriptInterface
        public void deleteCover() {
            if (mOutHandleListener != null) {
                mOutHandleListener.onDeleteCover();
            }
        }

        @JavascriptInterface
        public void clickCover() {
            if (mOutHandleListener != null) {
                mOutHandleListener.onClickCover();
            }
        }

        @JavascriptInterface
        public void clickImage(int set_type) {
            if (mOutHandleListener != null) {
                mOutHandleListener.onClickImage(set_type);
            }
        }

        @JavascriptInterface
        public void contentImageIndex(String file_id, int set_type) {
            if (mOutHandleListener != null) {
                mOutHandleListener.onContentImageIndex(file_id, set_type);
            }
        }

        @JavascriptInterface
        public void callInputParams(String title, String content, String cover, String html, String address, String activity_st, String activity_et, String activity_max) {
            if (mOutHandleListener != null) {
                // The limit stays 0 when the page sends an empty string or text that
                // Integer.parseInt rejects, e.g. "abc"; the exception is printed and the listener
                // is still called.
                int activityMax = 0;
                try {
                    if (!TextUtils.isEmpty(activity_max)) {
                        activityMax = Integer.parseInt(activity_max);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Arguments go out in the order title, html, cover, content, then address, start,
                // end and the parsed limit.
                mOutHandleListener.onInputParams(title, html, cover, content, address, activity_st, activity_et, activityMax);
            }
        }

        @JavascriptInterface
        public void setViewEnabled(boolean enabled) {
            // Routed to the focus listener, unlike onGetFocus below, which goes to the out-handle
            // listener.
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onViewEnabledChanged(enabled);
            }
        }

        @JavascriptInterface
        public void onGetFocus(final boolean hasFocus) {
            if (mOutHandleListener != null) {
                mOutHandleListener.onFocusChanged(hasFocus);
            }
        }

        @JavascriptInterface
        public void isBold(boolean hasBold) {
            if (mOutHandleListener != null) {
                mOutHandleListener.onBoldChanged(hasBold);
            }
        }

        @JavascriptInterface
        public void onOtherLengthChange(long length, int set_type) {//设置字数
            if (mTextLengthListener != null) {
                mTextLengthListener.onOtherLengthChanged(length, set_type);
            }
        }
    }

    /**
     * Subclasses overriding this must still set mIsEditorLoaded on load, or runWhenReady keeps
     * re-posting every script.
     */
    protected EditorWebViewClient createWebViewClient() {
        return new EditorWebViewClient();
    }

    private class EditorWebViewClient extends BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any later page finish whose URL is not an editor asset sets the flag back to false,
            // so new scripts wait again.
            mIsEditorLoaded = url.equalsIgnoreCase(SETUP_HTML) || url.equalsIgnoreCase(SETUP_TYPE3_HTML);

            if (mInitialLoadListener != null) {
                mInitialLoadListener.onInitialLoad(mIsEditorLoaded);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode;
            try {
                // The decoded text goes to handleStateUrl, while the scheme test below uses the
                // raw url. UTF-8 is always supported, so the first catch is not reached in practice.
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // No handling
                return false;
            } catch (IllegalArgumentException e) {
                // Malformed percent escapes: keep the raw url as is.
                decode = url;
            }

            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                handleStateUrl(decode);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    public void loadEditor() {
        // Skipped once the editor page has finished loading; before that, each call starts a new
        // load.
        if (!mIsEditorLoaded) {
            loadUrl(SETUP_HTML);
        }
    }


    public void loadTypedEditor() {
        if (!mIsEditorLoaded) {
            loadUrl(SETUP_TYPE3_HTML);
        }
    }


    public void initImageList(JSONArray jsonArray) {
        runWhenReady("javascript:RE.saveRange();");
        // The array's JSON goes inside a single-quoted JS literal, so it is escaped first.
        runWhenReady("javascript:RE.initImgList('" + escapeJsString(jsonArray.toJSONString()) + "');");
    }


    public void notifyCoverUploaded(String imageUrl) {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.uploadCover('" + escapeJsString(String.valueOf(imageUrl)) + "');");
    }

    public void notifyUploadFinish(String id) {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.uploadFinish('" + escapeJsString(String.valueOf(id)) + "');");
    }

    public void notifyUploadFailure(long id) {
        runWhenReady("javascript:RE.saveRange();");
        // The id is a number, so it is inserted without quotes or escaping.
        runWhenReady("javascript:RE.uploadFailure(" + id + ");");
    }

    public void changeProgress(long id, int progress, String imgUrl) {
        runWhenReady("javascript:RE.saveRange();");
        // Id and progress are numeric and left unescaped; only the URL text is escaped, and
        // String.valueOf turns a null URL into "null".
        runWhenReady("javascript:RE.changeProcess('" + id + "','" + progress + "', '" + escapeJsString(String.valueOf(imgUrl)) + "');");
    }


    public void insertImages(JSONArray images) {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.insertImages('" + escapeJsString(images.toJSONString()) + "');");
    }

    /** Shows a local cover image (before or while it uploads). */
    public void setCoverImage(String path) {
        runWhenReady("javascript:RE.setCover('" + escapeJsString(String.valueOf(path)) + "');");
    }

    /** Tells the page whether the cover upload succeeded ("true") or failed ("false"). */
    public void setCoverUploadResult(String success) {
        runWhenReady("javascript:RE.coverUploadResult('" + escapeJsString(String.valueOf(success)) + "');");
    }

    /** A publish that failed: the page's publish button becomes usable again. */
    public void resetPublishState() {
        runWhenReady("javascript:RE.resetPublishState();");
    }

    public void getHtml() {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.getHtml();");
    }

    public void showData(String title, String html, String cover) {
        JSONObject object = new JSONObject();
        object.put("title", title);
        // The HTML is percent-encoded with Uri.encode before it goes into the JSON, so the page
        // receives it in encoded form.
        String encode = Uri.encode(html);
        object.put("html", encode);
        object.put("cover", cover);

        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.showData('" + escapeJsString(object.toJSONString()) + "');");
    }


    public void checkContentImages(List<UploadFileBean> list) {
        // Builds [{"id":...}] in list order; an empty list sends "[]" to RE.checkHtml.
        JSONArray jsonArray = new JSONArray();
        if (!list.isEmpty()) {
            for (UploadFileBean fileBean : list) {
                JSONObject object = new JSONObject();
                object.put("id", fileBean.getId());
                jsonArray.add(object);
            }
        }

        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.checkHtml('" + escapeJsString(jsonArray.toJSONString()) + "');");
    }


    public void showActivityData(String title, String html, String cover, String activity_st, String activity_et,
                                 String address, String limit) {
        // Same page call as showData, with the activity fields added under the key names the page
        // reads.
        JSONObject object = new JSONObject();
        object.put("title", title);
        object.put("html", Uri.encode(html));
        object.put("cover", cover);
        object.put("start_time", activity_st);
        object.put("end_time", activity_et);
        object.put("activity_address", address);
        object.put("users_limit", limit);

        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.showData('" + escapeJsString(object.toJSONString()) + "');");
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a'b\c becomes a\'b\\c. Callers pass String.valueOf(...) so a null value
        // arrives as "null".
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }


    public void handleStateUrl(String url) {
        String state = url.replaceFirst(CALLBACK_SCHEME, "").toUpperCase(Locale.ENGLISH);
        List<Type> types = new ArrayList<Type>();
        for (Type type : Type.values()) {
            if (TextUtils.indexOf(state, type.name()) != -1) {
                types.add(type);
            }
        }

        if (mDecorationChangeListener != null) {
            mDecorationChangeListener.onDecorationChanged(state, types);
        }
    }

    protected void setOnDecorationChangeListener(DecorationChangeListener listener) {
        this.mDecorationChangeListener = listener;
    }

    public void setOnInitialLoadListener(InitialLoadListener listener) {
        this.mInitialLoadListener = listener;
    }

    /**
     * Overloads View's method of the same name with a different listener type; View's own focus
     * listener is untouched.
     */
    public void setOnFocusChangeListener(FocusChangeListener listener) {
        this.mFocusChangeListener = listener;
    }

    public void setOnTextLengthChangeListener(TextLengthChangeListener listener) {
        this.mTextLengthListener = listener;
    }

    public void setOnOutHandleListener(OutHandleListener listener) {
        this.mOutHandleListener = listener;
    }

    public void applyBold() {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.exec('bold');");
    }

    public void showBreaksAndDesc() {
        runWhenReady("javascript:RE.saveRange();");
        runWhenReady("javascript:RE.showBrAndDesc();");
    }

    /**
     * Until the editor is loaded, the script is re-posted on this view every 100 ms with no retry
     * limit. Once loaded, it runs through evaluateJavascript and any result is ignored.
     */
    protected void runWhenReady(final String codeScript) {
        if (mIsEditorLoaded) {
            runJavascript(codeScript);

        } else {
            postDelayed(() -> runPendingScript(codeScript), 100);
        }
    }

    private void runPendingScript(String run) {
        runWhenReady(run);
    }

    private void runJavascript(String run) {
        evaluateJavascript(run, null);
    }

    ////////////////////////////////////////Listener////////////////////////////////////////////////

    public interface TextLengthChangeListener {
        void onStaticWordsChanged(long len);

        void onTitleLengthChanged(long len);

        /**
         * A default no-op, so implementers need not override it.
         */
        default void onOtherLengthChanged(long len, int type) {
        }
    }

    public interface FocusChangeListener {
        void onViewEnabledChanged(boolean enabled);
    }

    public interface DecorationChangeListener {
        void onDecorationChanged(String StateUrl, List<Type> types);
    }

    public interface OutHandleListener {

        void onInputParams(String title, String content, String caver, String html, String signal_address, String activity_st, String activity_et, int activity_max);

        void onTryUploadCover();

        void onTryUploadContentImage(long id);

        void onContentImageIndex(String fileId, int position);

        void onClickCover();

        void onClickImage(int position);

        void onDeleteCover();

        void onDescriptionLengthExceeded();

        void onFocusChanged(boolean hasFocus);

        void onBoldChanged(boolean hasBold);

        void onRemoveContentImage(long fileId, int position);

    }

    public interface InitialLoadListener {
        /**
         * Called after every page finish, with true only when that page was one of the editor
         * asset URLs.
         */
        void onInitialLoad(boolean isReady);
    }
}
