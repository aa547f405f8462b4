/*
 * Shows Wish entries in the shared goods-card row layout, filling its fields with a thumbnail, the
 * name, the play time, the hall with SKU, and the location. getView inflates or recycles a row,
 * binds it and then tags the icon with the row position. The shared click listener passes that
 * position to OnClickIconListener.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Wish;
import com.minotra.yrpiao.R;

public class MineWishListAdapter extends LibAdapter<Wish> {
    
    LibImageLoader libImageLoader;
    DisplayImageOptions mImageCardOptions;

    private OnClickIconListener mIconListener;
    
    public interface OnClickIconListener {
        void onClickIcon(int postion);
    }
    
    public MineWishListAdapter(Context context, OnClickIconListener listener) {
        super(context);
        mIconListener = listener;
        libImageLoader = LibImageLoader.getInstance();
        mImageCardOptions = getCardImageOptions();
    }

    /**
     * Depends on the Integer position that getView stores on the icon's tag.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mIconListener != null) {
                mIconListener.onClickIcon((Integer) v.getTag());
            }
        }
    };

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
            // The listener is attached once at inflation; recycled rows keep it.
            holder.icon.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        // This must follow every bind so a recycled row's icon reports the position it now shows.
        holder.icon.setTag(position);
        return convertView;
    }

    private void bindData(Wish goods, ViewHolder holder) {
        // The fields hold different data than their ids suggest: name goes to store_name,
        // play_time to the date field and location to the status field.
        libImageLoader.displayImage(goods.thumb, holder.icon, mImageCardOptions);
        holder.store_name.setText(goods.name);
        holder.date.setText(goods.play_time);
        // Hall and SKU share one line, separated by two spaces, so "Hall 3" and "A12" give "Hall 3
        // A12".
        holder.name.setText(goods.play_hall +"  " + goods.sku);
        holder.status.setText(goods.location);
    }

    public static DisplayImageOptions getCardImageOptions() {
        // Disk caching is on, and the default card drawable is shown while loading, after a
        // failure and for an empty URI.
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
