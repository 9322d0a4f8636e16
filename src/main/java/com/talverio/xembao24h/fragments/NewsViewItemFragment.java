/*
 * Shows one news article in a parallax header layout: the header holds the title, category, age
 * and a picture, and a WebView below renders the article body wrapped in an HTML page that depends
 * on the chosen skin. The constructor stores its values as arguments, and onAttach reads them back
 * and sets up the action bar fading and hiding. The header view must be inflated before
 * onCreateContentView, which looks up the header widgets, configures the WebView and calls
 * loadContent. A receiver registered in onResume and removed in onDestroyView lets the font size
 * and skin change while the page is open, and the font size is kept in shared preferences.
 */
package com.talverio.xembao24h.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.achep.header2actionbar.HeaderFragment;
import com.achep.header2actionbar.NotifyingScrollView;
import com.bumptech.glide.Glide;
import com.talverio.xembao24h.NewsViewActivity;
import com.talverio.xembao24h.NewsWebView;
import com.talverio.xembao24h.R;
import com.talverio.xembao24h.UILApplication;
import com.talverio.xembao24h.YoutubePlayerApi;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.utils.StringUtility;
import com.talverio.xembao24h.utils.Utilitys;
import com.talverio.xembao24h.utils.Utils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vk.utils.lib.MySharePreferences;

public class NewsViewItemFragment extends HeaderFragment{

    /**
     * loadContent sets this so that repeated calls do nothing; onCreateContentView clears it first
     * so each new content view loads the article into its own WebView.
     */
    private boolean contentLoading = false;
    private View headerView;
    private ImageView headerImage;
    private NewsWebView webView;
    private TextView title, subtitle, subtitle2;
    private News news;
    private Cates category;
    /**
     * Position of this page among the activity's pages, passed with the fragment tag to
     * NewsViewActivity.setTagFragments.
     */
    private int fragmentIndex = 0;
    private ActionBar actionBar;
    /**
     * Keeps skinReceiver from being registered twice, since onResume can run many times before
     * onDestroyView.
     */
    private boolean receiverRegistered = false;

    private MySharePreferences prefs = UILApplication.getInstance().getMySharePrefernces();

    public NewsViewItemFragment() {

    }

