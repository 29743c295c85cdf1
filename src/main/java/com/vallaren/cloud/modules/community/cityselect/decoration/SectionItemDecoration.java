/*
 * Draws a filled header strip with a section string above chosen rows of a RecyclerView of
 * Hot_List entries. startsSection decides whether a header belongs at an adapter position.
 * getItemOffsets reserves that much space above the row, and onDraw paints the strip and text into
 * that gap. Because both use the same test, a reserved gap always gets a header and a header never
 * covers a row. Positions must match the list's indexes for the headers to land on the right rows.
 */
package com.vallaren.cloud.modules.community.cityselect.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List;
import com.vallaren.utils.DensityUtils;

import java.util.List;

/**
 * Draws the section letter (Hot_List.getSection) above the first city of each letter. The location
 * and hot-city rows at the top get no header. Reads the list it is given each time, so cities
 * appended to it later get their headers too.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<Hot_List> cities;
    private final int height;
    private final int padding;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionItemDecoration(Context context, List<Hot_List> cities) {
        this.cities = cities;
        height = DensityUtils.dp2px(context, 28f);
        padding = DensityUtils.dp2px(context, 16f);
        background.setColor(Color.parseColor("#F5F5F5"));
        text.setColor(Color.parseColor("#7C828C"));
        text.setTextSize(DensityUtils.dp2px(context, 14f));
    }

    /**
     * A run starts at position 0 or at any row whose previous entry is a top entry or has a
     * different section. For example, sections A, A, B give headers at 0 and 2. Out-of-range
     * positions, such as the -1 RecyclerView reports for a removed view, get no header.
     */
    private boolean startsSection(int position) {
        if (position < 0 || position >= cities.size()) return false;
        Hot_List city = cities.get(position);
        // This compares references, so only the shared static instances count as top entries, not
        // equal copies.
        if (city == Hot_List.locationCity || city == Hot_List.hotCity) return false;
        if (position == 0) return true;
        Hot_List previous = cities.get(position - 1);
        return previous == Hot_List.locationCity || previous == Hot_List.hotCity
                || !previous.getSection().equals(city.getSection());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = startsSection(parent.getChildAdapterPosition(view)) ? height : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) continue;
            // The strip ends at the child's top and fills the space getItemOffsets reserved.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - height, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            Paint.FontMetrics metrics = text.getFontMetrics();
            // This centres the text in the strip. Ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline below the middle. For example, with height
            // 84, ascent -40 and descent 10, the baseline is bottom - 42 + 15, which is bottom -
            // 27.
            float baseline = bottom - height / 2f - (metrics.ascent + metrics.descent) / 2f;
            c.drawText(cities.get(position).getSection(), parent.getPaddingLeft() + padding, baseline, text);
        }
    }
}
