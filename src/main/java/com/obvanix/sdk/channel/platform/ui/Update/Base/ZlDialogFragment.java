package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * 更新对话框基类：子类在自己的onCreateView中加载布局并依次调用initView、initData、initEvent，
 * 样式由子类的newInstance通过setStyle设置。
 */
public abstract class ZlDialogFragment extends DialogFragment {

    // 初始化view
    protected abstract void initView(View view);

    // 初始化数据
    protected abstract void initData();

    // 设置监听
    protected abstract void initEvent();
}
