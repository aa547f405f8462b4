/*
 * A list adapter for store comments with two modes, chosen by the action passed to the
 * constructor. ACTION_COMMENTS uses the plain comment layout with a date-only timestamp and no
 * delete button. ACTION_MYCOMMENTS uses the my-comments layout, shows the store name and a
 * month/day/time timestamp, and adds a delete button that reports the comment's aa_id to a
 * DeleteListener. The static bindData does the binding from bare views, so callers outside this
 * adapter can use it too.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.BusinessDetail_Comment;
import com.minotra.sharedme.business.BusinessCommentAct;
import com.minotra.yrpiao.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessCommentAdapter extends LibAdapter<BusinessDetail_Comment> {
	LibImageLoader libImageLoader = LibImageLoader.getInstance();
	DisplayImageOptions mImageOptions = BusinessAdapter.getDisplayImageOptions();
	private int action;
	/**
	 * Read when each row is bound, so a listener set after rows are drawn only reaches rows bound
	 * later.
	 */
	public DeleteListener mListener;
	public BusinessCommentAdapter(Context mContext,int action) {
		super(mContext);
		this.action = action;
	}
	
	public void setDelListener(DeleteListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
		// Every row in one adapter uses the same layout, so recycled views always match the
		// current action.
		switch (action) {
		case BusinessCommentAct.ACTION_COMMENTS:
			convertView = View.inflate(mContext, R.layout.item_buinessdetail_comment, null);
			break;
		case BusinessCommentAct.ACTION_MYCOMMENTS:
			convertView = View.inflate(mContext, R.layout.item_buinessdetail_my_comment, null);
			break;
		}
			convertView.setTag(holder);
			
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
			holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.score);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			holder.comment_del = (TextView) convertView.findViewById(R.id.comment_del);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(position, holder);
		return convertView;
	}

	private void bindData(int position, ViewHolder holder) {
		bindData(mContext, getItem(position),action, holder.mRatingBar,
				holder.username, holder.score_text, holder.comment, holder.addtime,holder.store_name,holder.comment_del,mListener);
	}

	/**
	 * Fills the given views from one comment for the given action. Only the views that action uses
	 * need to be set up: store_name is left untouched in ACTION_COMMENTS.
	 */
	public static void bindData(final Context mContext,
			final BusinessDetail_Comment mBusiness, final int action,RatingBar mRatingBar,
			TextView username, TextView score_text, TextView comment, TextView addtime,TextView store_name,TextView store_del,final DeleteListener mListner) {
		score_text.setText(mBusiness.score+"分");
		comment.setText(mBusiness.comment);
		switch (action) {
		case BusinessCommentAct.ACTION_COMMENTS:
			store_del.setVisibility(View.GONE);
			try {
				// add_time is given in seconds
				DateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
				addtime.setText(mFormat.format(new Date(Long.parseLong(mBusiness.add_time) * 1000)));
			} catch (Exception e) {
				addtime.setText(mBusiness.add_time);
			}
			username.setText(mBusiness.getUser_name());
			break;
		case BusinessCommentAct.ACTION_MYCOMMENTS:
			store_del.setVisibility(View.VISIBLE);
			// The click handler captures this row's comment and the listener passed in, so a tap
			// deletes by the aa_id of the row it was bound with.
			store_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListner != null) {
						mListner.onDel(mBusiness.aa_id);
					}
				}
			});
			username.setText(mBusiness.user_name);
			store_name.setText(mBusiness.store_name);
			try {
				DateFormat mFormat = new SimpleDateFormat("MM dd HH:mm");
				addtime.setText(mFormat.format(new Date(Long.parseLong(mBusiness.add_time) * 1000)));
			} catch (Exception e) {
				addtime.setText(mBusiness.add_time);
			}
			break;
		}
		// The rating bar is set from the same score as the text shown above it, in both modes.
		mRatingBar.setRating(mBusiness.score);
	}

	class ViewHolder {
		ImageView img;
		TextView store_name;
		TextView score_text;
		RatingBar mRatingBar;
		TextView username;
		TextView addtime;
		TextView comment;
		TextView comment_del;
	}
	
	/**
	 * Told the id of a comment whose delete button was tapped. The adapter does not remove the row
	 * itself.
	 */
	public interface DeleteListener {
		public void onDel(String id);
	}
}
