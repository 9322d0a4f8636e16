// Stand-in for the header2actionbar library (not served by any registry): a fragment whose header
// view scrolls away above its content, with an optional overlay over both; see README.
package com.achep.header2actionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class HeaderFragment extends Fragment {

    public static final int HEADER_BACKGROUND_SCROLL_NORMAL = 0;
    /**
     * The header's android.R.id.background view scrolls at half the speed of the rest.
     */
    public static final int HEADER_BACKGROUND_SCROLL_PARALLAX = 1;

    public interface OnHeaderScrollChangedListener {
        /**
         * progress runs from 0, header fully shown, to 1, header scrolled away.
         */
        void onHeaderScrollChanged(float progress, int headerHeight, int scrollY);
    }

    private int headerBackgroundScrollMode = HEADER_BACKGROUND_SCROLL_NORMAL;
    private OnHeaderScrollChangedListener onHeaderScrollChangedListener;
    private NotifyingScrollView.OnScrollChangedListener onScrollChangedListener;
    private FrameLayout headerContainer;
    private View headerBackground;

    public abstract View onCreateHeaderView(LayoutInflater inflater, ViewGroup container);

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    public abstract View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup container);

    public void setHeaderBackgroundScrollMode(int mode) {
        headerBackgroundScrollMode = mode;
    }

    public void setOnHeaderScrollChangedListener(OnHeaderScrollChangedListener listener) {
        onHeaderScrollChangedListener = listener;
    }

    public void setOnScrollChangedListener(NotifyingScrollView.OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        NotifyingScrollView scrollView = new NotifyingScrollView(inflater.getContext());
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(inflater.getContext());
        headerContainer.addView(onCreateHeaderView(inflater, headerContainer));
        headerBackground = headerContainer.findViewById(android.R.id.background);
        column.addView(headerContainer);
        column.addView(onCreateContentView(inflater, column));
        scrollView.addView(column);
        root.addView(scrollView);
        View overlay = onCreateContentOverlayView(inflater, root);
        if (overlay != null) root.addView(overlay);

        scrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                onHeaderScroll(t);
                if (onScrollChangedListener != null) onScrollChangedListener.onScrollChanged(who, l, t, oldl, oldt);
            }
        });
        return root;
    }

    private void onHeaderScroll(int scrollY) {
        int headerHeight = headerContainer.getHeight();
        int shown = Math.min(scrollY, headerHeight);
        if (headerBackground != null && headerBackgroundScrollMode == HEADER_BACKGROUND_SCROLL_PARALLAX) {
            headerBackground.setTranslationY(shown / 2f);
        }
        if (onHeaderScrollChangedListener != null) {
            float progress = headerHeight == 0 ? 0 : (float) shown / headerHeight;
            onHeaderScrollChangedListener.onHeaderScrollChanged(progress, headerHeight, scrollY);
        }
    }
}
