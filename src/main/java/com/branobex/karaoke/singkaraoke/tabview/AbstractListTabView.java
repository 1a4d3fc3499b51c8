/*
 * Shows fetched video items in a swipe-to-refresh recycler list and adds paging on top of the base
 * tab view's first load. The base class renders the first result through renderItems, which builds
 * the list and hooks up the refresh and scroll listeners. A pull gesture starts a refresh, and a
 * scroll that settles at the end of the list starts loadMore. Both run fetchItems on a new thread
 * and hand the result back to the UI thread only while the activity is still active. Subclasses
 * read the loadingMore and refreshing flags during fetchItems to decide which page to request.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.branobex.karaoke.singkaraoke.R;

import java.util.ArrayList;

import unnamed.ActivityGuard;
import unnamed.ItemAdapter;
import unnamed.ViewBinder;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;

public abstract class AbstractListTabView extends AbstractTabView<VideoItem>
        implements SwipeRefreshLayout.OnRefreshListener, ItemAdapter.OnItemClickListener {
    protected LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * True from the start of a next-page load until its page is appended or a refresh replaces the
     * list; while true, end-of-list scrolls are ignored.
     */
    protected boolean loadingMore;
    /**
     * Set by onRefresh and cleared in showRefreshedItems; subclasses read it during fetchItems to
     * fetch the first page again.
     */
    protected boolean refreshing;
    protected VideoListAdapter adapter;
    protected String query;
    /**
     * Paging marker for the next request; empty means start from the first page, and canLoadMore
     * treats empty as nothing more to load.
     */
    protected String nextPageToken = "";

    public AbstractListTabView(Activity activity, String query) {
        super(activity);
        this.query = query;
    }

    @Override
    protected void renderItems(final ArrayList<VideoItem> items) {
        // Clears the spinner or retry view the base class showed before the list is added.
        super.renderItems(items);
        // Inflated with this view as parent for layout params but not attached, so the addView
        // call at the end attaches it exactly once.
        View vgRecyclerView = activity.getLayoutInflater().inflate(R.layout.layout_recycleview,
                AbstractListTabView.this, false);
        layoutManager = new LinearLayoutManager(activity);
        refreshLayout = (SwipeRefreshLayout) vgRecyclerView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) vgRecyclerView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new VideoListAdapter(activity, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Needs recyclerView and adapter to be set first, since the listener reads both.
        addLoadMoreListener();
        setGravity(Gravity.TOP);
        addView(vgRecyclerView);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (adapter != null) {
            // Passes the adapter's current list, which includes appended pages, so the position
            // matches the tapped row.
            openPlayer(position, adapter.getItems());
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the refresh so the fetch starts again from the first page.
        nextPageToken = "";
        refreshing = true;
        refresh();
    }

    // Loads the next page when scrolling stops at the end of the list.
    protected void addLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrolled;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records whether the last scroll callback moved vertically, so an idle event
                // without movement triggers nothing.
                scrolled = dy != 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadingMore || !scrolled) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layout == null) return;
                    final int visibleItemCount = layout.getChildCount();
                    final int totalItemCount = layout.getItemCount();
                    final int itemIndex = layout.findFirstVisibleItemPosition();
                    // Takes the token from the adapter so the check below reflects the last loaded
                    // page.
                    nextPageToken = adapter.getNextPageToken(true);
                    // Example: with 20 items, 5 visible and first visible index 15, 15 + 5 == 20,
                    // so the last row is on screen and a load starts; with index 14 it does not.
                    // The total > visible test skips lists that fit on one screen.
                    if (canLoadMore() && totalItemCount > visibleItemCount
                            && itemIndex + visibleItemCount == totalItemCount
                            && visibleItemCount > 0) {
                        // Cleared so another idle event without a new scroll cannot start a second
                        // load.
                        scrolled = false;
                        loadingMore = true;
                        loadMore();
                    }
                }
            }
        });
    }

    protected boolean canLoadMore() {
        if (adapter != null) {
            nextPageToken = adapter.getNextPageToken(true);
        }
        // A null or empty token means there is no further page.
        return !TextUtils.isEmpty(nextPageToken);
    }

    private void loadMore() {
        if (adapter != null) {
            // Appends a LoadingItem as the last row; appendItems later removes the last item
            // expecting it to be this placeholder.
            adapter.addItem(new LoadingItem());
            new Thread(() -> {
                loadMoreInBackground();
            }).start();
        }
    }

    private void loadMoreInBackground() {
        final ArrayList<VideoItem> items = fetchItems();
        if (!ActivityGuard.isInactive(activity)) {
            activity.runOnUiThread(() -> {
                appendItems(items);
            });
        }
    }

    private void appendItems(ArrayList<VideoItem> items) {
        // A refresh shown meanwhile replaced the list and its LoadingItem, so the page is dropped.
        if (!loadingMore) return;
        // Removes the placeholder added by loadMore before the new page goes in.
        adapter.removeLastItem();
        // An empty or null page only removes the placeholder and leaves the list as it was.
        if (items != null && !items.isEmpty())
            adapter.addItems(items, true);
        loadingMore = false;
    }

    private void refresh() {
        if (adapter != null) {
            new Thread(() -> {
                refreshInBackground();
            }).start();
        }
    }

    private void refreshInBackground() {
        final ArrayList<VideoItem> items = fetchItems();
        if (!ActivityGuard.isInactive(activity)) {
            activity.runOnUiThread(() -> {
                showRefreshedItems(items);
            });
        }
    }

    private void showRefreshedItems(ArrayList<VideoItem> items) {
        // On an empty or failed fetch the old list stays shown; only the flag and the spinner are
        // reset.
        if (items != null && !items.isEmpty()) {
            adapter.clearItems(true);
            adapter.addItems(items, true);
            // Clearing the list also removed any placeholder, so a pending page load must not
            // remove the last item when it returns.
            loadingMore = false;
        }
        // Cleared even on failure, so subclasses stop treating later fetches as a refresh.
        refreshing = false;
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    // Placeholder row shown at the end of the list while the next page loads.
    private class LoadingItem extends VideoItem implements ViewBinder {
        /**
         * Empty because the placeholder carries no data to bind.
         */
        @Override
        public void bindView(View v, int position) {
        }
    }
}
