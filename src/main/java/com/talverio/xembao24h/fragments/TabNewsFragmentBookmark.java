/*
 * Shows the saved bookmarks as a paged list inside one tab, where a row can be swiped away to
 * delete it. onCreateView builds the list with an empty adapter and wires up load-more,
 * pull-to-refresh, item clicks and swipe deletion. onActivityCreated then starts the first load,
 * but only for tab 0. loadBookmarks reads one page from the database through a handler and
 * displayNews appends it to the adapter, so page must be set before each call. A broadcast
 * receiver, registered in onResume and removed in onDestroyView, reapplies the app skin to the
 * adapter.
 */
package com.talverio.xembao24h.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.itemTouchHelper.SimpleItemTouchHelperCallback;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.talverio.xembao24h.MainActivity;
import com.talverio.xembao24h.NewsViewActivity;
import com.talverio.xembao24h.R;
import com.talverio.xembao24h.RecycleViewAdapter;
import com.talverio.xembao24h.UILApplication;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;

import java.util.ArrayList;
import java.util.List;

import vk.utils.toast.MyToast;

public class TabNewsFragmentBookmark extends Fragment {
    /**
     * Holds whatever adapter.getArray() returns after each displayNews call, and this is the list
     * handed to the article screen on a click.
     */
    private List<News> newsList;
    /**
     * One-based page number passed to getBookmarks; load-more raises it by one and refresh resets
     * it to 1.
     */
    private int page = 1;
    private RecycleViewAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    private int scrollOffset = 0;
    /**
     * Index into MainActivity.tabFragmentTags; only index 0 loads when the activity is created.
     */
    private int tabIndex = 0;
    private boolean loaded = false;
    private RelativeLayout errorLayout;
    private ProgressBar progressBar;

