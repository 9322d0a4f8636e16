/*
 * Picks a per-platform helper once, when the class loads, and hands views to it: on API 21 or
 * later apply forwards to LollipopViewHelper, and below that it does nothing. getCompat builds a
 * new PlatformCompat on every call, choosing its implementation by whether the API level is at
 * least 12.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class ViewCompat {
    /**
     * Shared factory whose create runs on each getCompat call, so callers never share one
     * PlatformCompat.
     */
    static final PlatformCompat.Factory factory = new PlatformCompat.Factory() {
        @Override
        public PlatformCompat create() {
            return new PlatformCompat(Build.VERSION.SDK_INT >= 12 ? new PlatformCompatImplApi12() : new PlatformCompatImplBase());
        }
    };
	private static ViewImpl impl;
	static {
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new LollipopImpl();
        } else  {
            impl = new LegacyImpl();
        }
    }
    public static void apply(View view) {
        impl.apply(view);
    }
    /**
     * Get an instance of PlatformCompat for the current platform version.
     */
    public static PlatformCompat getCompat() {
        return factory.create();
    }

	
	interface ViewImpl {
        public void apply(View view);
    }

	static class LollipopImpl implements ViewImpl {
        @Override
        public void apply(View view) {
            LollipopViewHelper.apply(view);
        }
    }
	static class LegacyImpl implements ViewImpl {
        /**
         * Below API 21 the view is left unchanged.
         */
        @Override
        public void apply(View view) {
        }
    }
}
