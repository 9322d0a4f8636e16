/*
 * Covers the library dialogs and toast and the app's text, url, network and device helpers without
 * the main screen. Dialogs are built on a bare Activity and answered by clicking their views, with
 * an AtomicInteger recording which callback ran. Network state and the phone permission are set
 * through Robolectric shadows.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.talverio.xembao24h.entries.Images;
import com.talverio.xembao24h.utils.DeviceInfo;
import com.talverio.xembao24h.utils.StringUtility;
import com.talverio.xembao24h.utils.Utilitys;
import com.talverio.xembao24h.utils.Utils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.ViewCompat;
import vk.utils.R;
import vk.utils.dialog.MyDialog;
import vk.utils.toast.MyToast;

public class DialogAndHelperTest extends AppTestBase {

    @Test
    public void dialogsOpenAndAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger answer = new AtomicInteger();
        // The short form takes yes and no callbacks; btnNo runs the second, setting 2, and closes
        // the dialog.
        Dialog confirm = MyDialog.comfirm(activity, "Xóa?", "Có", "Không", () -> answer.set(1), () -> answer.set(2));
        assertEquals("Xóa?", ((TextView) confirm.findViewById(R.id.textview_dialog_title)).getText().toString());
        confirm.findViewById(R.id.btnNo).performClick();
        assertEquals(2, answer.get());
        assertFalse(confirm.isShowing());
        // The long form adds a flag and a cancel callback; its no callback is null here.
        Dialog withCancel = MyDialog.comfirm(activity, "Xóa?", "Có", "Không", () -> answer.set(3), null, true, () -> answer.set(4));
        withCancel.findViewById(R.id.btnOk).performClick();
        waitFor(() -> !withCancel.isShowing());
        assertEquals(3, answer.get());
        // Cancelling rather than clicking must run the cancel callback, setting 4.
        MyDialog.comfirm(activity, "Xóa?", "Có", "Không", () -> answer.set(3), null, true, () -> answer.set(4)).cancel();
        waitFor(() -> answer.get() == 4);

        Dialog alert = MyDialog.alert(activity, "Xong");
        // The alert was given only a message, so its button shows the library's default label.
        assertEquals("Đồng ý", ((Button) alert.findViewById(R.id.btnOk)).getText().toString());
        MyDialog.close(alert);
        assertFalse(alert.isShowing());

        // Item clicks pass the row index, so tapping the second row sets 10 + 1 = 11 and dismisses
        // the list.
        Dialog list = MyDialog.listDialog(activity, "Chọn", new String[]{"Một", "Hai"}, (index, other) -> answer.set(10 + index));
        // Rows are laid out through the looper, so both must exist before one is clicked.
        waitFor(() -> ((ListView) list.findViewById(R.id.lvItem)).getChildCount() == 2);
        ListView items = (ListView) list.findViewById(R.id.lvItem);
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals(11, answer.get());
        assertFalse(list.isShowing());

        // The last argument, 1, is the row shown as checked.
        Dialog radio = MyDialog.listDialogRadio(activity, "Cỡ chữ", new String[]{"Nhỏ", "Vừa", "Lớn"}, (index, other) -> answer.set(index), 150, 1);
        ListView rows = (ListView) radio.findViewById(R.id.lvItem);
        waitFor(() -> rows.getChildCount() == 3);
        assertTrue(((CheckedTextView) rows.getChildAt(1).findViewById(R.id.chk)).isChecked());
        assertFalse(((CheckedTextView) rows.getChildAt(0).findViewById(R.id.chk)).isChecked());

        MyToast.show(activity, "Xin chào", 1000);
        assertTrue(toastShown("Xin chào"));
    }

    @Test
    public void textAndUrlHelpers() {
        // Marks are removed from each letter, Đ becomes D, ? passes through and the ends are
        // trimmed.
        assertEquals("A e o o o O I D Y ? a", StringUtility.RemoveVN(" Á ề ọ ỏ ờ Ố Í Đ Ý ? ă "));
        Images first = new Images();
        first.url = "http://127.0.0.1:18624/img/news-1.png";
        // The first image's url is returned; the second image has none.
        assertEquals(first.url, Utils.getImageUrlFromArray(Arrays.asList(first, new Images())));
        assertEquals(null, Utils.getDomainNameByUrl(null));
    }

    @Test
    public void networkTypeAndDeviceHelpers() {
        Context context = UILApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network gives 1, wifi gives 2 and no active network gives 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, Utilitys.check3GorWifi(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, Utilitys.check3GorWifi(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, Utilitys.check3GorWifi(context));
        assertFalse(Utilitys.isConnectingToInternet(context));

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission GetIMEI returns 111 instead of failing.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("111", DeviceInfo.GetIMEI(context));
        shadowOf(tm).setReadPhoneStatePermission(true);
        // With the permission, the id set for slot 0 is what GetIMEI returns.
        shadowOf(tm).setDeviceId(0, "490154203237518");
        assertEquals("490154203237518", DeviceInfo.GetIMEI(context));

        android.view.View view = new android.view.View(context);
        // apply must run without error here, and the assertion shows getCompat returns a new
        // object on each call.
        ViewCompat.apply(view);
        assertNotSame(ViewCompat.getCompat(), ViewCompat.getCompat());
    }
}