    /**
     * The values are kept in the arguments too, which onAttach reads back when the system
     * recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public NewsViewItemFragment(Cates cate, News news, int fragmentIndex) {
        this.news = news;
        this.category = cate;
        this.fragmentIndex = fragmentIndex;
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        args.putSerializable("cate", cate);
        args.putInt("index", fragmentIndex);
        setArguments(args);
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        // Precondition: arguments must be present, as the three-argument constructor sets them;
        // getArguments() returning null would throw here.
        news = (News) getArguments().getSerializable("news");
        category = (Cates) getArguments().getSerializable("cate");
        fragmentIndex = getArguments().getInt("index");

        // Requires the host activity to be a NewsViewActivity. The action bar height is read once
        // here and used by every later header scroll callback.
        actionBar = ((NewsViewActivity) getActivity()).getSupportActionBar();
        final int actionBarHeight = actionBar.getHeight();
        setHeaderBackgroundScrollMode(HEADER_BACKGROUND_SCROLL_PARALLAX);

        setOnHeaderScrollChangedListener(new OnHeaderScrollChangedListener() {
            @Override
            public void onHeaderScrollChanged(float progress, int headerHeight, int scrollY) {
                // The ratio is clamped to 1 and then eased with (1 - cos(p·π)) / 2, which keeps 0,
                // 0.5 and 1 in place but changes slowly near both ends. Example: header 400,
                // action bar 100 and scrollY 150 give ratio 0.5, eased 0.5, alpha (int)(255 × 0.5)
                // = 127.
                float scrollRatio = (float) scrollY / (headerHeight - actionBarHeight);
                float interpolatedProgress = scrollRatio > 1 ? 1 : scrollRatio;
                interpolatedProgress = (float) (1 - Math.cos(interpolatedProgress * Math.PI)) * 0.5f;

                NewsViewActivity activity = (NewsViewActivity) getActivity();
                activity.getFadingActionBarHelper().setActionBarAlpha((int) (255 * interpolatedProgress));
            }

        });

        setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
                // The bar is hidden only when the content is at least 20 pixels down and moving
                // further down; any upward move, or a position above 20, shows it again.
                if(y >= 20 && oldy < y) {
                    // scroll down
                    if(actionBar.isShowing()) {
                        actionBar.hide();
                    }
                } else {
                    if(!actionBar.isShowing()){
                        actionBar.show();
                    }

                }
            }
        });

        ((NewsViewActivity) getActivity()).setTagFragments(fragmentIndex, getTag());
    }

    /**
     * Uses webView and headerImage, so it must run after onCreateContentView. The header picture
     * comes from the URL that Utils.getImageUrlFromArray picks from news.images. If that is blank,
     * it uses the first image Utils finds in the body HTML, and if both are blank, the bundled
     * no_image drawable. Glide's placeholder and error drawables fill the header while loading or
     * when a download fails.
     */
    public void loadContent() {
        if(news == null) {
            return;
        } else if (contentLoading) {
            return;
        }
        contentLoading = true;
        loadHtmlContent();

        String url = Utils.getImageUrlFromArray(news.images);
        if(!StringUtility.IsEmptyOrWhiteSpace(url)) {
            Glide.with(getActivity())
                    .load(url)
                    .centerCrop()
                    .crossFade(1000)
                    .placeholder(R.drawable.nav_header_bg)
                    .error(R.drawable.nav_header_bg)
                    .into(headerImage);

        } else {

            String src = Utils.getFirstImageFromHtml(news.body);
            if(!StringUtility.IsEmptyOrWhiteSpace(src)) {
                Glide.with(getActivity())
                        .load(src)
                        .centerCrop()
                        .crossFade(1000)
                        .placeholder(R.drawable.nav_header_bg)
                        .error(R.drawable.nav_header_bg)
                        .into(headerImage);

            } else {
                headerImage.setImageResource(R.drawable.no_image);
            }
        }

    }

    public News getNews(){
        return news;
    }

