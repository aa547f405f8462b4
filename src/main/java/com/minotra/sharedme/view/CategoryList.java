/*
 * Two-level menu picker. The group list shows mMenus.mMenu1, and the child list shows
 * mMenus.mMenu2.get(group), so mMenu2 must be indexed in the same order as mMenu1. The committed
 * choice is kept in mMenus.mState1 (group) and mState2 (child, or -1 for none), and the caller's
 * Menus object carries it, so calling init again restores the highlights. Tapping a group with no
 * children commits it at once. Tapping a group that has children only shows them, and the choice
 * is committed when a child is tapped. Only the no-argument onSelected() is called by the code
 * here. init looks up its lists with findViewById, so it must run after the layout's children
 * exist.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minotra.sharedme.view.DropMenusView.Menu;
import com.minotra.sharedme.view.DropMenusView.Menus;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryList extends LinearLayout {

    private Context context;
    private Listener listener;
    private GroupAdapter mGroupAdapter;
    private ChildAdapter adapter;
    private ListView groupListView;
    private ListView childListView;
    private Menus mMenus;
    /**
     * The group highlighted right now. It can differ from the committed mMenus.mState1 until a
     * child is tapped.
     */
    private int parentPosition = 0;

    public interface Listener {

        public void onSelected(int group);

        public void onSelected(Menu group, Menu child);

        public void onSelected();

    }

    public CategoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init(Listener listener, Menus mMenu) {
        this.listener = listener;
        this.mMenus = mMenu;
        groupListView = (ListView) findViewById(R.id.list_group);
        groupListView.setCacheColorHint(0);
        mGroupAdapter = new GroupAdapter();
        groupListView.setAdapter(mGroupAdapter);

        childListView = (ListView) findViewById(R.id.list_child);
        // With no child data, the child list is hidden and adapter stays null. Group clicks then
        // always take the branch that commits at once, so adapter is never used.
        if (mMenu.mMenu2 == null || mMenu.mMenu2.isEmpty()) {
            childListView.setVisibility(View.GONE);
        } else {
            adapter = new ChildAdapter();
            childListView.setAdapter(adapter);
            // The child list starts out showing the children of the saved group, mState1.
            adapter.setCategoryList(getChilds(mMenu.mState1));
            if (mMenu.mState2 != -1) {
                adapter.setmCurSelectPosition(mMenu.mState2);
            }
            adapter.notifyDataSetChanged();
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parentPosition is read when the click happens, so the committed group is the
                    // one highlighted at that moment, not the one from init.
                    CategoryList.this.mMenus.mState1 = parentPosition;
                    CategoryList.this.mMenus.mState2 = position;
                    adapter.setmCurSelectPosition(position);
                    adapter.notifyDataSetChanged();
                    CategoryList.this.listener.onSelected();

                }
            });
            childListView.setVisibility(View.VISIBLE);
        }

        // init 状态
        parentPosition = mMenu.mState1;

        mGroupAdapter.setmCurSelectPosition(parentPosition);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parentPosition = position;
                mGroupAdapter.setmCurSelectPosition(parentPosition);
                mGroupAdapter.notifyDataSetChanged();
                // 处理孩子的
                if (mMenus.mMenu2 == null || mMenus.mMenu2.isEmpty()
                        || mMenus.mMenu2.get(parentPosition) == null
                        || mMenus.mMenu2.get(parentPosition).isEmpty()) {
                    CategoryList.this.mMenus.mState1 = parentPosition;
                    CategoryList.this.mMenus.mState2 = -1;
                    CategoryList.this.listener.onSelected();
                } else {
                    List<Menu> childs = getChilds(position);
                    adapter.setCategoryList(childs);

                    // The child highlight is restored only when returning to the committed group.
                    // Example: mState1 2 and mState2 3; tapping group 0 shows its children with
                    // nothing highlighted, and tapping group 2 again highlights child 3.
                    if (mMenus.mState1 == parentPosition && mMenus.mState2 != -1) {
                        adapter.setmCurSelectPosition(mMenus.mState2);
                    } else {
                        adapter.setmCurSelectPosition(-1);
                    }
                    adapter.notifyDataSetChanged();
                }

            };
        });
    }

    /**
     * Indexes mMenu2 by group position. A position past the end of mMenu2 throws.
     */
    private List<Menu> getChilds(int position) {
        return mMenus.mMenu2.get(position);
    }

    /**
     * 更新Item ui
     * 
     * @param imgView item tag
     * @param isSelected tag select
     */
    private void upDateItemUi(ImageView imgView, boolean isSelected) {
        // INVISIBLE keeps the tag's space in the row, so the text does not shift when the
        // selection changes.
        if (isSelected) {
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 
     * @Description: 一级目录(Menu(GroupName))
     */
    class GroupAdapter extends BaseAdapter {

        /**
         * Starts at 0, so the first group is highlighted until init sets the saved group.
         */
        private int mCurSelectPosition = 0;

        @Override
        public int getCount() {
            return mMenus.mMenu1.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenus.mMenu1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (item == null) {
                item = ((LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_categary, null);
                holder = new ViewHolder();
                holder.textView = (TextView) item.findViewById(R.id.title);
                holder.imgView = (ImageView) item.findViewById(R.id.img_tag);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) item.getTag();
            }

            Menu group = mMenus.mMenu1.get(position);
            holder.textView.setText(group.name);

            if (position == mCurSelectPosition) {
                item.setBackgroundColor(getResources().getColor(R.color.item_categry));
                upDateItemUi(holder.imgView, true);
            } else {
                item.setBackgroundColor(getResources().getColor(android.R.color.white));
                upDateItemUi(holder.imgView, false);
            }
            return item;
        }

        public int getmCurSelectPosition() {
            return mCurSelectPosition;
        }

        public void setmCurSelectPosition(int mCurSelectPosition) {
            this.mCurSelectPosition = mCurSelectPosition;
        }
    }

    class ChildAdapter extends BaseAdapter {

        private List<Menu> categoryList = new ArrayList<Menu>();

        /**
         * -1 means no child is highlighted, so no position matches.
         */
        private int mCurSelectPosition = -1;

        public int getmCurSelectPosition() {
            return mCurSelectPosition;
        }

        public void setmCurSelectPosition(int mCurSelectPosition) {
            this.mCurSelectPosition = mCurSelectPosition;
        }

        public List<Menu> getCategoryList() {
            return categoryList;
        }

        /**
         * Stores the list reference as given. Callers call notifyDataSetChanged afterwards to
         * redraw.
         */
        public void setCategoryList(List<Menu> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            ViewHolder holder = null;
            if (item == null) {
                item = ((LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_categary, null);
                holder = new ViewHolder();
                holder.textView = (TextView) item.findViewById(R.id.title);
                holder.imgView = (ImageView) item.findViewById(R.id.img_tag);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) item.getTag();
            }
            holder.textView.setText(categoryList.get(position).name);
            if (position == mCurSelectPosition) {
                item.setBackgroundColor(getResources().getColor(R.color.item_categry));
                upDateItemUi(holder.imgView, true);
            } else {
                item.setBackgroundColor(getResources().getColor(android.R.color.white));
                upDateItemUi(holder.imgView, false);
            }
            return item;
        }

    }

    private class ViewHolder {
        public TextView textView;
        public ImageView imgView;
    }
}
