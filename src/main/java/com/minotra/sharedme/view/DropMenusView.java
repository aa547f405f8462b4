/*
 * Builds a row of dropdown header buttons, one per Menus entry, each followed by a one-pixel
 * divider. With fewer than five entries the row is a plain LinearLayout; otherwise it sits inside
 * a HorizontalScrollView so it can scroll. Tapping a header opens a full-screen PopupWindow
 * holding a CategoryList that is handed that header's Menus object. When the list reports
 * onSelected(), the header text is rebuilt from the same object's mState1 and mState2, the popup
 * closes, and the listener's onSelect() runs. mStates is filled with defaultIndex for each entry
 * and is only returned by getStates.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多级标题动态变化类
 * 
 */
public class DropMenusView {

	public interface onSelectListener {
		public void onSelect(int oneGroupPosition, int twoGroupPosition);
		public void onSelect();
	}

	public static class Menu {
		public String id;
		public String name;

		public Menu(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * mState1 indexes mMenu1 and also keys mMenu2. mState2 indexes the list at
	 * mMenu2.get(mState1), and -1 means the header shows the first-level name.
	 */
	public static class Menus {
		public int mState1 = 0;
		public ArrayList<Menu> mMenu1 = new ArrayList<Menu>();
		public int mState2 = -1;
		public HashMap<Integer, List<Menu>> mMenu2 = new HashMap<Integer, List<Menu>>();
	}

	private Context mContext;
	private List<Menus> mMenuItems;
	private List<Integer> mStates;
	private List<AlwaysMarqueeTextView> mMenuViews;
	private onSelectListener mListener;
	/**
	 * init reads this once, in the constructor, and applies it as an sp text size.
	 */
	private int menuTextSize = 15;
	private int defaultIndex = 0;
	private ViewGroup mParentView;
	/**
	 * showMenu replaces this on every call, so the dismiss handlers always act on the popup most
	 * recently shown.
	 */
	PopupWindow pop;

	public DropMenusView(Context context, List<Menus> items, onSelectListener listener) {
		this.mContext = context;
		this.mMenuItems = items;
		
		mStates = new ArrayList<Integer>();
		for (int i = 0; i < items.size(); i++) {
			mStates.add(defaultIndex);
		}
		mMenuViews = new ArrayList<AlwaysMarqueeTextView>();
		this.mListener = listener;
		init();
	}

	private void init() {
		LinearLayout.LayoutParams mBtnLayoutParams;
		LinearLayout.LayoutParams mViewParams;
		ViewGroup tempView = null;
		// At five or more entries, the buttons go into an inner LinearLayout wrapped by the scroll
		// view, and getView returns the scroll view.
		if (mMenuItems.size() < 5) {
			mParentView = new LinearLayout(mContext);
			mParentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tempView = mParentView;
		} else {
			HorizontalScrollView mHorizontalScrollView = new HorizontalScrollView(mContext);
			mHorizontalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mParentView = mHorizontalScrollView;
			LinearLayout mLinearLayout = new LinearLayout(mContext);
			mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mHorizontalScrollView.addView(mLinearLayout);
			tempView = mLinearLayout;
		}

		for (int i = 0; i < mMenuItems.size(); i++) {
			AlwaysMarqueeTextView mButton = new AlwaysMarqueeTextView(mContext);
			// The tag is the index into mMenuItems and mMenuViews that the click handler passes to
			// showMenu.
			mButton.setTag(i);
			Menus current = mMenuItems.get(i);
			// The starting text follows the same choice as onSelected: the second-level name when
			// mState2 is not -1, otherwise the first-level name.
			if (current.mState2 != -1)
				mButton.setText(current.mMenu2.get(current.mState1).get(current.mState2).name);
			else
				mButton.setText(current.mMenu1.get(current.mState1).name);
			mButton.setGravity(Gravity.CENTER);
			mButton.setTextColor(mContext.getResources().getColor(R.color.text_black));
			mButton.setBackgroundResource(android.R.color.white);
			int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dropmenu_text_padding);
			mButton.setPadding(padding, padding * 2, padding, padding * 2);
			mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
			Drawable nextDrawable = mContext.getResources().getDrawable(R.drawable.icon_dropdown);
			nextDrawable.setBounds(0, 0, nextDrawable.getMinimumWidth(), nextDrawable.getMinimumHeight());
			mButton.setCompoundDrawables(null, null, nextDrawable, null);
			// Zero width with weight 1 gives each header an equal share of the row's width.
			mBtnLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mBtnLayoutParams.weight = 1;
			mButton.setLayoutParams(mBtnLayoutParams);
			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showMenu((Integer) v.getTag(), v);

				}
			});
			mMenuViews.add(mButton);
			tempView.addView(mButton);

			// A divider follows every button, including the last.
			View mLineView = new View(mContext);
			mViewParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
			mLineView.setBackgroundResource(R.color.line_gray);
			mLineView.setLayoutParams(mViewParams);
			tempView.addView(mLineView);
		}
	}

	public View getView() {
		return mParentView;
	}

	private void showMenu(final int position, View v) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_category_list, null);
		// Passing true makes the popup focusable, and the background drawable lets it close on a
		// touch outside.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// Measuring here makes the arrow's measured width and height available before the popup is
		// shown, for its padding and the vertical offset.
		view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// A tap on the popup's outer layout closes it.
		View mView = view.findViewById(R.id.layout);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The left padding puts the arrow's centre under the header's centre. For a header at x
		// 300 that is 200 wide, and an arrow 20 wide, the padding is 300 + 100 - 10 = 390.
		arrow.setPadding(location[0] + v.getWidth() / 2 - arrow.getMeasuredWidth() / 2, 0, 0, 0);

		CategoryList mListView = (CategoryList) view.findViewById(R.id.categorylist);

		mListView.init(new CategoryList.Listener() {

			@Override
			public void onSelected() {
				Menus mMenus = mMenuItems.get(position);
				String str;
				// This reads mState1 and mState2 from the Menus object handed to the list. The
				// second-level name is used only when mState2 is not -1 and mMenu2 has a non-empty
				// list for mState1.
				if (mMenus.mState2 != -1 && mMenus.mMenu2 != null && mMenus.mMenu2.get(mMenus.mState1) != null && !mMenus.mMenu2.get(mMenus.mState1).isEmpty()) {
					str = mMenus.mMenu2.get(mMenus.mState1).get(mMenus.mState2).name;
				} else {
					str = mMenus.mMenu1.get(mMenus.mState1).name;
				}
				mMenuViews.get(position).setText(str);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				// mListener is called without a null check, so a listener must be supplied to the
				// constructor.
				mListener.onSelect();
			}

			@Override
			public void onSelected(int postion) {

			}

			// This overload only shows a short toast of the two names, separated by a colon.
			@Override
			public void onSelected(Menu menu, Menu menu2) {
				Toast.makeText(mContext, menu.name + ":" + menu2.name, Toast.LENGTH_SHORT).show();
			}
		}, mMenuItems.get(position));

		// The negative offset lifts the popup by the arrow's height, so the arrow overlaps the
		// header's bottom edge.
		pop.showAsDropDown(v, 0, -arrow.getMeasuredHeight());
	}

	/**
	 * The returned list is the internal one, so changes made by the caller are visible here.
	 */
	public List<Integer> getStates() {
		return mStates;
	}

	public void setMenuTextSize(int dimensionPixelSize) {
		menuTextSize = dimensionPixelSize;
	}

}