    @Override
    public View onCreateHeaderView(LayoutInflater inflater, ViewGroup container) {
        headerView = inflater.inflate(R.layout.fragment_header_news_view, container, false);
        return headerView;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Requires headerView from onCreateHeaderView, because the header widgets are looked up
        // here.
        webView = (NewsWebView) inflater.inflate(R.layout.fragment_webview_news_view, container, false);

        title = (TextView) headerView.findViewById(android.R.id.title);
        subtitle = (TextView) headerView.findViewById(R.id.subtitle);
        subtitle2 = (TextView) headerView.findViewById(R.id.subtitle2);
        headerImage = (ImageView) headerView.findViewById(android.R.id.background);

        // TEXT_AUTOSIZING is only available from KitKat on; older versions fall back to NORMAL.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(false);

        title.setText(Html.fromHtml(news.title));
        subtitle.setText(Html.fromHtml(category.title));
        subtitle2.setText(Utils.getStrTimeAgo(news.datetime, new Date().getTime()));

        webView.setWebViewClient(new NewsWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // check connection
        boolean onMobileData = Utilitys.check3GorWifi(getActivity()) == 1;
        if(onMobileData) {
            int imgSetting = prefs.getInt("setting_allow_images_3g",1);
            webView.getSettings().setLoadsImagesAutomatically(imgSetting == 1);
        } else  {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        changeFontSize();

        // Cleared so loadContent runs again for this new WebView even if an earlier view already
        // loaded the article.
        contentLoading = false;
        loadContent();
        return webView;
    }

    @Override
    public View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Applies the stored size, or 19 when none is stored.
     */
    public void changeFontSize(){
        int curSize = prefs.getInt("font_size", 19);
        webView.getSettings().setDefaultFontSize(curSize);
    }

    public void changeFontSizeUp(){
        // Every open page hears the broadcast, so each steps from its own size, which all pages
        // share, rather than from the kept one that another page may have stepped already.
        int curSize = webView.getSettings().getDefaultFontSize();
        curSize += 1;
        webView.getSettings().setDefaultFontSize(curSize);
        prefs.setInt("font_size", curSize);
        prefs.commit();
    }

    public void changeFontSizeDown(){
        // Every open page hears the broadcast, so each steps from its own size, which all pages
        // share, rather than from the kept one that another page may have stepped already.
        int curSize = webView.getSettings().getDefaultFontSize();
        curSize -= 1;
        webView.getSettings().setDefaultFontSize(curSize);
        prefs.setInt("font_size", curSize);
        prefs.commit();
    }

    /**
     * Only the HTML is rebuilt with the current skin; the header image and texts stay as they are.
     */
    public void changeBrowserSkin() {
        loadHtmlContent();
    }


    private void loadHtmlContent() {
        String htmlData = buildHtml(news.body);
        // The asset base URL lets the stylesheet links resolve against the app's bundled files;
        // the body is inserted into the page unescaped.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null);
    }

    /**
     * A "browser_skin" value of "dark" adds meta tags, the dark stylesheet and RobotoLight; any
     * other value, including the default "light", uses news.css and RobotoRegular.
     */
    private String buildHtml(String body) {

        String skin = prefs.getStrings("browser_skin", "light");

        String head = "";
        String fontName = "RobotoRegular";
        if(skin.equals("dark")) {
            head = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />" +
                    "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />" +
                    "<link rel='stylesheet' href='file:///android_asset/sources/css/news-dark.css'></head>";
            fontName = "RobotoLight";
        } else {
            head = "<head><link rel='stylesheet' href='file:///android_asset/sources/css/news.css'></head>";
        }
        return "<html>" + head + "<body style=\"font-family:'" +
                fontName + "';\">" +
                body
                + " </body></html>";
    }

    class NewsWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            handler.cancel(); // Refuse pages with invalid SSL certificates
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * URLs containing "youtube" open YoutubePlayerApi with the extracted id, which may be
         * empty, and returning true stops the WebView from navigating; all other URLs get the
         * default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            if(url.contains("youtube")) {
                String youtube_id = extractYoutubeId(url);
                Intent intent = new Intent(getActivity(), YoutubePlayerApi.class);
                intent.putExtra("youtube_id", youtube_id);
                getActivity().startActivity(intent);
                result = true;
            } else {
                result =  super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        public String extractYoutubeId(String url)
        {
            String youtubeId = "";
            if ((url != null) && (url.trim().length() > 0) && (url.startsWith("http")))
            {
                String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
                Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(url);
                if (matcher.matches()) {
                    String id = matcher.group(7);
                    if (id != null && id.length() == 11) {
                        youtubeId = id;
                    }
                }
            }
            return youtubeId;
        }
    }

    /**
     * Expects an "action_broadcast_skin" extra. A missing one, or a value it does not recognise,
     * is ignored.
     */
    private BroadcastReceiver skinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("action_broadcast_skin");
            if("change_size_up".equals(value)) {
                changeFontSizeUp();
            } else if("change_size_down".equals(value)) {
                changeFontSizeDown();
            } else if("change_skin".equals(value)) {
                changeBrowserSkin();
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        if(webView != null)
            webView.onResume();

        // Registered once per view lifetime for the package name plus
        // ".ACTION_BROADCAST_CHANGE_SKIN"; onDestroyView unregisters it and clears the flag so a
        // new view registers again.
        if(!receiverRegistered) {
            receiverRegistered = true;
            getActivity().registerReceiver(skinReceiver, new IntentFilter(getActivity().getPackageName() + ".ACTION_BROADCAST_CHANGE_SKIN"));
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause runs.
        if(webView != null) {
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed together with the view, and the receiver whose handlers use it
        // is removed at the same time.
        if(webView != null)
            webView.destroy();
        if(receiverRegistered) {
            receiverRegistered = false;
            getActivity().unregisterReceiver(skinReceiver);
        }
        super.onDestroyView();
    }
}
