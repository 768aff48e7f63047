/*
 * Test purchase screen. It loads the product list from the network into a three-column grid. When
 * an item is tapped, it creates an order for that item and passes the returned order id to the
 * channel's pay call. launchActivity stores the game info in a static field for the instance it
 * starts. A progress dialog covers each request, and cancelling the dialog cancels the requests
 * made for this activity.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.ui.adapter.ProductAdapter;

public class ProductTestActivity extends PdPlatformBaseActivity implements
		OnNetworkCallBack, AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private ProductAdapter productAdapter;
	private Button btn_history;
	private ProgressDialog progressDialog;
	/**
	 * Static so launchActivity can hand the value to the instance it starts; each later launch
	 * overwrites it.
	 */
	private static ChannelGameInfo mGameInfo;
	private Button btn_close;

	public static void launchActivity(Activity activity,
			ChannelGameInfo gameInfo) {
		mGameInfo = gameInfo;
		activity.startActivity(new Intent(activity, ProductTestActivity.class));
	}

	@Override
	public void onClick(View v) {
		if (v == btn_close) {
			this.finish();
		} else if (v == btn_history) {
			PlatformChannel.payHistoryActivity(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(InstanceCore.getConfig().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// finish only schedules the close, so the layout and the product request below still run.
		if (mGameInfo == null) {
			this.finish();
		}
		LinearLayout llContanier = new LinearLayout(this);
		llContanier.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		llContanier.setOrientation(LinearLayout.VERTICAL);
		gridView = new GridView(this);
		// Zero-weighted WRAP_CONTENT height with weight 1 lets the grid take all the height the
		// button row leaves.
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnItemClickListener(this);
		llContanier.addView(gridView);

		LinearLayout llButton = new LinearLayout(this);
		llButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		btn_history = new Button(this);
		// Extra row width is split 3 to 1 between history and close. Close is added first, so it
		// sits on the left.
		btn_history.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f));
		btn_history.setText("购买历史");
		btn_close = new Button(this);
		btn_close.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		btn_close.setText("关闭");

		llButton.addView(btn_close);
		llButton.addView(btn_history);
		btn_close.setOnClickListener(this);
		btn_history.setOnClickListener(this);

		llContanier.addView(llButton);

		setContentView(llContanier);

		productAdapter = new ProductAdapter(this);
		gridView.setAdapter(productAdapter);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog, for example with the back key, cancels the pending requests for
		// this activity.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				NetworkPlatform.getInstance().cancelRequest(
						ProductTestActivity.this);
			}
		});
		// Results arrive through the onHandler callbacks below, which tell requests apart by the
		// NetworkAction carried in HandleStatus.particular.
		NetworkPlatform.getInstance().requestProductList(this);
		progressDialog.show();
	}

	@Override
	public void onHandlerError(Object[] parameter, HandleStatus status,
			Object obj, HandleError errbody) {
		NetworkAction action = (NetworkAction) status.particular;
		switch (action) {
		case PRODUCT_LIST: {
			// For a failed product list request, the text of obj is shown as a long toast.
			Toast.makeText(this, obj.toString(), Toast.LENGTH_LONG).show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onHandlerFinish(Object[] parameter, HandleStatus status) {
		NetworkAction action = (NetworkAction) status.particular;
		switch (action) {
		case PRODUCT_LIST: {
			// The finish callback closes the dialog after both success and failure.
			progressDialog.dismiss();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onHandlerResult(Object[] parameter, HandleStatus status,
			Object obj) {
		NetworkAction action = (NetworkAction) status.particular;
		switch (action) {
		case PRODUCT_LIST: {
			// On success obj is expected to be a GoodsList, and its data replaces the adapter's
			// items.
			GoodsList goodsList = (GoodsList) obj;
			productAdapter.setItems(goodsList.getData());
			productAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		progressDialog.show();
		// The position indexes straight into the adapter's current item list.
		final GoodsItem goodsItem = (GoodsItem) productAdapter.getItems().get(
				position);
		NetworkPlatform.getInstance().requestCreateOrder(mGameInfo, goodsItem,
				null, "", new OnCreateOrderCallBack() {

					@Override
					public void onSuccess(String id, String extra) {
						// The id returned by order creation is passed, with the tapped item, to
						// the channel's pay call.
						InstanceCore.getChannelAccessible().pay(
								ProductTestActivity.this, id, goodsItem);
					}

					@Override
					public void onFinish() {
						// Dismissing in onFinish closes the dialog whether the order succeeded or
						// failed.
						progressDialog.dismiss();
					}

					@Override
					public void onFailed(String msg, String extra) {
						Toast.makeText(ProductTestActivity.this,
								"创建订单失败：" + msg, Toast.LENGTH_LONG).show();
					}
				});
	}

}
