/*
 * Shows Address entries in the shared goods-card row layout: an address icon, the first name, the
 * first address line and the last name. getView inflates or recycles a row, binds it through
 * bindData and then tags the icon with the row position. A single click listener reads that
 * position and reports icon taps to OnClickIconListener. setEdit toggles a trailing indicator on
 * the address line and refreshes the list only when the flag actually changes.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Address;
import com.minotra.yrpiao.R;

public class MineAddressListAdapter extends LibAdapter<Address> {
    
    LibImageLoader libImageLoader;
    DisplayImageOptions mImageCardOptions;

    private OnClickIconListener mIconListener;
    
    public interface OnClickIconListener {
        void onClickIcon(int postion);
    }
    
    public MineAddressListAdapter(Context context, OnClickIconListener listener) {
        super(context);
        mIconListener = listener;
        libImageLoader = LibImageLoader.getInstance();
        mImageCardOptions = getCardImageOptions();
    }

    /**
     * One listener is shared by all rows and depends on the icon's tag holding the row position as
     * an Integer, which getView sets.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mIconListener != null) {
                mIconListener.onClickIcon((Integer) v.getTag());
            }
        }
    };
    
    private boolean isEdit = false;
    /**
     * The refresh is skipped when the flag is unchanged, so visible rows are not rebound for
     * nothing.
     */
    public void setEdit(boolean isEdit) {
        if(this.isEdit !=isEdit){
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.mine_goods_card, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date_textview);
            holder.status = (TextView) convertView.findViewById(R.id.status_textview);
            // The listener is attached only at inflation; recycled rows keep it.
            holder.icon.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        // This is set after every bind so a recycled icon reports its new position rather than the
        // one it had when inflated.
        holder.icon.setTag(position);
        return convertView;
    }

    private void bindData(Address address, ViewHolder holder) {
        // The icon is the fixed address drawable with padding, not an image from the loader.
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yr_mine_address));
        holder.icon.setPadding(10, 25, 10, 25);
        holder.store_name.setText(address.firstname);
        holder.name.setText(address.address_1);
        holder.date.setText(address.lastname);
        // The status text and the compound drawable below are reset on each bind because a
        // recycled row may still hold values from another item.
        holder.status.setText("");
        if (isEdit) {
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.yr_more);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the bounds stay empty and the indicator does not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.name.setCompoundDrawables(null, null, drawable, null);
        }else {
            holder.name.setCompoundDrawables(null, null, null, null);
        }
    }

    public static DisplayImageOptions getCardImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.icon_default_card)
                .showImageOnFail(R.drawable.icon_default_card)
                .showImageOnLoading(R.drawable.icon_default_card)
                .build();
        return options;
    }

    class ViewHolder {
        ImageView icon;
        TextView store_name;
        TextView name;
        TextView date;
        TextView status;
    }

}
