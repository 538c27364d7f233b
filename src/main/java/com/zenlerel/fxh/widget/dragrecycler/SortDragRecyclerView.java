/*
 * RecyclerView subclass with no behaviour of its own; both constructors pass their arguments
 * straight to RecyclerView, and the (Context, AttributeSet) one lets XML layouts inflate it.
 */
package com.zenlerel.fxh.widget.dragrecycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SortDragRecyclerView extends RecyclerView {
    public SortDragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SortDragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
