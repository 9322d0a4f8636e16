/*
 * Builds toasts from the my_toast layout with the message in its toas_test text, shown for the
 * short duration or for a chosen time.
 */
package vk.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import vk.utils.R;

/**
 * A toast in the my_toast layout.
 */
public class MyToast {
	public static void show(Context context, String message) {
		makeToast(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the toast for about durationMs milliseconds.
	 */
	public static void show(Context context, String message, int durationMs) {
		// Starts with the long duration and cancels it after durationMs, so a longer delay cannot
		// extend it; new Handler() uses the calling thread's looper, so it must have one.
		final Toast toast = makeToast(context, message, Toast.LENGTH_LONG);
		toast.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, durationMs);
	}

	private static Toast makeToast(Context context, String message, int length) {
		// Inflated with no parent, so the root's layout params are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.toas_test)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(length);
		return toast;
	}
}
