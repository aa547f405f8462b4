/*
 * Shows MineOrderInfo entries in the shared goods-card row layout: product image and name, order
 * date, quantity with total, and status. getView inflates or recycles a row, binds it through
 * bindData and tags the icon with its position. The shared click listener passes that position to
 * OnClickIconListener. getCardImageOptions supplies the loader settings, including the placeholder
 * image.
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
import com.minotra.sharedme.bean.MineOrderInfo;
import com.minotra.yrpiao.R;

public class MineOrderListAdapter extends LibAdapter<MineOrderInfo> {
    
    LibImageLoader libImageLoader;
    DisplayImageOptions mImageCardOptions;

    private OnClickIconListener mIconListener;
    
    public interface OnClickIconListener {
        void onClickIcon(int postion);
    }
    
    public MineOrderListAdapter(Context context, OnClickIconListener listener) {
        super(context);
        mIconListener = listener;
        libImageLoader = LibImageLoader.getInstance();
        mImageCardOptions = getCardImageOptions();
    }

    /**
     * All rows share this listener; the cast to Integer depends on getView having stored the
     * position on the icon.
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
            holder.icon.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        // This is set after bindData on every call so a recycled row reports its current position.
        holder.icon.setTag(position);
        return convertView;
    }

    private void bindData(MineOrderInfo goods, ViewHolder holder) {
        // With no order_products, the row's fields are cleared.
        if (goods.order_products!=null) {
            // The image and product name come from order_products, while the date, total and
            // status come from the order itself.
            libImageLoader.displayImage(goods.order_products.image, holder.icon, mImageCardOptions);
            holder.store_name.setText(goods.order_products.name);
            holder.date.setText(goods.date_added);
            // The name field holds the quantity, a fixed unit label and the order total. For
            // example, quantity 2 and total "90" give "2 张   90".
            holder.name.setText(goods.order_products.quantity + " 张   "+ goods.total);
            holder.status.setText(goods.status);
        } else {
            // A null URI makes the loader show the empty-URI image, the default card drawable,
            // which replaces any picture left from a recycled row.
            libImageLoader.displayImage(null, holder.icon, mImageCardOptions);
            holder.store_name.setText("");
            holder.date.setText("");
            holder.name.setText("");
            holder.status.setText("");
        }
        
        
    }

    public static DisplayImageOptions getCardImageOptions() {
        // Disk caching is on, and one default card drawable covers loading, failure and an empty
        // URI.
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
