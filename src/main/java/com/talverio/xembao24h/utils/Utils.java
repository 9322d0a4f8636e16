/*
 * Helpers for the news screens. They draw centred text onto a bitmap, look up sites and categories
 * by key, and pick article image URLs. Others format Vietnamese "time ago" labels, read domains
 * and the first image from HTML, load asset drawables, run ping and measure bar heights. Site
 * lookup reads the list held by MainActivity, and getCateByKey then searches the categories of the
 * site it is given, so the two are used in that order.
 */
package com.talverio.xembao24h.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.talverio.xembao24h.MainActivity;
import com.talverio.xembao24h.R;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.Images;
import com.talverio.xembao24h.entries.Sites;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Utils {
    public static Bitmap textAsBitmap(Context ctx, String text, float textSize, int textColor, int textView_width, int textView_height) {
        float COMPAT_OVERFLOW = 0;
        int lineSpacingExtra = 0;
        int lineSpacingMultiplierAdd = 1;
        boolean includeFontPadding = false;

        // The bitmap has the exact size requested, so text taller than textView_height is clipped.
        Bitmap bitmap = Bitmap.createBitmap(textView_width, textView_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "sources/fonts/Roboto/Roboto-Medium.ttf");
        paint.setTypeface(font);

        // The layout width equals the bitmap width, so lines wrap at the bitmap edge and are
        // centred. Line spacing works out to a multiplier of 1 with no extra space.
        StaticLayout staticLayout = new StaticLayout(text, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplierAdd + COMPAT_OVERFLOW, lineSpacingExtra, includeFontPadding);
        canvas.save();
        staticLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    public static Cates getCateByKey(Sites site, String key) {
        // A null site, a null category list or no matching key all give null. The first category
        // whose key equals the argument wins.
        if (site == null) return null;
        List<Cates> list = site.getListCate();
        if (list != null) {
            for (Cates cate : list) {
                if (cate.key.equals(key))
                    return cate;
            }
        }
        return null;
    }

    public static Sites getSiteByKey(String key) {
        // Searches MainActivity's shared site list and returns the first site with an equal key,
        // or null.
        List<Sites> list = MainActivity.getListSite();
        if (list != null) {
            for (Sites site : list) {
                if (site.key.equals(key))
                    return site;
            }
        }
        return null;
    }

    public static String getSiteKeyFromSource(String source) {
        if (StringUtility.IsEmptyOrWhiteSpace(source))
            source = "all";
        else {
            // Only the part before the first colon is kept, so "abc:12" gives "abc", while blank
            // input gives "all".
            if (source.indexOf(":") != -1)
                source = source.split(":")[0];
        }
        return source;
    }

    public static String getImageUrlFromArray(List<Images> imgs) {
        if (imgs == null || imgs.size() == 0) return null;
        // Prefers the second image when there are at least two, then tries every entry from the
        // first while the URL is blank.
        String url = imgs.size() > 1 ? imgs.get(1).url : imgs.get(0).url;
        // For example, ["a", ""] starts with the blank second URL, so the loop goes back to "a".
        // If every URL is blank, the last one is returned.
        int i = 0;
        while (StringUtility.IsEmptyOrWhiteSpace(url) && i < imgs.size()) {
            url = imgs.get(i).url;
            i++;
        }
        return url;
    }

    public static String getStrTimeAgo(long timestamp, long curruntTimeMillis) {
        String strTimeAgo = "";
        // timestamps given in seconds are converted to milliseconds
        if (timestamp < 1000000000000L) timestamp *= 1000;
        // Values below 10^12 are treated as seconds, so 1700000000 becomes 1700000000000 ms. A
        // time in the future, or a non-positive current time, gives the one-second label.
        if (timestamp > curruntTimeMillis || curruntTimeMillis <= 0) return "1 giây trước";
        long dif = curruntTimeMillis - timestamp;
        // Anything under 2 minutes gives the one-minute label and under 50 minutes the whole
        // minutes, so 300000 ms gives 5. Under 1.5 hours gives 1 hour and under 24 hours the whole
        // hours. Under 48 hours gives "yesterday", and anything else the whole days.
        if (dif < 60000) strTimeAgo = "1 phút trước";
        else if (dif < 60000 * 2) strTimeAgo = "1 phút trước";
        else if (dif < 3000000) strTimeAgo = "" + dif / (60000) + " phút trước";
        else if (dif < 3600000 * 3 / 2) strTimeAgo = "1 giờ trước";
        else if (dif < 3600000 * 24) strTimeAgo = "" + dif / (3600000) + " giờ trước";
        else if (dif < 3600000 * 24 * 2) strTimeAgo = "hôm qua";
        else strTimeAgo = "" + dif / (3600000 * 24) + " ngày trước";
        return strTimeAgo;
    }

    public static String getDomainNameByUrl(String url) {
        String domain = url;
        try {
            if (url == null)
                throw new URISyntaxException("", "Url can not be null");
            // Uses java.net.URI, so a string without a scheme has no host and ends up as null
            // through the catch below.
            domain = new URI(url).getHost();
            if (domain == null)
                throw new URISyntaxException(url, "Can not get domain or null or wrong format");

            if (domain.startsWith("www.")) domain = domain.substring(4);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            domain = null;
        }
        return domain;
    }

    public static String getFirstImageFromHtml(String source) {
        if (!StringUtility.IsEmptyOrWhiteSpace(source)) {
            Document doc = Jsoup.parse(source);
            // Jsoup returns the src of the first matched img that has one, or "" when none does.
            // Blank input is returned unchanged.
            source = doc.select("img").attr("src");
        }
        return source;
    }

    public static Drawable getImageFromAssets(Context ctx, String fileheader) {
        Drawable d = null;
        try {
            // A missing asset throws an IOException, which the catch turns into a null result.
            InputStream ims = ctx.getAssets().open(fileheader);
            if (ims != null) {
                // load image as Drawable
                d = Drawable.createFromStream(ims, null);
                ims.close();
                ims = null;
            }
        } catch (IOException ex) {
            d = null;
        }
        return d;
    }

    public static String ping(String ipAddress) {
        Process process;
        String data = "";
        try {
            // Sends 8 echo requests and blocks until the process closes its output. An IOException
            // gives "".
            process = Runtime.getRuntime().exec("/system/bin/ping -c 8 " + ipAddress);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read;
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();
            data = output.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Gives 0 when the theme does not resolve actionBarSize. Otherwise the dimension is
        // converted to pixels with the current display metrics.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)
                )
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return actionBarHeight;
    }
}
