/*
 * Shows a full-screen splash as a short sequence of fading images, then hands control on through
 * endSplash. Two settings read through PropertiesUtil drive it: one decides whether the splash is
 * shown at all, the other sets the expected orientation. When the current orientation differs,
 * onCreate requests the configured one. Up to three drawables are then looked up by name and
 * played one after another, each fading in over two seconds.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obvanix.sdk.channel.platform.interfaces.SplashAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.util.ArrayList;

/**
 * 启动页流程： 1.onCreate
 * 直接设置全屏,横竖屏方向跟游戏一致：根据SDK配置文件的“屏幕方向”字段进行控制
 * 2.如果SDK配置文件“屏幕方向配置”中，判断是否和游戏一致,不一致直接setRequestedOrientation 3.动画
 * 
 */

public abstract class PlatformSplashActivity extends	PdPlatformBaseActivity implements SplashAccessible {
	private ImageView imageView;
	/**
	 * Each prefix gets an index from 1 to 3 appended to form a drawable resource name.
	 */
	private static final String SPLASH_VERTICAL_DRAWABLE_PREFIX_NAME = "platform_sdk_splash_vertical_0";
	private static final String SPLASH_HORIZONTAL_DRAWABLE_PREFIX_NAME = "platform_sdk_splash_horizontal_0";
	private Configuration mConfiguration;
	private static final String MAINACTIVITY_NAME = "com.obvanix.sdk.platform.content.MainActivity";

	private ArrayList<Integer> mdrawableids;
	/**
	 * Index of the image now shown; the animation listener advances it.
	 */
	private int i = 0;
	private String TAG = "SPLASH";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// back is ignored while the splash is shown
	}

	private void initView() {

		imageView = (ImageView) findViewById(getResources().getIdentifier(
				"pd_platform_splash", "id", getPackageName()));
		mConfiguration = getResources().getConfiguration();
		// Nothing changes when the current and the configured orientation agree. Otherwise the
		// configured one is requested, which may cause the activity to be recreated.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE
				&& isLandscape()
				|| mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT
				&& !isLandscape()) {
			PlatformLog.d("splash do not change orientation ！");
			return;
		} else {
			PlatformLog.d("change orientation splash！");
			setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 需要切换
		}
	}

	private void initAnimation() {
		mdrawableids = new ArrayList<Integer>();
		mdrawableids.clear();
		// Names that do not resolve give id 0 and are skipped. For example, if only the images
		// ending in 1 and 3 exist, two frames are played.
		for (int i = 1; i <= 3; i++) {
			int drawableid = 0;
			// The horizontal set is used only when both the current and the configured orientation
			// are landscape; every other case uses the vertical set.
			if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE
					&& isLandscape()) {
				drawableid = getResources().getIdentifier(
						SPLASH_HORIZONTAL_DRAWABLE_PREFIX_NAME + i, "drawable",
						getPackageName());
			} else {
				drawableid = getResources().getIdentifier(
						SPLASH_VERTICAL_DRAWABLE_PREFIX_NAME + i, "drawable",
						getPackageName());
			}
			if (drawableid != 0) {
				mdrawableids.add(drawableid);
			}
		}
		// With no images found, the splash ends at once.
		if (mdrawableids.size() == 0) {
			endSplash();
		} else {
			startAnimation();
			PlatformLog.d("开始动画，一共有" + mdrawableids.size() + "个动画");

		}
	}

	public String getSplash_Screen_flag() {
		return PropertiesUtil.getCommPro(this, "splash_screen_flag");
	}

	public String getScreen_orientation() {
		return PropertiesUtil.getCommPro(this, "screen_orientation");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformLog.d("splash！onCreate -> start");
		final int splash = getResources().getIdentifier("pd_platform_splash",
				"layout", getPackageName());

		// Must come before setContentView; the non-splash branch never sets content at all.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 全屏模式
		checksplashflag();
		if (!isSplash()) { // 进入下一个页面
			endSplash();
		} else {
			initSplash();
			setContentView(splash);
			initView();
			initAnimation();
			PlatformLog.d("splash！onCreate -> stop");
		}
	}

	private void checksplashflag() {


	}

	/**
	 * A missing flag counts as shown. Otherwise only the exact string "1" shows the splash.
	 */
	private boolean isSplash() {
		boolean result;
		String drawFlag = getSplash_Screen_flag();
		result = drawFlag == null ? true : false;
		if (result) {
			Log.e("PlatformSplashActivity", "Splash_Screen_flag is null!");
		} else {
			result = drawFlag.equals("1") ? true : false;
		}

		return result;
	}

	/**
	 * A missing value counts as landscape. Otherwise only the exact string "6" means landscape.
	 */
	private boolean isLandscape() {
		boolean result;
		String orientation = getScreen_orientation();
		result = orientation == null ? true : false;
		if (result) {
			Log.e("PlatformSplashActivity", "screen_orientation is null!");
		} else {
			result = orientation.equals("6") ? true : false;
		}

		return result;
	}

	/**
	 * Plays a two-second fade from transparent to opaque on the current image. When a fade ends, i
	 * is advanced and the next image is played, until i reaches the list size. With three images
	 * this gives about six seconds before endSplash.
	 */
	private void startAnimation() {
		imageView.setImageResource(mdrawableids.get(i));
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(2000);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				i++;
				if (i == mdrawableids.size()) {
					endSplash();
				} else {
					startAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		imageView.setAnimation(anim);
		anim.start();
	}


}
