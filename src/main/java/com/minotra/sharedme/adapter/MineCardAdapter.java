/*
 * Shows Goods entries as card rows with a loaded picture, store name and goods name, and reports
 * icon taps by row position to OnClickIconListener. bindData builds the name text. When goods_name
 * parts are present, every second part gets a color span and a background image span.
 * getCardImageOptions supplies the loader options used for each picture.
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

public class MineCardAdapter extends LibAdapter<Goods> {
    
    LibImageLoader libImageLoader;
    DisplayImageOptions mImageCardOptions;

    private OnClickIconListener mIconListener;
    
    public interface OnClickIconListener {
        void onClickIcon(int postion);
    }

    public MineCardAdapter(Context context, OnClickIconListener listener) {
        super(context);
        mIconListener = listener;
        libImageLoader = LibImageLoader.getInstance();
        mImageCardOptions = getCardImageOptions();
    }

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
            // The listener is attached once per inflated row; the position it reports comes from
            // the tag that getView refreshes.
            holder.icon.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        holder.icon.setTag(position);
        return convertView;
    }

    private void bindData(Goods goods, ViewHolder holder) {
        libImageLoader.displayImage(goods.pic_url, holder.icon, mImageCardOptions);
        
        String goods_name = goods.getGoodsName();
        
        // The span offsets are a running sum of the part lengths, so they match the text only if
        // getGoodsName returns the parts joined in list order.
        if (goods.goods_name!=null) {
            SpannableString msp=new SpannableString(goods_name);
            int size = goods.goods_name.size();
            int start = 0;
            for (int i = 0; i < size; i++) {
                int length = goods.goods_name.get(i).length();
                // Odd-indexed parts are highlighted. For example, parts "Buy ", "2", " now" give
                // start 4 and length 1 at i = 1, so the span covers [4, 5). Empty parts are
                // skipped because they would give an empty span.
                if (i%2==1 && length!=0) {
                  msp.setSpan(new ForegroundColorSpan(0xffFF00FF),start,start + length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  msp.setSpan(new BackgroundImageSpan(mContext,R.drawable.bg_goodsname_tip),start, (start + length),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
                }
                // start moves past every part, whether it was highlighted or not.
                start = start+length;
              }
            holder.name.setText(msp);
        }else {
            holder.name.setText(goods_name);
        }
        
        holder.store_name.setText(goods.store_name);
    }

    public static DisplayImageOptions getCardImageOptions() {
        // Disk caching is on, and the same default card drawable is shown while loading, after a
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
    }

}
