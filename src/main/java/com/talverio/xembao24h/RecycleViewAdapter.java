/*
 * Binds a list of News to news_item_row rows, each with an image, an HTML title and a time-ago
 * line. The rows are coloured from an AppSkin that starts as the application's skin; setAppSkin
 * swaps it and rebinds every row. The adapter works on the caller's list itself: getArray hands it
 * back and onItemDismiss removes from it, so the caller and the adapter always see the same rows.
 * The News of a dismissed row goes to the OnItemDismissListener when one is set.
 */
package com.talverio.xembao24h;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.helper.AppSkin;
import com.talverio.xembao24h.utils.StringUtility;
import com.talverio.xembao24h.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * Rows of news: image, title and time ago, in the colours of the app skin.
 */
public class RecycleViewAdapter extends UltimateViewAdapter<RecycleViewAdapter.ViewHolder> {

    /**
     * Gets the removed News after onItemDismiss has already taken it out of the list.
     */
    public interface OnItemDismissListener {
        void onItemDismissCallback(Object item);
    }

    private Context context;
    private List<News> newsList;
    private AppSkin appSkin = UILApplication.getInstance().getAppSkin();
    private OnItemDismissListener onItemDismissListener;

    /**
     * The list reference is stored, not copied, so changes the caller makes to it show up on the
     * next notify.
     */
    public RecycleViewAdapter(Context context, Sites site, Cates cate, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    public List<News> getArray() {
        return newsList;
    }

    public void setAppSkin(AppSkin appSkin) {
        this.appSkin = appSkin;
        notifyDataSetChanged();
    }

    public void setOnItemDismissListener(OnItemDismissListener listener) {
        onItemDismissListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        return newsList.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // The row leaves the backing list first, since getAdapterItemCount reads its size; the
        // listener then gets the removed News.
        News news = newsList.remove(position);
        super.onItemDismiss(position);
        if (onItemDismissListener != null) onItemDismissListener.onItemDismissCallback(news);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        News news = newsList.get(position);
        // Colours are set on every bind, not only at creation, so a recycled row picks up a skin
        // changed by setAppSkin.
        holder.itemView.setBackgroundResource(appSkin.list_selected);
        holder.title.setTextColor(appSkin.text_title_item_list_color);
        holder.time.setTextColor(appSkin.text_description_item_list_color);
        holder.title.setText(Html.fromHtml(news.title));
        // The age is worked out against the clock at bind time, so the text only changes when the
        // row is bound again.
        holder.time.setText(Utils.getStrTimeAgo(news.datetime, new Date().getTime()));

        // The images list is tried first; an empty or blank url falls back to the first image in
        // the HTML body, and when both are blank the no_image drawable is set without Glide.
        String url = Utils.getImageUrlFromArray(news.images);
        if (StringUtility.IsEmptyOrWhiteSpace(url)) url = Utils.getFirstImageFromHtml(news.body);
        if (StringUtility.IsEmptyOrWhiteSpace(url)) {
            holder.image.setImageResource(R.drawable.no_image);
        } else {
            // Glide shows no_image while loading and on failure, and centerCrop fills the
            // ImageView.
            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image).into(holder.image);
        }
    }

    /**
     * Finds the three views once per inflated row, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView time;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.news_image);
            title = (TextView) view.findViewById(R.id.news_title);
            time = (TextView) view.findViewById(R.id.news_time);
        }
    }
}
