/*
 * Shows a paged list of comments loaded by POST, either for one store or for the current user,
 * chosen by the ACTION extra in onCreate. onCreate sets the url and adapter and, in personal mode,
 * delete and item-click handlers, then builds the PagingUtlity that calls getData for each further
 * page. onResume resets paging and reloads the first page, so the list is fetched fresh whenever
 * the screen returns. getData feeds results into the pager and moves the LoadingView between
 * loading, empty, error and finished states.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.BusinessCommentAdapter;
import com.minotra.sharedme.bean.BusinessDetail_Comment;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class BusinessCommentAct extends BaseActivity {

	private Context mContext;
	@ViewAnno(id = R.id.list)
	public ListView mListView;

	/**
	 * Built in onCreate, which the Activity lifecycle runs before onResume, so it exists before
	 * getData first reads it.
	 */
	public PagingUtlity<BusinessDetail_Comment> mPagingUtlity;

	public LoadingView mLoadingView;

	private BusinessCommentAdapter mAdapter;
	public static final String ACTION = "ACTION";
	public static final int ACTION_COMMENTS = 0;
	public static final int ACTION_MYCOMMENTS = 1;
	/**
	 * Message for an empty list; it stays empty in store mode, so an empty store list shows a
	 * blank message view.
	 */
	public String nullTip = "";
	/**
	 * Server method name that getData sends, set per mode in onCreate.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		addView(R.layout.act_business_commentlist);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		// Tapping the error or empty tip retries the same request.
		mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

			@Override
			public void onTouchTip() {
				getData();
			}
		});

		// Only values 0 and 1 set url and mAdapter; with no extra at all, store comments are
		// shown.
		switch (getIntent().getIntExtra(ACTION, ACTION_COMMENTS)) {
		case ACTION_COMMENTS:
			btnRight2.setText("我要点评");
			setTitle(getString(R.string.title_business_comment));
			url = "app.comment.get";
			mAdapter = new BusinessCommentAdapter(mContext, ACTION_COMMENTS);
			break;
		case ACTION_MYCOMMENTS:
			setTitle(getString(R.string.title_business_mycomment));
			nullTip = "您还没有点评过的商户";
			url = "app.comment.personal";
			mAdapter = new BusinessCommentAdapter(mContext, ACTION_MYCOMMENTS);
			
			mAdapter.setDelListener(new BusinessCommentAdapter.DeleteListener() {
				
				@Override
				public void onDel(final String commentId) {
					// The dialog is created once and reused for later deletions, with its confirm
					// callback replaced each time.
					if (mDialog == null) {
						mDialog = new FreeDialog(mContext);
					}
					mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
					mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {

						@Override
						public void onCallBack() {
							HttpClent<Object> mClient = new HttpClent<Object>(mContext);
							mClient.setUrlPath("app.comment.del");
							// commentId is sent as the comment id to delete.
							mClient.addParam("aa_id", commentId);
							mClient.setHttpCallBack(new HttpCallBack<Object>() {

								@Override
								public void onSuccess(Object m,Object... objects) {
									// After a delete, paging is reset and the list reloaded from
									// the first page so the removed item disappears.
									mPagingUtlity.init();
									getData();
								}

								@Override
								public void onFinish() {
									
								}

								@Override
								public void onFailure(Throwable e, String failureInfo) {
									showToast(failureInfo);
								}
							});
							mClient.sendPostRequest();
						}
					});
					mDialog.show();
				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					BusinessDetail_Comment _item = mAdapter.getItem(position);
					if (_item != null) {
						// store_id must be a numeric string, as Integer.valueOf throws otherwise.
						IntentUtility.toBusinessDetail(BusinessCommentAct.this, Integer.valueOf(_item.store_id));
					}
				}
			});
			break;
		}
		

		mListView.setAdapter(mAdapter);

		mPagingUtlity = new PagingUtlity<BusinessDetail_Comment>(mContext, mListView, mAdapter, new PagingUtlity.PagingListener() {

			@Override
			public void onRefreshing() {
			}

			@Override
			public void onMore() {
				getData();
			}

			@Override
			public void noMore() {

			}
		});
	}

	@Override
	protected void onResume() {
		mPagingUtlity.init();
		getData();
		super.onResume();
	}

	public void getData() {
		// The full loading view only covers an empty list, so loading a later page keeps the shown
		// rows visible.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mLoadingView.showLoadingView("数据加载中...");
		}
		HttpClent<ArrayList<BusinessDetail_Comment>> client = new HttpClent<ArrayList<BusinessDetail_Comment>>(
				getApplicationContext());
		client.setLogTag("lp");
		client.setUrlPath(url);
		// Sends -1 as store_id when the intent has no id extra.
		client.addParam("store_id", String.valueOf(getIntent().getIntExtra("id", -1)));
		client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
		client.addParam("curpage", String.valueOf(mPagingUtlity.getRequestPage()));
		client.addNode("list", BusinessDetail_Comment.class);
		client.addNode("curpage", Integer.class);
		client.addNode("totalpage", Integer.class);

		client.setHttpCallBack(new HttpCallBack<ArrayList<BusinessDetail_Comment>>() {

			@Override
			public void onSuccess(ArrayList<BusinessDetail_Comment> m, Object... objects) {
				if (m == null || m.isEmpty()) {
					// An empty page after earlier pages leaves the list as it is; the empty
					// message only appears when nothing is listed.
					if (mAdapter == null || mAdapter.getCount() == 0) {
						mLoadingView.showMessageView(nullTip);
					}
				} else {
					mPagingUtlity.addData(m);
					// The second extra value is parsed as the total page count; a non-numeric
					// value makes parseInt throw.
					mPagingUtlity.setTotalPage(Integer.parseInt(objects[1].toString()));
					mLoadingView.showFinish();
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				// A thrown error gets a generic network message; otherwise the server's failure
				// text is shown.
				if (e != null) {
					mLoadingView.showErrorView("网络不给力，点击重新加载");
				} else {
					mLoadingView.showErrorView(failureInfo);
				}
			}
		});
		client.sendPostRequest();
	}

	@Override
	protected void btnright2Click() {
		// Opens the comment form only if checekUser passes, handing on the same store id; the
		// parent handler runs either way.
		if (BusinessListAct.checekUser(mContext)) {
			Intent mIntent = new Intent(mContext, BusinessSendCommentAct.class);
			mIntent.putExtra("id", getIntent().getIntExtra("id", -1));
			startActivity(mIntent);
		}
		super.btnright2Click();
	}

	FreeDialog mDialog;
}
