/*
 * Adapter for the grid of extra login options: one view per PDMoreLoginBeans, recycling views
 * through a ViewHolder and resolving the icon and label from resource names held in each bean.
 */
package com.obvanix.pd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.ArrayList;

/**
 * 更多登录方式GridView适配器：图标和名称按资源名查找
 */
public class MyGridViewAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Activity context;
    /**
     * 更多登录方式集合
     */
    private ArrayList<PDMoreLoginBeans> list;

    /**
     * The list is kept without copying and must not be null, because getCount and getView read it
     * directly.
     */
    public MyGridViewAdapter(Activity context, ArrayList<PDMoreLoginBeans> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the views once per new view; recycled views reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("pd_sdk_morelogin_grid_item", context), null);
            holder.icon = (ImageView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_morelogin_item_icon"));
            holder.name = (TextView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_morelogin_item_name"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PDMoreLoginBeans bean = list.get(position);
        // 找不到图标资源时不显示图片，找不到名称资源时显示登录方式名
        int iconId = bean.getLoginIcon() == null ? 0 : ResourcesUtil.getDrawable(bean.getLoginIcon());
        // Setting 0 clears the image, so a recycled view does not keep the previous item's icon.
        holder.icon.setImageResource(iconId);
        int nameId = bean.getLoginDisplayName() == null ? 0 : ResourcesUtil.getString(bean.getLoginDisplayName());
        if (nameId != 0) {
            holder.name.setText(nameId);
        } else {
            holder.name.setText(bean.getLoginName());
        }
        return convertView;
    }

    /**
     * Holds the looked-up views of one grid cell.
     */
    private class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
