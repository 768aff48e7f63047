/*
 * Draws text over a copy of a bitmap: the source is redrawn into a new RGB_565 bitmap of the same
 * size, a product name and a game name are drawn horizontally centered at heights taken from the
 * image height, and a bracketed text is drawn in red at a fixed spot. The fields hold the current
 * size and position, so createBitmap works in a set order for each line: measure the text, call
 * paddingTop or padding to place it, then draw.
 */
package com.obvanix.utils.PDUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Code
{

	// 验证码第一个编号高度
	private int padding_top;

	// 读取验证码的字体基准长度
	private int BasicWidth = 112;

	private int width;

	private int widthTop;

	private int widthBttom;

	private int height;

	// 板块左横坐标
	private int padding_left;

	private void padding()
	{
		// Centers the measured text: on a 720-wide image, text 200 pixels wide starts at 360 - 100
		// = 260. The baseline is set 20 pixels below half the height.
		padding_left = (int) (width / 2 - widthBttom / 2);
		padding_top = height / 2 + 20;

	}

	private void paddingTop()
	{
		padding_left = (int) (width / 2 - widthTop / 2);
		// The baseline is a third of the height plus 40, so on a 1280-high image it is 426 + 40 =
		// 466, above the second line.
		padding_top = height / 3 + 40;
	}

	public Bitmap createBitmap(String pdProductNameID, Bitmap bitmap, String pdGameName, String topText)
	{

		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// RGB_565 keeps no alpha, so transparent parts of the source lose their transparency.
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBitmap);
		Paint mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height),
				mPaint);

		// 显示的产品名
		Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		mPaint1.setTextSize(50);

		Rect rect = new Rect();
		mPaint1.getTextBounds(pdProductNameID, 0, pdProductNameID.length(), rect);

		widthTop = rect.width();

		// 设置头部居中
		paddingTop();
		canvas.drawText(pdProductNameID, padding_left, padding_top, mPaint1);

		// 名字
		Rect rect1 = new Rect();
		mPaint1.getTextBounds(pdGameName, 0, pdGameName.length(), rect1);
		widthBttom = rect1.width();
		padding();
		canvas.drawText(pdGameName, padding_left, padding_top, mPaint1);

		// 中括号
		Rect rect12 = new Rect();
		StringBuilder s = new StringBuilder();
		s.append("[").append(topText).append("]");
		mPaint1.getTextBounds(s.toString(), 0, s.toString().length(), rect12);

		// 解析字符串,在文字长度大于112时 缩小文字
		Float Scli = 1.0f;
		// Each pass cuts the horizontal scale by 0.8, sets the size to 40 and measures again,
		// until the bracketed text is narrower than 112; text 150 wide at size 50 comes out at
		// roughly 150 * 0.8 * 0.8 = 96 after one pass.
		while (rect12.width() >= BasicWidth)
		{
			Scli = Scli * 0.8f;
			mPaint1.setTextScaleX(Scli);
			mPaint1.setTextSize(40);
			mPaint1.getTextBounds(s.toString(), 0, s.toString().length(), rect12);
		}
		mPaint1.setColor(Color.RED);
		// Unlike the two centered lines, this text is placed at fixed coordinates whatever the
		// bitmap size.
		canvas.drawText(s.toString(), 121, 585, mPaint1);
		canvas.save();

		canvas.restore();

		return newBitmap;
	}

}
