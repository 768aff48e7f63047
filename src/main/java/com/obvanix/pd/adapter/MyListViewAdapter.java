/*
 * Feeds a dropdown of saved login accounts, where each row shows the account string, an icon
 * chosen by the account's type code, an elapsed-time label and a delete button. The adapter reads
 * a list it holds by reference and recycles row views through a ViewHolder kept as the view's tag.
 * Delete clicks go to a caller-supplied deleteLisenter along with the row position. One reference
 * time, currentDate, is taken at construction and refreshed by setList and updateAccountTime, so
 * every row measures its age against the same instant until the next refresh.
 */
package com.obvanix.pd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.utils.PDUtils.CommonDateUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.util.Date;
import java.util.List;

/**
 * 登录界面Spinner菜单Item适配器,可自定义删除
 */
public class MyListViewAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 用于显示的帐号数据集合
     */
    private List<PdAccBean> list;
    /**
     * 删除接口回调
     */
    private deleteLisenter deleteAccount;

    /**
     * Reference instant for every row's time label. Rows bound between refreshes all compare
     * against it, so their labels only advance when setList or updateAccountTime replaces it.
     */
    private Date currentDate;

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param list          用于显示的帐号数据集合
     * @param deleteAccount 删除接口回调
     */
    public MyListViewAdapter(Context context, List<PdAccBean> list, deleteLisenter deleteAccount) {
        super();
        this.context = context;
        this.list = list;
        this.deleteAccount = deleteAccount;
        this.currentDate = new Date();
    }

    @Override
    public int getCount() {
        // The list must not be null here or in getItem and getView, because each dereferences it
        // without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after an item is removed the ids of all later rows
        // shift down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse. The layout is inflated once, its
        // four child views are looked up and kept in a holder on the view's tag, and reused rows
        // then skip these lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_spinner_item", context), null);
            holder.account = (TextView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_account"));
            holder.accountTime = (TextView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_account_time"));
            holder.delete = (ImageView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_user_spinner_delete"));
            holder.type = (ImageView) convertView.findViewById(ResourcesUtil.getId("pd_sdk_dialog_spinner_item_adapter"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int pdAccount = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_down");
        int pdGp = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_down");
        int pdFb = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_down");
        int pdEm = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_down");
        int pdHw = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_hw_down");
        int pdn = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_down");
        int pdLi = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_down");
        int pdTw = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_down");
        int pdKk = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_down");
        // Picks the type icon by exact string match on the account type. For example,
        // "kakao_acc_type" selects the kakao drawable, while a null type or an unmatched code such
        // as "xx" falls back to the generic account icon.
        if (list.get(position).getAccountType() != null) {
            if ("fb_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdFb);
            } else if ("gp_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdGp);
            } else if ("cu_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdAccount);
            } else if ("em_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdEm);
            } else if ("na_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdn);
            } else if ("li_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdLi);
            } else if ("tw_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdTw);
            } else if ("hw_acc_type".equals(list.get(position).getAccountType())) {
                holder.type.setImageResource(pdHw);
            } else if("kakao_acc_type".equals(list.get(position).getAccountType())){
                holder.type.setImageResource(pdKk);
            }else {
                holder.type.setImageResource(pdAccount);
            }
        } else {
            holder.type.setImageResource(pdAccount);
        }
        holder.account.setText(list.get(position).getmAcc());
        // When the inflated layout has no view with that id, findViewById returned null and the
        // time label step is skipped.
        if (holder.accountTime != null) {
            holder.accountTime.setText(" " + CommonDateUtils.calculateWithCurrentTime(context, currentDate, list.get(position).getmTimeStamp()));
        }
        // A fresh listener is attached on every bind and captures this call's position, so a
        // recycled row reports its current index rather than the one it was first built for. With
        // no callback, no listener is set.
        if (deleteAccount != null) {
            /**
             * 删除事件回调类
             */
            class deleteOnclickLisenter implements View.OnClickListener {
                @Override
                public void onClick(View view) {
                    if (deleteAccount != null) {
                        deleteAccount.deleteAccount(view, position);
                    }
                }
            }
            deleteOnclickLisenter lisenter = new deleteOnclickLisenter();
            holder.delete.setOnClickListener(lisenter);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView account;
        TextView accountTime;
        ImageView delete;
        ImageView type;
    }

    /**
     * 删除回调接口
     */
    public interface deleteLisenter {
        /**
         * Receives the clicked delete view and the row position. The adapter does not remove the
         * item itself, so the caller changes the data and passes it back through setList.
         */
        void deleteAccount(View view, int position);
    }

    /**
     * Stores the given list as is, resets the reference time, then asks the list view to redraw.
     */
    public void setList(List<PdAccBean> list) {
        this.list = list;
        currentDate = new Date();
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows against a fresh current time without touching the data, so the elapsed
     * labels move forward.
     */
    public void updateAccountTime(){
        currentDate = new Date();
        notifyDataSetChanged();

    }

}
