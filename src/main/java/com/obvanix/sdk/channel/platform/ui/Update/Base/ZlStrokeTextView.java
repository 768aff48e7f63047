/*
 * Draws outlined text by keeping a hidden second TextView that mirrors this view's text, measure,
 * layout and layout params, but paints with a stroke-only paint, and drawing it underneath the
 * normal fill text. The stroke colour and font setters only store their values; they take effect
 * when init runs, at construction and again in setExText. Text changed through plain setText is
 * copied to the outline view on the next measure pass.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

//继承TextView并重写onDraw()方法
public class ZlStrokeTextView extends TextView {

    private Context mSupperContext;
    private TextView borderText = null;
    private Typeface mCustomFont = null;
    public int nStrokeTextColor;

    public ZlStrokeTextView(Context context) {
        super(context);
        mSupperContext = context;
        borderText = new TextView(context);
        init();
    }

    public ZlStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSupperContext = context;
        borderText = new TextView(context, attrs);
        init();
    }

    public ZlStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSupperContext = context;
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the outline view's paint to a 5-pixel stroke; colour, typeface and gravity are read
     * from the fields now, so later changes wait until init runs again.
     */
    public void init() {
        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(5);//设置描边宽度
        tp.setStyle(Paint.Style.STROKE);//对文字只描边
        if (mCustomFont != null) {
            borderText.setTypeface(mCustomFont);
        }

        borderText.setTextColor(nStrokeTextColor);//设置描边颜色
        borderText.setGravity(getGravity());//设置对齐方式
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the filled glyphs from super.onDraw cover the inner half
        // of the stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same bounds as this view so the outline sits exactly on the fill text.
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tt = borderText.getText();
        // Keeps the outline text in step when the text was changed directly through setText.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs so both views wrap the text identically.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCustomFont(Typeface customFont) {
        mCustomFont = customFont;
    }

    public void setExText(CharSequence exText) {
        setText(exText);
        borderText.setText(exText);
        init();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    public void setStrokeTextColor(int color) {
        nStrokeTextColor = color;
    }
}
