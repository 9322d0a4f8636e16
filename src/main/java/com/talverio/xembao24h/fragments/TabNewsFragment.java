/*
 * Shows one tab of news items for a category, or search results when a keyword is given, fetched
 * page by page as JSON from the server and appended to a recycler view. The load-more,
 * pull-to-refresh and network callbacks share the page number, the retry counter and the
 * dataLoaded flag. Load-more advances the page before loading, refresh resets all three and starts
 * over, and failed loads step the page back. Tab 0 loads as soon as its activity is created, while
 * other tabs wait for loadFirstData. Tapping an item opens NewsViewActivity with the list loaded
 * so far, and a color broadcast re-skins the adapter.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.talverio.xembao24h.MainActivity;
import com.talverio.xembao24h.NewsViewActivity;
import com.talverio.xembao24h.R;
import com.talverio.xembao24h.RecycleViewAdapter;
import com.talverio.xembao24h.UILApplication;
import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.utils.Config;
import com.talverio.xembao24h.utils.JsonUtility;
import com.talverio.xembao24h.utils.StringUtility;
import com.talverio.xembao24h.utils.Utilitys;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vk.utils.toast.MyToast;

/**
 * Class TabNewsFragment
 * Show list news categories and search
 *
 */
public class TabNewsFragment extends Fragment {

    private UltimateRecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;

    /**
     * After showNews this points at the adapter's own array, so clearing it on refresh empties
     * what the adapter shows.
     */
    private List<News> newsList;
    /**
     * page is 1-based and is sent with every request; retryCount counts consecutive empty
     * responses and failures together.
     */
    private int page = 1, retryCount = 0, tabIndex = 0;
    private RecycleViewAdapter adapter = null;
    private Cates category;
    private Sites site;
    /**
     * Set once a load leaves at least one item shown; loadFirstData does nothing while it is set,
     * and refresh clears it.
     */
    private boolean dataLoaded = false;
    private boolean receiverRegistered = false;
    private String searchKeyword = "";
    /**
     * errorShown and loadingShown mirror the visibility last set on the error layout and progress
     * bar, so repeated calls change nothing; both start false.
     */
    boolean errorShown = false;
    boolean loadingShown = false;

    public TabNewsFragment() {

    }

