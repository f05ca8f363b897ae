/*
 * Pads each grid cell by 2dp on every side. Neighbouring cells each add their own pad, so two
 * cells sit 4dp apart and 2dp from the grid's edge.
 */
package com.pro.call.videosimpleimagegallery.videoutils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an even gap of 2dp around every cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpacingDecoration(Context context) {
        // 2dp in pixels, rounded: at density 3.0 that is 6.
        space = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
