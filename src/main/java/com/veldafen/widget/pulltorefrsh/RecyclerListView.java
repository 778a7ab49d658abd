/*
 * Vertical RecyclerView with a LinearLayoutManager and one DividerItemDecoration that is built
 * once. setListDivider adds or removes that same instance and records the state, so repeated calls
 * with the same value do nothing.
 */
package com.veldafen.widget.pulltorefrsh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 纵向列表，默认每行之间有分隔线
 */
public class RecyclerListView extends RecyclerView {

    private final DividerItemDecoration divider;
    /**
     * Starts false, so the constructor's setListDivider(true) gets past the guard and adds the
     * divider.
     */
    private boolean dividerShown;

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        setListDivider(true);
    }

    public void setListDivider(boolean show) {
        // The guard stops the same decoration from being added twice, which would draw the line
        // twice.
        if (show == dividerShown) {
            return;
        }
        dividerShown = show;
        if (show) {
            addItemDecoration(divider);
        } else {
            removeItemDecoration(divider);
        }
    }
}
