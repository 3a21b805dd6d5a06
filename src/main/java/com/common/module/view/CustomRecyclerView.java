/*
 * Keeps an optional empty view and this list showing in turn. setAdapter and setEmptyView hook in,
 * and an adapter observer re-runs checkIfEmpty on each change. checkIfEmpty sets both visibilities
 * from the adapter's item count. setEmptyData fills the empty view's first three children in a
 * fixed order.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that swaps itself for an empty view while its adapter has no items. The layout
 * manager comes from XML (app:layoutManager).
 */
public class CustomRecyclerView extends RecyclerView {

    /**
     * Null until setEmptyView is called. While it is null, checkIfEmpty leaves both visibilities
     * as they are.
     */
    private View emptyView;

    /** Re-checks emptiness on every change the adapter reports. */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so its later changes can no longer toggle this
        // view's visibility.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Checks at once instead of waiting for the new adapter's first reported change.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Fills the empty view's children by position: image, title, sub-title. The sub-title is shown
     * only when showSubTitle is true.
     */
    public void setEmptyData(String title, String subTitle, @DrawableRes int image, boolean showSubTitle) {
        // An empty view that is a plain View, or null, is left untouched, and only the visibility
        // check runs.
        if (emptyView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) emptyView;
            View imageView = group.getChildAt(0);
            View titleView = group.getChildAt(1);
            View subTitleView = group.getChildAt(2);
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(image);
            }
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
            if (subTitleView instanceof TextView) {
                ((TextView) subTitleView).setText(subTitle);
                subTitleView.setVisibility(showSubTitle ? VISIBLE : GONE);
            }
        }
        checkIfEmpty();
    }

    /** Shows the empty view and hides the list when there is nothing to list, and the reverse. */
    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        // A missing adapter counts as empty. With zero items the list is GONE and the empty view
        // VISIBLE; after one insert the observer flips both back.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
