/*
 * A WebView that reports scroll positions to one optional callback. onScrollChanged forwards the
 * new x and y to the callback after the normal handling, and a touch down also calls it with the
 * current offsets, so a listener hears about each touch even when nothing scrolls.
 */
package com.talverio.xembao24h;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NewsWebView extends WebView {
    
    
    public NewsWebView(Context context) {
        super(context);
    }
    
    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Passing the current offsets as both new and old values makes the callback fire
            // without a real scroll.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            HitTestResult hr = this.getHitTestResult();
            if (hr != null) {
                int hrType = hr.getType();
                if (hrType == HitTestResult.IMAGE_TYPE) {
                }
                
            }
            
        }
        // The event always continues to the normal WebView handling, so touches are observed here
        // and never consumed.
        return super.onTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int old_l, int old_t) {
        super.onScrollChanged(l, t, old_l, old_t);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t);
        }
    }
    
    /**
     * Null by default, in which case scroll changes are not reported.
     */
    private OnScrollChangedCallback scrollChangedCallback;
    
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }
    
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollChangedCallback = onScrollChangedCallback;
    }
    
    /**
     * Implement this to listen for scrolling
     */
    public static interface OnScrollChangedCallback {
        /**
         * Receives the new horizontal and vertical scroll offsets in pixels.
         */
        public void onScroll(int x, int y);
    }
}
