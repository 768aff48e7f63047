/*
 * Drives a countdown on a TextView: each tick makes the view unclickable and shows the prefix plus
 * the remaining whole seconds, and finishing restores the end text, color and background and makes
 * it clickable again. The setters only store state that onTick and onFinish read later, so
 * setPdView must be called before start(), because both callbacks use the view outside their try
 * blocks.
 */
package com.obvanix.utils.PDUtils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

public class PDCountTime extends CountDownTimer {

    private TextView btn;
    private String endStr;
    /**
     * Zero means "not set", so a color value of 0 is never applied to the view.
     */
    private int normalColor=0,timingColor=0;
    /**
     * A null drawable means the callbacks leave the current background unchanged.
     */
    private Drawable nowmalDrawable=null,timingDrawable=null;
    private String preStr="";
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public PDCountTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setPdView(TextView v){
        btn=v;
    }
    public void setEndText(String s){
        endStr=s;
    }
    public void setPdViewBackground(Drawable nordrawable, Drawable timingdrawable){
        nowmalDrawable=nordrawable;
        timingDrawable=timingdrawable;
    }
    public void setNormalColor(int color){
        normalColor=color;
    }
    public void setTimingColor(int color){
        timingColor=color;
    }
    public void setOnTickTextPre(String text){
        // Null or empty text is ignored and the previous prefix is kept, which starts as "".
        if(!TextUtils.isEmpty(text)){
            preStr=text;
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
        try{
            Log.e("vvv","onTick======"+millisUntilFinished);
            if(timingColor!=0){
                btn.setTextColor(timingColor);
            }
            if(timingDrawable!=null){
                btn.setBackground(timingDrawable);
            }
        }catch (Exception e){e.printStackTrace();}
        btn.setClickable(false);
        // Integer division truncates, so 4999 ms left with prefix "Resend" shows "Resend(4s)".
        btn.setText(preStr+"("+millisUntilFinished/1000+"s)");
    }

    @Override
    public void onFinish() {
        try{
            Log.e("vvv","onFinish======");
            if(normalColor!=0){
                btn.setTextColor(normalColor);
            }
            if(nowmalDrawable!=null){
                btn.setBackground(nowmalDrawable);
            }
        }catch (Exception e){e.printStackTrace();}
        btn.setText(endStr);
        btn.setClickable(true);
    }
}
