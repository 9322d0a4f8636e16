// Stand-in for the header2actionbar library (not served by any registry): the action bar's
// background drawable, faded by an alpha that starts transparent; see README.
package com.achep.header2actionbar;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

public class FadingActionBarHelper {
    private final ActionBar actionBar;
    private Drawable drawable;
    private int alpha = 0;

    public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
        this.actionBar = actionBar;
        setActionBarBackgroundDrawable(drawable);
    }

    public void setActionBarBackgroundDrawable(Drawable drawable) {
        this.drawable = drawable;
        setActionBarAlpha(alpha);
    }

    public void setActionBarAlpha(int alpha) {
        this.alpha = alpha;
        drawable.setAlpha(alpha);
        actionBar.setBackgroundDrawable(drawable);
    }
}
