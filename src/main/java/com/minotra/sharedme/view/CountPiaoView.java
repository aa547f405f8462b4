/*
 * Quantity stepper that shows a count and its total price. Both buttons and setData update count,
 * then setUIData raises count to at least 1, shows count and count times price, and reports them
 * to the callback. setData fires the callback too when one is already set, so setCallback must
 * come first if the starting values should be reported.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.minotra.yrpiao.R;

public class CountPiaoView extends FrameLayout {
    private Context mContext;
    private AutofitTextView count_textview;
    private AutofitTextView price_textview;
    private Button incone;
    private Button decone;
    private int count;
    private float price;
    private ICountPiaoCallback callback;

    public CountPiaoView(Context context) {
        this(context, null);
    }

    public CountPiaoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountPiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the inflated views children of this
        // FrameLayout, which lets the findViewById calls below find them.
        inflater.inflate(R.layout.yr_countpiao_view, this, true);
        this.count_textview = (AutofitTextView) findViewById(R.id.count_textview);
        this.price_textview = (AutofitTextView) findViewById(R.id.price_textview);
        incone = (Button) findViewById(R.id.incone_button);
        decone = (Button) findViewById(R.id.decone_button);
        incone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                count++;
                setUIData();
            }
        });
        decone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // At count 1 this goes to 0, then setUIData raises it back to 1, so the callback
                // still fires with 1.
                count--;
                setUIData();
            }
        });

    }

    public void setData(int count, float price) {
        this.count = count;
        this.price = price;
        setUIData();
    }

    private void setUIData() {
        // setData(0, price) or a negative count shows 1 and also stores 1.
        if (count < 1)
            count = 1;
        count_textview.setText(String.valueOf(count));
        price_textview.setText(String.valueOf(getTotal()));
        if (callback != null)
            callback.OnChanged(count, getTotal());
    }

    public void setCallback(ICountPiaoCallback callback) {
        this.callback = callback;
    }

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    /**
     * A float product, for example 3 times 12.5 gives 37.5.
     */
    public float getTotal() {
        return count * price;
    }

    public interface ICountPiaoCallback {
        /**
         * The second argument receives getTotal(), which is count times price, not the unit price.
         */
        public void OnChanged(int count, float price);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mHandler.removeMessages(0x1000);
            switch (msg.what) {
            }
        }
    };

}
