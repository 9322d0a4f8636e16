/*
 * Backs the navigation drawer's list of sites by turning each Sites entry into a row with a title
 * and an icon. It holds the caller's list itself, so insert and remove change that same list.
 * Remove and the two editing toggles redraw the list, while insert leaves the redraw to the
 * caller. The editing flag shows or hides each row's drag handle and remove button, and a tap on
 * remove is passed to the hosting MainActivity with the row's position.
 */
package com.talverio.xembao24h;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverio.xembao24h.entries.Sites;
import com.talverio.xembao24h.utils.StringUtility;
import com.talverio.xembao24h.utils.Utils;

import java.util.List;

public class DrawerItemAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row; getView looks up the img, text, drag_handle and
     * click_remove ids in it.
     */
    private int layoutResId;
    private Context context;
    private boolean editing = false;
    /**
     * The same list object the caller passes in, not a copy, so changes made here also appear in
     * the caller's list.
     */
    private List<Sites> sites=null;

    /**
     * The context must be an Activity for inflation, and a MainActivity for the remove click to
     * work.
     */
    public DrawerItemAdapter(Context context, int layoutResId, List<Sites> sites) {
        this.layoutResId = layoutResId;
        this.context = context;
        this.sites = sites;
    }


    @Override
    public int getCount() {
        return this.sites.size();
    }

    @Override
    public Sites getItem(int position) {
        return this.sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and has its children looked up; a recycled view brings its
        // ViewHolder back through its tag.
        if (convertView == null) {

            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);

            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            holder.clickRemove = (ImageView) convertView.findViewById(R.id.click_remove);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row keeps whatever state its previous
        // site left.
        if (editing) {
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.clickRemove.setVisibility(View.VISIBLE);
        } else {

            holder.dragHandle.setVisibility(View.GONE);
            holder.clickRemove.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures this row's current position, not
        // the position from the view's earlier use.
        holder.clickRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) context).onRemoveDrawerListItem(position);
            }
        });

        Sites site = getItem(position);
        holder.title.setText(site.title);

        // A row used again for another site drops the icon load that its earlier site started.
        Glide.clear(holder.image);
        String domainName = Utils.getDomainNameByUrl(site.url);
        String fileName = domainName + ".png";
        // For a domain d, the bundled asset img/d.png is tried first. If it is absent, url_icons +
        // d.png is loaded by Glide, sized to the img_drawer dimension in both directions. With no
        // domain, the placeholder image is shown.
        if (!StringUtility.IsEmptyOrWhiteSpace(domainName)) {
            Drawable drawable = Utils.getImageFromAssets(context, "img/" + fileName);
            if (drawable == null) {
                String url = UILApplication.getInstance().getAppInfo().url_icons + fileName;
                int px = (int) context.getResources().getDimension(R.dimen.img_drawer);
                Glide.with(context)
                        .load(url)
                        .override(px, px)
                        .into(holder.image);
            } else {
                holder.image.setImageDrawable(drawable);
            }
        } else {
            holder.image.setImageResource(R.drawable.no_image);
        }

        return convertView;
    }

    public void startEditing() {
        this.editing = true;
        this.notifyDataSetChanged();
    }

    public void endEditing() {
        this.editing = false;
        this.notifyDataSetChanged();
    }

    public boolean IsEditing() {
        return editing;
    }

    /**
     * Does not redraw the list; the caller must call notifyDataSetChanged afterwards, as the drop
     * listener does.
     */
    public void insert(Sites item, int position) {
        this.sites.add(position, item);
    }

    public void remove(int position) {
        this.sites.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that binding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView title;
        ImageView dragHandle;
        ImageView clickRemove;
    }
}
