/*
 * Wraps a list footer made of a progress bar and a text line, with four calls that switch it
 * between loading, hidden, error and no-more-data states. Only loadingData shows the progress bar
 * again. After errorMsg or noMoreDate it stays hidden until loadingData runs.
 */
package com.minotra.sharedme.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minotra.yrpiao.R;

public class FootView {
	private Context mContext;
	private View footView;
	private TextView mActionText;
	private ProgressBar mProgressBar;
	
	
	@SuppressLint("InflateParams")
	public FootView(Context mContext){
		this.mContext = mContext;
		// The footer is inflated without a parent, so the caller must add the view from getLayout
		// to its own container.
		footView = LayoutInflater.from(mContext).inflate(R.layout.view_foot_loading,null);
		mActionText = (TextView) footView.findViewById(R.id.action_text);
		mProgressBar = (ProgressBar)footView.findViewById(R.id.progressBar2);
	}
	
	public View getLayout(){
		return footView;
	}
	
	public void loadingData(){
		footView.setVisibility(View.VISIBLE);
		footView.findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
		((TextView) footView.findViewById(R.id.action_text)).setText(mContext.getString(R.string.hint_data_loading));
	}
	
	public void noDate(){
		footView.setVisibility(View.GONE);
	}
	
	public void errorMsg(String errorMsg){
		footView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mActionText.setText(errorMsg);
	}
	
	public void noMoreDate(){
		footView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mActionText.setText(mContext.getString(R.string.hint_data_nomore));
	}
}
