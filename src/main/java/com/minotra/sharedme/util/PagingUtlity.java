/*
 * Runs page-by-page loading for a list whose rows are held in a LibAdapter. A scroll listener
 * notices when the last row is visible on a list taller than the screen and calls onMore. The
 * caller then fetches page getRequestPage() and passes the result to addData, which adds the rows,
 * moves page forward and clears isLoading. The end is reached when a page comes back shorter than
 * pageSize, or after setTotalPage. noMore then fires once, until a reset or refresh clears
 * isAlert. doRefresh sets page back to DEFAULTPAGE, so the next addData clears the adapter before
 * it adds rows.
 */
package com.minotra.sharedme.util;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.util.Logger;

import java.util.ArrayList;

public class PagingUtlity<T> {

    /**
     * A result shorter than this size is treated as the last page.
     */
    private int pageSize = 10;
    public int DEFAULTPAGE = 1;
    /**
     * This is the next page to request, counting from 1. addData and addData2 move it forward
     * after each successful result.
     */
    private int page = DEFAULTPAGE;
    private int totalPage = 0;
    /**
     * Set when a request is started and cleared by addData or addData2. While it is set, scrolling
     * does not start another onMore.
     */
    private boolean isLoading = false;
    private boolean isMore = true;
    /**
     * Makes noMore fire only once per end-of-list state. init(), reset() and doRefresh clear it.
     */
    private boolean isAlert = false;

    private PagingListener mListener;
    private LibAdapter<T> mAdapter;

    public interface PagingListener {
        public void onRefreshing();

        public void onMore();

        public void noMore();
    }

    public PagingUtlity(Context mContext, AbsListView mListView, LibAdapter<T> mAdapter,
            PagingListener listener) {
        init(mContext, mListView, mAdapter, listener, 10);
    }

    public PagingUtlity(Context mContext, AbsListView mListView, LibAdapter<T> mAdapter,
            PagingListener listener, int pageSize) {
        init(mContext, mListView, mAdapter, listener, pageSize);
    }

    /**
     * Overloads are chosen by the static type of the list view, so passing a PullToRefreshListView
     * reaches the init that also wires the pull-to-refresh gesture.
     */
    public PagingUtlity(Context mContext, PullToRefreshListView mListView, LibAdapter<T> mAdapter,
            PagingListener listener, int pageSize) {
        init(mContext, mListView, mAdapter, listener, pageSize);
    }