    private UltimateRecyclerView recyclerView;
    /**
     * Called by the adapter when a row is swiped away; removes that bookmark from the database by
     * its id and shows a two-second toast. Any exception, including a failed cast when the item is
     * not a News, is printed and swallowed, so no toast appears then.
     */
    private RecycleViewAdapter.OnItemDismissListener dismissListener = new RecycleViewAdapter.OnItemDismissListener() {
        @Override
        public void onItemDismissCallback(Object item) {
            if (item != null) {
                try {
                    News news = (News) item;
                    UILApplication.getInstance().getDatabase().deleteBookmark(news.id);
                    MyToast.show(getActivity(),
                            getString(R.string.success_delete), 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private Sites sites;
    private Cates cates;
    boolean refreshFlag = false;
    /**
     * Mirrors the progress bar state so setLoadingVisible changes visibility only on a real
     * change.
     */
    boolean progressVisible = false;

    public TabNewsFragmentBookmark() {
        // Required empty public constructor
    }

    /**
     * When the system recreates the fragment it calls the empty constructor, so sites and cates
     * are then null and tabIndex is 0.
     */
    @SuppressLint("ValidFragment")
    public TabNewsFragmentBookmark(Sites sites,
                                   Cates cates, int tab) {
        this.cates = cates;
        this.sites = sites;
        this.tabIndex = tab;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Other tabs stay empty until load-more or refresh asks for a page.
        if (tabIndex == 0) {
            loadBookmarks();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.tab_item_fragment, container, false);
        newsList = new ArrayList<>();
        // A view made again for a kept fragment gets a new list, read again from the first page.
        adapter = null;
        page = 1;

        this.errorLayout = (RelativeLayout) v.findViewById(R.id.layout_error);
        this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        layoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 300);
        recyclerView = (UltimateRecyclerView) v.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.enableLoadmore();
        recyclerView.setHasFixedSize(false);
        // Builds the adapter from an empty list; this has to run before the touch helper below,
        // which takes adapter at construction and would otherwise get null.
        displayNews(new ArrayList<News>());
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Posting with no delay runs the load after the current scroll callback returns.
                // Example: with page 2 shown, this asks for page 3 and appends it.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadBookmarks();
                    }
                }, 0);

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        Intent i = new Intent(getActivity(), NewsViewActivity.class);
                        i.putExtra(NewsViewActivity.TAG_NEWS_INDEX_VIEW, position);
                        // The whole current list goes with the index so the article screen can
                        // page through neighbouring items.
                        i.putExtra(NewsViewActivity.TAG_LIST_NEWS_VIEW, (ArrayList<News>) newsList);
                        i.putExtra(NewsViewActivity.TAG_NEWS_CATE_VIEW, cates);
                        i.putExtra(NewsViewActivity.TAG_NEWS_SITE_VIEW, sites);

                        startActivity(i);
                    }
                }));
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the paging state so the next load starts from page 1; the list is
                        // cleared and the adapter notified before reloading so old rows are not
                        // kept beneath the new ones.
                        scrollOffset = 0;
                        page = 1;
                        loaded = false;
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                        loadBookmarks();
                        layoutManager.scrollToPosition(0);
                    }
                }, 0);

            }
        });


        SimpleItemTouchHelperCallback touchHelperCallback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
        // Attached to the inner RecyclerView; its callback is what lets a swipe reach the dismiss
        // listener.
        touchHelper.attachToRecyclerView(recyclerView.mRecyclerView);
        createFragmentTag();
        return v;
    }

    /**
     * Records this fragment's tag in the activity's static table at tabIndex so the activity can
     * find it later; skipped while that table is null.
     */
    public void createFragmentTag() {
        if (MainActivity.tabFragmentTags != null) {
            MainActivity.tabFragmentTags[tabIndex] = getTag();
        }
    }

    /**
     * Shows the progress bar, then posts the query to a handler on the calling thread, so the read
     * runs on that looper rather than in the background. The query uses the current page and the
     * configured PAGE_SIZE; displayNews appends the result and the bar is then hidden.
     */
    private void loadBookmarks() {
        setLoadingVisible(true);
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<News> bookmarks = UILApplication.getInstance().getDatabase()
                        .getBookmarks(page, UILApplication.getInstance().getConfig().PAGE_SIZE);
                displayNews(bookmarks);
                setLoadingVisible(false);
            }
        });
    }

    void displayNews(List<News> list) {
        // The first call creates the adapter with the given list as its data; later calls append
        // each item at the current end. Example: with 20 rows shown and 20 returned, they go in at
        // positions 20 to 39.
        if (adapter == null) {
            adapter = new RecycleViewAdapter(getActivity(), sites,
                    cates, list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemDismissListener(dismissListener);
        } else {
            for (int i = 0; i < list.size(); i++) {
                adapter.insert(newsList, list.get(i), adapter.getAdapterItemCount());
            }
        }
        newsList = adapter.getArray();
        if (newsList.size() >= 0) {
            loaded = true;
        }
        // Stops the pull-to-refresh spinner whether or not rows arrived.
        recyclerView.setRefreshing(false);
    }

    void setLoadingVisible(boolean visible) {
        if (visible) {
            if (!progressVisible) {
                progressVisible = true;
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressVisible) {
                progressVisible = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fires on the package-scoped colour-change action and reskins the list.
     */
    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeAppColor();
        }
    };
    /**
     * Guards against registering twice across repeated onResume calls and against unregistering a
     * receiver that was never registered.
     */
    boolean receiverRegistered = false;

    public void changeAppColor() {
        // Before the first displayNews there is no adapter, so a skin change then has nothing to
        // update.
        if (adapter != null) {
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setAppSkin(UILApplication.getInstance().getAppSkin());
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            receiverRegistered = true;
            // The action string is the package name plus a fixed suffix, so only broadcasts naming
            // this app's package match.
            getActivity().registerReceiver(skinReceiver
                    , new IntentFilter(getActivity().getPackageName() + ".ACTION_BROADCAST_CHANGE_COLOR"));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters along with the view, pairing with onResume; clearing the flag lets the next
        // onResume register again.
        if (receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(skinReceiver);
        }
    }
}
