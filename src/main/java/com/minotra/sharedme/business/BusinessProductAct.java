/*
 * Shows a store's product pictures in a paged grid and fetches each page with a POST to
 * "app.store.productpiclist". PagingUtlity holds the pictures loaded so far and supplies the page
 * size and page number for each request. When it reports that more rows are wanted, it calls
 * getData again, so each page is appended to the same list. Tapping a cell passes the whole loaded
 * list, plus the tapped position, to BusinessFocusImageAct.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.adapter.BusinessProductAdapter;
import com.minotra.sharedme.bean.BusinessDetail_ProductPic;
import com.minotra.sharedme.bean.impl.SwitchImage;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class BusinessProductAct extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewAnno(id=R.id.list)
	public GridView mListView;
	
	public PagingUtlity<BusinessDetail_ProductPic> mPagingUtlity;
	
	private BusinessProductAdapter mAdapter;
	
	private Context mContext;
	
	public static final String PRODUCTS = "Products";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		addView(R.layout.act_businessproducts);
		setTitle("产品图册");
		
		mAdapter = new BusinessProductAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		// The pager must exist before the first getData call, because getData reads the page size
		// and request page from it. Only onMore triggers a fetch; the refresh and no-more
		// callbacks do nothing.
		mPagingUtlity = new PagingUtlity<BusinessDetail_ProductPic>(mContext, mListView, mAdapter, new PagingUtlity.PagingListener() {
			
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
		// Loads the first page; later pages come through onMore.
		getData();
	}
	
	/**
	 * 获取产品图册列表
	 */
	public void getData(){
		showLoadingDialog();
		HttpClent<ArrayList<BusinessDetail_ProductPic>> client = new HttpClent<ArrayList<BusinessDetail_ProductPic>>(this.getApplicationContext());
		client.setUrlPath("app.store.productpiclist");
		// The store id comes from the launching intent's "id" extra, and -1 is sent when that
		// extra is absent.
		client.addParam("store_id", String.valueOf(getIntent().getIntExtra("id", -1)));
		client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
		client.addParam("curpage", String.valueOf(mPagingUtlity.getRequestPage()));
		client.addNode("product_pic_list", BusinessDetail_ProductPic.class);
		client.addNode("curpage", Integer.class);
		client.addNode("totalpage", Integer.class);
		
		Logger.d(client.mParams.toString());
		
		client.setHttpCallBack(new HttpCallBack<ArrayList<BusinessDetail_ProductPic>>() {

			@Override
			public void onSuccess(ArrayList<BusinessDetail_ProductPic> m, Object... objects) {
				mPagingUtlity.addData(m);
				// objects[1] is parsed as the total page count, which the pager uses to decide
				// whether more pages remain.
				mPagingUtlity.setTotalPage(Integer.parseInt(objects[1].toString()));
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				// Failure still reports to the pager, with null in place of a page.
				mPagingUtlity.addData(null);
				showToast("加载失败");
			}

			@Override
			public void onFinish() {
				// Closes the dialog opened at the start of getData.
				closeLoadingDialog();
			}
		});
		client.sendPostRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent mIntent = new Intent(mContext, BusinessFocusImageAct.class);
		ArrayList<SwitchImage> imageList = new ArrayList<SwitchImage>();
		// BusinessDetail_ProductPic items are added to a SwitchImage list, so the viewer receives
		// every loaded picture, not only the tapped one.
		imageList.addAll(mPagingUtlity.getList());
		mIntent.putExtra(BusinessFocusImageAct.FOCUSES, imageList);
		// The grid position becomes the viewer's start index, so tapping the third cell opens at
		// index 2.
		mIntent.putExtra(BusinessFocusImageAct.INDEX, arg2);
		startActivity(mIntent);
	}
}
