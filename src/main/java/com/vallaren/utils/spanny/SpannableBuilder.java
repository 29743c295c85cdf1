/*
 * Instance methods append text and then attach spans over just the appended range. They find that
 * range as the last text.length() characters after the append, and they all use the flags field.
 * Static helpers instead wrap text in a new SpannableString, with every span over the whole text
 * and always SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package com.vallaren.utils.spanny;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 可链式追加文本并设置Span样式的SpannableStringBuilder。
 */
public class SpannableBuilder extends SpannableStringBuilder {
    /**
     * Applies to every span set by instance methods, including constructor spans, because the
     * field is initialized before the constructor body runs.
     */
    private int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpannableBuilder() {
        super("");
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }


    /**
     * Each span covers the whole text. When called with a single Object argument, Java picks the
     * non-varargs overload below instead.
     */
    public SpannableBuilder(CharSequence text, Object... extraSpans) {
        super(text);
        for (Object span : extraSpans) {
            applySpan(span, 0, length());
        }
    }

    public SpannableBuilder(CharSequence text, Object extraSpans) {
        super(text);
        applySpan(extraSpans, 0, text.length());
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, flags);
    }

    public static SpannableString spannableOf(CharSequence text, Object extraSpans) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(extraSpans, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString spannableOfAll(CharSequence text, Object... extraSpans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object span : extraSpans) {
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    @Override
    @NonNull
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Prepends a one-character placeholder and puts the image span on it alone. For example,
     * appending "ab" to 5 characters gives ".ab" and a total length of 8. The span then covers 8 -
     * 3 = 5 up to 6, which is the dot.
     */
    public SpannableBuilder appendImage(CharSequence text, ImageSpan imageSpan) {
        text = "." + text;
        append(text);
        applySpan(imageSpan, super.length() - text.length(), super.length() - text.length() + 1);
        return this;
    }

    /**
     * The range is computed after the append, so it covers exactly the new text even when the
     * builder was not empty.
     */
    public SpannableBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        applySpan(span, super.length() - text.length(), super.length());
        return this;
    }

    public SpannableBuilder appendSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            applySpan(span, super.length() - text.length(), super.length());
        }
        return this;
    }

    @Deprecated
    public SpannableBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Matches do not overlap, because the search resumes after each match. In "aaa" with keyword
     * "aa", only index 0 is spanned. The factory supplies a new span for each match, because
     * setting the same span object again moves it rather than adding a second copy.
     */
    public SpannableBuilder highlightAll(CharSequence keyword, SpanFactory spanFactory) {
        int i = 0;
        while (i != -1) {
            i = toString().indexOf(keyword.toString(), i);
            if (i != -1) {
                applySpan(spanFactory.createSpan(), i, i + keyword.length());
                i += keyword.length();
            }
        }
        return this;
    }

    /**
     * Affects only spans set after this call. Spans already attached keep their flags.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public interface SpanFactory {
        Object createSpan();
    }
}
