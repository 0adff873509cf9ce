/*
 * Stand-in for PlaceholderView's PlaceHolderView (com.mindorks.placeholderview, not served).
 * Own code, written from how this app calls it (DocumentActivity, SosActivity, the ride history
 * tabs) and from its generated <Item>$ViewBinder classes: a RecyclerView whose addView(item) finds
 * the item's binder, inflates the binder's layout and has the binder fill the row.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of items (a vertical LinearLayoutManager until getBuilder() sets another). Each
 * item is bound by its generated binder class, named after the item class with "$ViewBinder"
 * appended; the binder takes the item in its constructor.
 */
public class PlaceHolderView extends RecyclerView {

    private final RowAdapter adapter = new RowAdapter();

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
    }

    public Builder getBuilder() {
        return new Builder();
    }

    /**
     * Adds a row for the item at the end of the list.
     */
    public <T> PlaceHolderView addView(T item) {
        adapter.add(binderFor(item));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T> ViewBinder<T, View> binderFor(T item) {
        Class<?> itemClass = item.getClass();
        String binderName = itemClass.getName() + "$ViewBinder";
        try {
            Class<?> binderClass = Class.forName(binderName, true, itemClass.getClassLoader());
            Constructor<?> constructor = binderClass.getConstructor(itemClass);
            return (ViewBinder<T, View>) constructor.newInstance(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No usable binder " + binderName, e);
        }
    }

    /**
     * Sets up the list; each setter applies at once and returns the builder for chaining.
     */
    public class Builder {

        public Builder setHasFixedSize(boolean hasFixedSize) {
            PlaceHolderView.this.setHasFixedSize(hasFixedSize);
            return this;
        }

        public Builder setItemViewCacheSize(int size) {
            PlaceHolderView.this.setItemViewCacheSize(size);
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            PlaceHolderView.this.setLayoutManager(layoutManager);
            return this;
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {

        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One view type per row, so a row view is only ever reused for its own item: the items' resolve
     * code only sets what it shows and would leave another item's state in a shared view.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        private final List<ViewBinder<?, View>> binders = new ArrayList<>();

        void add(ViewBinder<?, View> binder) {
            binders.add(binder);
            notifyItemInserted(binders.size() - 1);
        }

        @Override
        public int getItemCount() {
            return binders.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = binders.get(viewType).getLayoutId();
            View row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            binders.get(position).bindRow(holder.itemView, position);
        }

        @Override
        public void onViewRecycled(RowHolder holder) {
            binders.get(holder.getItemViewType()).recycleView();
        }
    }
}
