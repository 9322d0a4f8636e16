package unnamed;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(21)
class LollipopViewHelper {
    /**
     * Asks for the window insets to be applied to the view again.
     */
    static void apply(View view) {
        view.requestApplyInsets();
    }
}