    private void init(Context mContext, AbsListView mListView, LibAdapter<T> mAdapter,
            PagingListener listener, int pageSize) {
        this.mAdapter = mAdapter;
        this.mListener = listener;
        this.pageSize = pageSize;
        isLoading = false;
        isMore = true;
        isAlert = false;
        totalPage = 0;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The first test skips lists that fit on one screen. Example: firstVisibleItem 5
                // plus visibleItemCount 5 equals totalItemCount 10, so the last row is showing.
                if (visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!isLoading) {
                        // The end holds only when isMore is false and page is past totalPage. With
                        // totalPage still 0, any short page ends the list, because page is at
                        // least 1.
                        if (!isMore && page > totalPage) {
                            if (mListener != null && !isAlert) {
                                // 提示没有更多
                                isAlert = true;
                                mListener.noMore();
                            }
                        } else {
                            // 加载更多
                            doMore();
                        }
                    }
                }
            }
        });
    }

    private void init(Context mContext, final PullToRefreshListView mListView,
            LibAdapter<T> mAdapter, PagingListener listener, int pageSize) {
        this.mAdapter = mAdapter;
        this.mListener = listener;
        this.pageSize = pageSize;
        isLoading = false;
        isMore = true;
        isAlert = false;
        totalPage = 0;
        // The pull gesture is passed straight to onRefreshing; this listener does not go through
        // doRefresh.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListener != null) {
                    mListener.onRefreshing();
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!isLoading) {
                        if (!isMore && page > totalPage) {
                            if (mListener != null && !isAlert) {
                                // 提示没有更多
                                isAlert = true;
                                mListener.noMore();
                            }
                        } else {
                            // 加载更多
                            doMore();
                        }
                    }
                }
            }
        });

    }

    /**
     * 重置
     */
    public void init() {
        // Unlike reset(), this also sets page back to DEFAULTPAGE, so the next request starts from
        // the first page.
        this.page = DEFAULTPAGE;
        isLoading = false;
        isMore = true;
        isAlert = false;
        totalPage = 0;
        mAdapter.clear();
    }

    /**
     * 刷新
     */
    public void doRefresh() {
        // isLoading blocks scroll-triggered onMore while the refresh is running. Setting page to
        // DEFAULTPAGE makes the next addData clear the old rows first.
        this.isLoading = true;
        this.isMore = true;
        this.isAlert = false;
        this.page = DEFAULTPAGE;
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    /**
     * 追加
     */
    private void doMore() {
        this.isLoading = true;
        if (mListener != null) {
            mListener.onMore();
        }
    }

    /**
     * 手动追加
     */
    public void doMoreManual() {
        // Uses the same checks as the scroll listener, for loading that starts without scrolling.
        if (isLoading) {
            return;
        }
        if (!isMore && page > totalPage) {
            if (mListener != null && !isAlert) {
                // 提示没有更多
                isAlert = true;
                mListener.noMore();
            }
        } else {
            // 加载更多
            doMore();
        }
    }

    /**
     * 加结果
     * 
     * @param mList
     */
    public void addData(ArrayList<T> mList) {
        // A null list means the request failed. page is not moved forward, so the next attempt
        // asks for the same page again.
        if (mList == null) {
            // 加载失败
            isLoading = false;
        } else {
            // Example: pageSize 10 and 7 rows returned sets isMore to false. page still moves
            // forward, so the next scroll to the bottom reaches noMore.
            if (mList.size() < pageSize) {
                // 没有更多
                isMore = false;
            }
            // On the first page, the rows from before a refresh are cleared before the new ones
            // are added.
            if (page == DEFAULTPAGE) {
                // 刷新
                mAdapter.clear();
            }
            page++;
            // 加更多
            mAdapter.addAndUpdate(mList);
            isLoading = false;
        }
    }

    /**
     * 加结果
     * 
     * @param mList
     */
    public void addData2(ArrayList<T> mList, boolean isMore) {
        if (mList == null) {
            // 加载失败
            isLoading = false;
        } else {
            // The isMore argument chooses whether rows go to the end or the top. This method never
            // clears the adapter and never marks the end, because this.isMore is always set back
            // to true.
            if (isMore) {
                mAdapter.addAndUpdate(mList);
            } else {
                mAdapter.addToTopAndUpdate(mList);
            }
            page++;
            this.isMore = true;
            isLoading = false;
        }
    }

    /**
     * From here on the end depends on page > totalPage. noMore fires at once when the last page is
     * loaded, for example totalPage 3 while page, the next to request, is 4.
     */
    public void setTotalPage(int totalPage) {
        this.isMore = false;
        this.totalPage = totalPage;
        if (totalPage < page) {
            mListener.noMore();
        }
    }

    public int getRequestPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Clears the rows and flags but leaves page as it is, unlike init().
     */
    public void reset() {
        isLoading = false;
        isMore = true;
        isAlert = false;
        totalPage = 0;
        mAdapter.clear();
    }

    /*
     * 获取list，以及分页的list
     */
    public int getCount() {
        return mAdapter.getCount();
    }

    public ArrayList<T> getList() {
        // Returns the adapter's own list object; no copy is made here.
        return mAdapter.list;
    }

    /**
     * Returns one slice of the loaded rows, with page counted from 1. Example: page 2, displaySize
     * 10 and 15 rows gives startCount 10, endCount 20 lowered to 15, so rows 10 to 14. page must
     * be at least 1, or startCount goes negative and list.get fails.
     */
    public ArrayList<T> getPageList(int page, int displaySize) {
        ArrayList<T> mList = new ArrayList<T>();
        int startCount = displaySize * (page - 1);
        if (mAdapter.list.size() < startCount) {
            return mList;
        } else {
            int endCount = displaySize * (page);
            if (mAdapter.list.size() < endCount) {
                endCount = mAdapter.list.size();
            }
            for (int i = startCount; i < endCount; i++) {
                mList.add(mAdapter.list.get(i));
            }
            Logger.d(mList.size() + ":size");
        }
        return mList;
    }

}
