// Stand-in for the sticky-headers list library's list: a ListView that shows a header above each
// row whose header id differs from the row before. Positions stay those of the adapter.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
                ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /** Each row is a column of the header (shown or gone) and the adapter's own row. */
    private static class HeaderAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        /**
         * Each header here scrolls away with its first row, whereas the library also pins the
         * current group's header to the top of the list while scrolling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null, oldItem = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == HeaderAdapter.class) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(HeaderAdapter.class);
            }
            View header = delegate.getHeaderView(position, oldHeader, row);
            boolean newGroup = position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
            header.setVisibility(newGroup ? View.VISIBLE : View.GONE);
            row.addView(header);
            row.addView(delegate.getView(position, oldItem, row));
            return row;
        }
    }
}
