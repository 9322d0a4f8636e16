/*
 * Fills the screen with a WebView that loads YouTube's embed page for the id in the "youtube_id"
 * extra and asks it to autoplay.
 */
package com.talverio.xembao24h;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the YouTube video of the "youtube_id" extra in YouTube's embedded web player.
 */
public class YoutubePlayerApi extends AppCompatActivity {

    public static final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The embedded player runs on JavaScript, so it is switched on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("youtube_id") + "?autoplay=1");
    }
}
