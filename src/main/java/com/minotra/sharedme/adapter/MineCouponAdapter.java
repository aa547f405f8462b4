/*
 * Shows Goods entries as coupon rows with a loaded picture, store name, goods name and a validity
 * line, and reports icon taps by row position to OnClickIconListener. The binding follows the card
 * list except for the coupon layout, the extra validity text and the coupon placeholder drawable
 * supplied by getCouponImageOptions.
 */
package com.minotra.sharedme.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.DisplayImageOptions;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.view.BackgroundImageSpan;
import com.minotra.yrpiao.R;

public class MineCouponAdapter extends LibAdapter<Goods> {
    
    LibImageLoader libImageLoader;
    DisplayImageOptions mImageCouponOptions;

    private OnClickIconListener mIconListener;
    
    public interface OnClickIconListener {
        void onClickIcon(int postion);
    }
    
    public MineCouponAdapter(Context context, OnClickIconListener listener) {
        super(context);
        mIconListener = listener;
        libImageLoader = LibImageLoader.getInstance();
        mImageCouponOptions = getCouponImageOptions();
    }
    
    /**
     * Reads the row position from the tapped icon's tag, which getView sets as an Integer after
     * each bind.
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
                    R.layout.mine_goods_coupon, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.valid = (TextView) convertView.findViewById(R.id.valid);
            holder.icon.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        // The tag is refreshed on every call so a recycled row's icon reports its current
        // position.
        holder.icon.setTag(position);
        return convertView;
    }

    private void bindData(Goods goods, ViewHolder holder) {
        libImageLoader.displayImage(goods.pic_url, holder.icon, mImageCouponOptions);
        holder.store_name.setText(goods.store_name);
        
        String goods_name = goods.getGoodsName();
        
        // With no goods_name parts, the plain text from getGoodsName is shown without spans.
        if (goods.goods_name!=null) {
            SpannableString msp=new SpannableString(goods_name);
            int size = goods.goods_name.size();
            // start is the running character offset. It must follow getGoodsName's text exactly,
            // which holds when that text is the parts joined in order.
            int start = 0;
            for (int i = 0; i < size; i++) {
                int length = goods.goods_name.get(i).length();
                // Every odd-indexed part that is not empty is highlighted. For example, with parts
                // "A", "10%", "B", i = 1 gives start 1 and length 3, so the span covers [1, 4).
                if (i%2==1 && length!=0) {
                  msp.setSpan(new ForegroundColorSpan(0xffFF00FF),start,start + length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  msp.setSpan(new BackgroundImageSpan(mContext,R.drawable.bg_goodsname_tip),start, (start + length),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                }
                start = start+length;
              }
            holder.name.setText(msp);
        }else {
            holder.name.setText(goods_name);
        }
        
        // The validity line is the coupon_vaild string resource formatted with expire_start and
        // expire_end as its two arguments.
        holder.valid.setText(mContext.getString(R.string.coupon_vaild, goods.expire_start,goods.expire_end));
    }

    public static DisplayImageOptions getCouponImageOptions() {
        // Disk caching is on, and the default coupon drawable is shown while loading, after a
        // failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.icon_default_coupon)
                .showImageOnFail(R.drawable.icon_default_coupon)
                .showImageOnLoading(R.drawable.icon_default_coupon)
                .build();
        return options;
    }

    class ViewHolder {
        ImageView icon;
        TextView store_name;
        TextView name;
        TextView valid;
    }

}
