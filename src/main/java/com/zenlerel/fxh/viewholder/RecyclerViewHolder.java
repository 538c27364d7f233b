/*
 * Wraps a view that contains a RecyclerView with id recycler and offers three ways to build it.
 * The two createRecyclerView factories inflate different layouts and attach them to the parent,
 * leaving the layout manager to the caller. createRecyclerViewVithoutParent wraps an existing view
 * and sets up a vertical list itself.
 */
package com.zenlerel.fxh.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.viewholder.CommonViewHolder;
import com.zenlerel.fxh.R;

public class RecyclerViewHolder extends CommonViewHolder {

    public RecyclerView mRecyclerView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(com.zenlerel.fxh.R.id.recycler);
    }


    public static RecyclerViewHolder createRecyclerView(ViewGroup parent) {
        // Inflated without attaching so it gets the parent's layout params, then added to the
        // parent after the holder is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        parent.addView(view);
        return holder;
    }

    public static RecyclerViewHolder createRecyclerView2(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview2, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        parent.addView(view);
        return holder;
    }


    public static RecyclerViewHolder createRecyclerViewVithoutParent(View view) {
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        holder.mRecyclerView.setFocusableInTouchMode(false);
        // With nested scrolling off, an enclosing scrolling parent does the scrolling instead of
        // the list.
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        return holder;
    }

}
