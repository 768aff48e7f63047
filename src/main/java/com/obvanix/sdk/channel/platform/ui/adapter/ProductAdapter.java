/*
 * Supplies rows for an Android list or grid, one per GoodsItem. Each row is built in code as a
 * centered RelativeLayout holding an icon and a text block listing the item's fields, with the
 * icon loaded through the shared NetworkCenter image loader. The adapter keeps the list reference
 * given to setItems and reads it on every count and row request. getView reuses a recycled row by
 * taking its ViewHolder from the view tag, which the holder sets on its own root when created,
 * then rebinds that holder to the item at the position.
 */
package com.obvanix.sdk.channel.platform.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private List<GoodsItem> items;


    private final Context mContext;

    public ProductAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view asks for no rows until setItems supplies
        // one.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the order of the current list rather than the
        // items themselves.
        return position;
    }

    public List<GoodsItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (contentView == null) {
            viewHolder = new ViewHolder(mContext);
            contentView = viewHolder.getRootView();
        } else {
            // The holder's constructor tags its root view with itself, so any row this adapter
            // created yields its holder here.
            viewHolder = (ViewHolder) contentView.getTag();
        }

        viewHolder.bindView(items.get(position));

        return contentView;
    }

    public void setItems(List<GoodsItem> items) {
        // The list is kept by reference, and this method raises no data-change notification.
        this.items = items;
    }


    private static class ViewHolder {
        private RelativeLayout rootView;
        ImageView iv_icon;
        TextView tv_text;

        public ViewHolder(Context context) {
            rootView = new RelativeLayout(context);
            rootView.setGravity(Gravity.CENTER);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            iv_icon = new ImageView(context);
            iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rootView.addView(iv_icon);

            tv_text = new TextView(context);
            tv_text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_text.setGravity(Gravity.CENTER);
            tv_text.setTextSize(12);
            rootView.addView(tv_text);

            // This tag is what lets getView recover the holder when the row is recycled.
            rootView.setTag(this);
        }

        public void bindView(GoodsItem data) {
            // The platform default app icon is passed for both image resource arguments of the
            // listener.
            ImageLoader.ImageListener imageListener = com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.ImageLoader.getImageListener(iv_icon,
                    android.R.mipmap.sym_def_app_icon, android.R.mipmap.sym_def_app_icon);

            NetworkCenter.getInstance().getImageLoader().get(data.getGoodsIcon(), imageListener);

            // Builds six labelled lines joined by newlines; for example, an item with id 7 and
            // price 99 gives text that starts "id:7" and contains the line "Price:99".
            String des = "id:" + data.getGoodsId();
            des += "\nRid:" + data.getGoodsRegisterId();
            des += "\nname:" + data.getGoodsName();
            des += "\nPrice:" + data.getGoodsPrice();
            des += "\nDes:" + data.getGoodsDescribe();
            des += "\nNum:" + data.getGoodsNumber();
            tv_text.setText(des);
        }

        public View getRootView() {
            return rootView;
        }

    }
}