    /**
     * The values are kept in the arguments too, which onCreate reads back when the system
     * recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public TabNewsFragment(Sites site, Cates cates, int index, String keyword) {
        this.category = cates;
        this.site = site;
        this.tabIndex = index;
        this.searchKeyword = keyword;
        Bundle args = new Bundle();
        args.putSerializable("site", site);
        args.putSerializable("cate", cates);
        args.putInt("index", index);
        args.putString("keyword", keyword);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        site = (Sites) getArguments().getSerializable("site");
        category = (Cates) getArguments().getSerializable("cate");
        tabIndex = getArguments().getInt("index");
        searchKeyword = getArguments().getString("keyword");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first tab loads on creation, and only once: a view made again keeps its data.
        // Other tabs load when loadFirstData is called.
        if(tabIndex == 0) {
            loadFirstData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_item_fragment, container, false);
        // A new list each time the view is created; showNews below replaces it with the adapter's
        // array.
        newsList = new ArrayList<News>();

        errorLayout = (RelativeLayout) view.findViewById(R.id.layout_error);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        layoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false, 300);
        recyclerView = (UltimateRecyclerView) view.findViewById(R.id.list);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.enableLoadmore();
        recyclerView.setHasFixedSize(false);

        // Creates the adapter up front so later results are appended to it. Because the list is
        // empty, the error layout shows until data arrives. A view made again for a kept fragment
        // shows the adapter that it already has.
        if (adapter != null) recyclerView.setAdapter(adapter);
        showNews(new ArrayList<News>());

        /**
         * Event load more news
         */
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Runs on a later pass of the current thread's looper. The page is advanced first
                // so that loadNews requests the next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadNews();
                    }
                }, 0);
            }
        });
        /**
         * Event on click item news
         */
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the whole list loaded so far with the tapped position, plus
                        // category and site; the cast needs newsList to be an ArrayList at run
                        // time.
                        Intent intent = new Intent(getActivity(), NewsViewActivity.class);
                        intent.putExtra(NewsViewActivity.TAG_NEWS_INDEX_VIEW, position);
                        intent.putExtra(NewsViewActivity.TAG_LIST_NEWS_VIEW, (ArrayList) newsList);
                        intent.putExtra(NewsViewActivity.TAG_NEWS_CATE_VIEW, category);
                        intent.putExtra(NewsViewActivity.TAG_NEWS_SITE_VIEW, site);
                        startActivity(intent);
                    }
                }));
        /**
         * Event swipe refresh layout
         */
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging and retries and clears the shown list before loading page
                        // 1 again; dataLoaded must be false, or loadFirstData would skip the
                        // request.
                        retryCount = 0;
                        page = 1;
                        dataLoaded = false;
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                        loadFirstData();
                        layoutManager.scrollToPosition(0);
                    }
                }, 0);
            }
        });

        // Records this fragment's tag in MainActivity's static array at its tab index; this is
        // skipped when the array is null or too short.
        if(MainActivity.tabFragmentTags != null && tabIndex < MainActivity.tabFragmentTags.length) {
            MainActivity.tabFragmentTags[tabIndex] = getTag();
        }

        return view;
    }

    public void loadFirstData() {
        /**
         * load only if data has not been loaded yet
         */
        if(!dataLoaded){
            loadNews();
        }
    }

    /**
     * Load news from server
     */
    private void loadNews() {
        // When offline, no request is sent and the loading indicator is left as it was; the
        // swipe-refresh spinner stops and a load-more page is asked for again next time.
        if(!Utilitys.isConnectingToInternet(getActivity())) {
            setErrorVisible(true);
            recyclerView.setRefreshing(false);
            if (page > 1) page--;
        } else {
            setErrorVisible(false);
            setLoadingVisible(true);
            // The URL is built from the AppInfo templates. A non-blank keyword switches to the
            // search URL, which also carries the category key. Both forms send the current page
            // and the configured PAGE_SIZE.
            AppInfo info = UILApplication.getInstance().getAppInfo();
            String url = "";
            if(!StringUtility.IsEmptyOrWhiteSpace(searchKeyword)) {
                url = UILApplication.getInstance().getConfig()
                        .getNewsSearchUrl(info.url_news_search, searchKeyword, category.key, String.valueOf(page),
                                String.valueOf(UILApplication.getInstance().getConfig().PAGE_SIZE));
            } else {
                url = UILApplication.getInstance().getConfig()
                        .getNewsUrl(info.url_news, category.key, String.valueOf(page),
                                String.valueOf(UILApplication.getInstance().getConfig().PAGE_SIZE));
            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.setLoggingEnabled(Config.DEBUG);
            client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (getActivity() == null) return;
                    // A blank body is retried through loadNews while retryCount is at most 3, so
                    // at most four retries follow the first request; the fifth empty reply shows
                    // the server error toast and resets the counter. Each retry toast shows the
                    // attempt number.
                    if(StringUtility.IsEmptyOrWhiteSpace(responseString)){
                        if (retryCount <= 3) {
                            retryCount++;
                            MyToast.show(getActivity(), String.format(getString(R.string.text_error_network_try_again), retryCount));
                            loadNews();
                        } else {
                            MyToast.show(getActivity(), getString(R.string.text_error_server));
                            retryCount = 0;
                        }
                        setLoadingVisible(false);
                    } else {
                        JSONObject json = null;
                        try {
                            // parse obj to json string
                            json = new JSONObject(responseString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // check json
                        if (json == null || !JsonUtility.JsonToString(json, "status").equals("1") ) {
                            MyToast.show(getActivity(), getString(R.string.text_error_server));
                            setLoadingVisible(false);
                        } else {
                            String dataJson = null;
                            try {
                                // get data from json
                                dataJson = json.getString("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(dataJson == null) {
                                MyToast.show(getActivity(), getString(R.string.text_error_server));
                                setLoadingVisible(false);
                            } else {
                                // The "data" value must hold a JSON array of News objects. Gson
                                // reads it through a TypeToken so the element type is kept, and
                                // the items are appended after those already shown.
                                Type listType = new TypeToken<List<News>>() {
                                }.getType();
                                Gson gson = new GsonBuilder().create();
                                // cast json string to list news
                                List<News> tempNews = gson.fromJson(dataJson, listType);
                                // show listview news
                                showNews(tempNews);
                                setLoadingVisible(false);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // This shares the counter with the empty-response path but sends no new
                    // request. After more than four consecutive failures the error layout shows
                    // and the counter resets. A failed load-more page is asked for again next time.
                    if (page > 1) page--;
                    if(retryCount <= 3){
                        retryCount ++;
                    } else {
                        retryCount = 0;
                        setErrorVisible(true);
                    }
                    setLoadingVisible(false);
                    recyclerView.setRefreshing(false);
                }
            });
        }

    }

    /*
     * show Listview news
     */
    void showNews(List<News> tempNews) {
        // The first call creates the adapter around the given list and sets it on the recycler
        // view; later calls append each item at the adapter's end. When the adapter holds no
        // items, the error layout is shown and dataLoaded stays false, which is how onCreateView
        // shows the error layout before any data arrives. The refresh spinner is always stopped.
        if (adapter == null) {
            adapter = new RecycleViewAdapter(getActivity(), site, category, tempNews);
            recyclerView.setAdapter(adapter);
        } else {
            for (int i = 0; i < tempNews.size(); i++) {
                adapter.insert(newsList, tempNews.get(i), adapter.getAdapterItemCount());
            }
        }

        newsList = adapter.getArray();

        if(newsList.size() == 0) {
            setErrorVisible(true);
        } else {
            setErrorVisible(false);
            dataLoaded = true;
        }

        recyclerView.setRefreshing(false);
    }

    /**
     * Touches the view only when the requested state differs from errorShown, so a hide before any
     * show leaves the layout's inflated visibility alone.
     */
    void setErrorVisible(boolean visible) {
        if(visible){
            if(!errorShown) {
                errorShown = true;
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(errorShown) {
                errorShown = false;
                errorLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Works like setErrorVisible, tracking the progress bar through loadingShown.
     */
    void setLoadingVisible(boolean visible) {
        if(visible) {
            if(!loadingShown) {
                loadingShown = true;
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {

            if(loadingShown) {
                loadingShown = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * change app color
     */
    public void changeAppColor() {
        // Nothing happens before the adapter exists; otherwise the current app skin from
        // UILApplication is applied on a later pass of the looper.
        if(adapter != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    adapter.setAppSkin(UILApplication.getInstance().getAppSkin());
                }
            });
        }

    }

    private BroadcastReceiver colorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeAppColor();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registers for the package name plus ".ACTION_BROADCAST_CHANGE_COLOR" once per view;
        // onDestroyView unregisters it and clears the flag so the next view registers again.
        if(!receiverRegistered) {
            receiverRegistered = true;
            getActivity().registerReceiver(colorReceiver, new IntentFilter(getActivity().getPackageName() + ".ACTION_BROADCAST_CHANGE_COLOR"));
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        if(receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(colorReceiver);
        }
    }
}
