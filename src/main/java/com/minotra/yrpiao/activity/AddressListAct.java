/*
 * Shows the signed-in user's delivery addresses in a paged pull-to-refresh list, in one of two
 * modes set by the is_select_address extra. In select mode a tap marks the address as default on
 * the server and returns RESULT_OK, and the edit button toggles isEdit so that taps open the
 * editor instead. Otherwise isEdit stays true and the right button adds a new address. Editing and
 * adding go through EditAddressAct with request code 4096, and a RESULT_OK reply reloads page one.
 * getData feeds the adapter through PagingUtlity, and a long-press deletion removes a row only
 * after the server confirms it.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.MineAddressListAdapter;
import com.minotra.sharedme.bean.Address;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressListAct extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@ViewAnno(id = R.id.list)
	public PullToRefreshListView mCardListView;
	private MineAddressListAdapter mCardAdapter;
	public LoadingView mLoadingView;
	private PagingUtlity<Address> mPagingUtlity;
	/**
	 * True means a tap opens the editor; false means a tap selects the address, and only select
	 * mode ever starts it false.
	 */
	boolean isEdit = false;
	boolean isSelectAddres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		addView(R.layout.yr_act_order_list);

		isSelectAddres = getIntent().getBooleanExtra("is_select_address", false);

		btnRight2.setTextColor(Color.WHITE);
		btnRight1.setTextColor(Color.WHITE);

		// In select mode btnRight1 starts blank and shows its add label only while editing;
		// outside select mode btnRight2 is the add button and btnRight1 stays blank.
		if (isSelectAddres) {
			btnRight2.setText("编辑");
			btnRight1.setText("");
		} else {
			btnRight2.setText("新增");
			btnRight1.setText("");
			isEdit = true;
		}

		init();

		getData(true);
	}

	@Override
	protected void btnright1Click() {
		// The empty Address makes EditAddressAct take its address-extra branch, where the blank
		// contact field is then filled with the user's mobile.
		Address address = new Address();
		Intent intent = new Intent(AddressListAct.this, EditAddressAct.class);
		intent.putExtra("address", address);
		startActivityForResult(intent, 4096);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void btnright2Click() {

		if (isSelectAddres) {
			isEdit = !isEdit;

			if (isEdit) {
				btnRight2.setText("完成");
				btnRight1.setText("新增");
			} else {
				btnRight2.setText("编辑");
				btnRight1.setText("");
			}

			mCardAdapter.setEdit(isEdit);
		} else {

			Address address = new Address();
			Intent intent = new Intent(AddressListAct.this, EditAddressAct.class);
			intent.putExtra("address", address);
			startActivityForResult(intent, 4096);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the editor, leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 4096) {
				getData(true);
			}
		}
	}

	private void init() {
		setTitle("收货地址");
		mCardAdapter = new MineAddressListAdapter(this, new MineAddressListAdapter.OnClickIconListener() {

			@Override
			public void onClickIcon(int position) {
			}

		});
		// Pushes the starting mode into the adapter; btnright2Click keeps the two in step
		// afterwards.
		mCardAdapter.setEdit(isEdit);

		mCardListView.setAdapter(mCardAdapter);
		mCardListView.setOnItemClickListener(this);
		mCardListView.getRefreshableView().setOnItemLongClickListener(this);
		// PagingUtlity drives pull-down refresh and scroll-to-end loading: onRefreshing asks for
		// page one, onMore asks for the next page it tracks, and noMore needs no action here.
		mPagingUtlity = new PagingUtlity<Address>(this, mCardListView, mCardAdapter, new PagingUtlity.PagingListener() {

			@Override
			public void onRefreshing() {
				getData(true);
			}

			@Override
			public void onMore() {
				getData(false);
			}

			@Override
			public void noMore() {

			}
		}, 1000);

		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		// Tapping the tip on the loading or error view retries from page one.
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

			@Override
			public void onTouchTip() {
				getData(true);

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The pull-to-refresh list counts its header views in position, so they are subtracted to
		// get the adapter index; with one header, a tap at position 1 reads item 0.
		final int _position = position - mCardListView.getRefreshableView().getHeaderViewsCount();
		if (isEdit) {
			Intent intent = new Intent(this, EditAddressAct.class);
			intent.putExtra("address", mCardAdapter.getItem(_position));
			startActivityForResult(intent, 4096);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			selectAddress(mCardAdapter.getItem(_position));

		}

	}

	/**
	 * Marks the address as default on the server. On success it returns RESULT_OK to the caller
	 * and closes. Failure shows a toast, and the dialog closes through onFinish.
	 */
	private void selectAddress(Address address) {

		if (checkIsLogIn()) {

			HttpClent<String> clent = new HttpClent<String>(getApplicationContext());
			clent.setUrlPath("cart/defAddress");

			clent.addParam("address_id", address.address_id);
			clent.addParam("cid", AppContext.user.user_id);
			clent.addParam("token", AppContext.user.sso_token);

			clent.addNode("data", String.class);
			clent.setHttpCallBack(new HttpCallBack<String>() {

				@Override
				public void onSuccess(String m, Object... objects) {

					setResult(RESULT_OK);
					finish();

				}

				@Override
				public void onFinish() {
					closeLoadingDialog();
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					if (e != null) {
						showToast("网络不给力，请稍后重试");
					} else {
						showToast(failureInfo);
					}
				}
			});
			clent.sendPostRequest();
			showLoadingDialog("正在更新信息，请稍候...");
		}

	}

	private void getData(final boolean isRefresh) {
		if (checkIsLogIn()) {
			// The full-screen loading view appears only when no rows exist yet, so pulling to
			// refresh an already filled list keeps the rows visible.
			if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
				mLoadingView.showLoadingView("数据加载中...");
			}
			Log.v("lp", "getData()");
			HttpClent<ArrayList<Address>> client = new HttpClent<ArrayList<Address>>(getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("cart/addresses");

			client.addParam("cid", AppContext.user.user_id);
			client.addParam("token", AppContext.user.sso_token);
			// A refresh always asks for page 1; a load-more asks PagingUtlity for the page it
			// expects next.
			client.addParam("curpage", isRefresh ? "1" : String.valueOf(mPagingUtlity.getRequestPage()));
			client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));

			client.setHttpCallBack(new HttpCallBack<ArrayList<Address>>() {

				@Override
				public void onSuccess(ArrayList<Address> m, Object... objects) {

					if (isRefresh) {
						// Paging state is reset only after a refresh reply arrives, so a failed
						// refresh never reaches this reset.
						mPagingUtlity.init();
					}
					if (m != null && m.size() > 0) {
						mPagingUtlity.addData(m);
						// Index 0 follows the addNode order after the address list: totalpage.
						mPagingUtlity.setTotalPage(Integer.parseInt(objects[0].toString()));
						mLoadingView.showFinish();
					} else {
						// An empty page after earlier pages leaves the list alone; the empty
						// message appears only when nothing is shown at all.
						if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
							mLoadingView.showMessageView("您还没有设置收货地址");
						}
					}
				}

				@Override
				public void onFinish() {
					mCardListView.onRefreshComplete();
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					if (e != null) {
						mLoadingView.showErrorView("网络不给力，点击重新加载");
					} else {
						mLoadingView.showErrorView(failureInfo);
					}

				}
			});
			client.addNode("address", Address.class);
			client.addNode("totalpage", Integer.class);
			client.addNode("curpage", Integer.class);
			client.addNode("totalnum", Integer.class);
			client.sendPostRequest();

		}

	}

	private void delGoodsCard(final Address goods) {
		if (checkIsLogIn()) {
			showWaitingDialog("正在删除收藏...");
			HttpClent<String> client = new HttpClent<String>(getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("cart/removeAddress");

			client.addParam("cid", AppContext.user.user_id);
			client.addParam("token", AppContext.user.sso_token);
			client.addParam("address_id", goods.address_id);

			client.setGenericClass(String.class);
			client.setHttpCallBack(new HttpCallBack<String>() {

				@Override
				public void onSuccess(String m, Object... objects) {
					// The row is removed only after the server confirms, and the empty message
					// shows once the last row is gone.
					mCardAdapter.removeItem(goods);
					showToast("删除成功");
					if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
						mLoadingView.showMessageView("无收藏票");
					}
				}

				@Override
				public void onFinish() {
					closeWaitingDialog();
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					showToast(failureInfo);

				}
			});
			client.addNode("message", String.class);
			client.sendPostRequest();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is fixed before the dialog opens and captured for the confirm callback;
		// returning true consumes the long press so onItemClick does not also fire.
		final int _position = position - mCardListView.getRefreshableView().getHeaderViewsCount();
		final FreeDialog mDialog = new FreeDialog(this);
		mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {

			@Override
			public void onCallBack() {
				delGoodsCard(mCardAdapter.getItem(_position));
			}
		});
		mDialog.show();
		return true;
	}
}
