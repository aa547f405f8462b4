/*
 * A tappable show-time option tile bound to one ProductOptionValue and its position. Constructors
 * fix the tile size and inflate the layout. init draws the unselected state and wires the inner
 * button. A tap reports the bound value and index to the callback and then flips the local
 * selected flag. The flag drives the outer and content background colours and the title colour in
 * updateUI.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minotra.sharedme.bean.ProductOptionValue;
import com.minotra.yrpiao.R;

/**
 * 选择演出时间
 * */

public class SelectPlaytimeView extends FrameLayout{

	private int mWidth = LayoutParams.MATCH_PARENT;
	private int mHeight = LayoutParams.WRAP_CONTENT;
	/**
	 * Local selection flag read by updateUI; it changes through setSelectStatus or a button tap.
	 */
	private boolean isSelected = false;
	private Context mContext;
	private ProductOptionValue optionValue;
	/**
	 * Position reported back with optionValue; it stays 0 until setData supplies one.
	 */
	private int index = 0;
	
	
    public SelectPlaytimeView(Context context) {
        this(context, null, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }
    
    
    public SelectPlaytimeView(Context context, int width,int height) {
        this(context, null, width,height);
    }
    
    public SelectPlaytimeView(Context context, AttributeSet attrs, int width,int height) {
        this(context, attrs, 0,width,height);
    }

    public SelectPlaytimeView(Context context, AttributeSet attrs, int defStyle,int width,int height) {
        super(context, attrs, defStyle);
        mContext = context;
        mWidth = width;
        mHeight = height;
        init();
    }

    private void updateUI(){
    	FrameLayout ll = (FrameLayout) findViewById(R.id.yr_home_piao_item_layout);
    	LinearLayout cl = (LinearLayout) findViewById(R.id.contentbg_layout);
    	AutofitTextView title = (AutofitTextView)findViewById(R.id.title);
    	// Selected tiles use the selected colour for the outer layout and title, plus a content
    	// colour. Unselected tiles revert to the normal colour with a white content area.
    	if( isSelected == true ){
    		ll.setBackgroundColor(mContext.getResources().getColor(R.color.piao_option_selected));
    		cl.setBackgroundColor(mContext.getResources().getColor(R.color.piao_option_content_selected));
    		title.setTextColor(mContext.getResources().getColor(R.color.piao_option_selected));
    	}else{
    		ll.setBackgroundColor(mContext.getResources().getColor(R.color.piao_option_normal));
    		cl.setBackgroundColor(Color.WHITE);
    		title.setTextColor(mContext.getResources().getColor(R.color.piao_option_normal));
    	}
    }
    
    private void init() {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	inflater.inflate(R.layout.yr_playtime_item, this,true);  
    	
    	FrameLayout ll = (FrameLayout) findViewById(R.id.yr_home_piao_item_layout);
    	// With 1-pixel padding, the outer layout's colour shows as a thin edge around the content
    	// layout.
    	ll.setPadding(1, 1, 1, 1);
        ViewGroup.LayoutParams lp = ll.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        ll.setLayoutParams(lp);
        
        // Draws the initial unselected colours; this must come after inflation because updateUI
        // looks the views up by id.
        setSelectStatus(false);
        
        Button itembtn = (Button)findViewById(R.id.item_button);
        itembtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a callback a tap does nothing, not even the visual toggle.
				if( callback != null ){
					// The callback runs before the flip, so it sees this tile still in its old
					// state. If it calls setSelectStatus on this tile, the toggle that follows
					// inverts that value; for example, setting true here ends as false.
					callback.onSelectPlaytime(optionValue,index);
					isSelected = !isSelected;
					updateUI();
				}
			}
		});
        
    }
    
    private ISelectPlaytimeCallback callback;
    public void setCallback( ISelectPlaytimeCallback callback ){
    	this.callback = callback;
    }
    
    /**
     * Must follow inflation, which the constructors guarantee. optionValue must be non-null
     * because its name is read at once.
     */
    public void setData(ProductOptionValue optionValue,int index ){
    	this.optionValue = optionValue;
    	this.index = index;
    	AutofitTextView title = (AutofitTextView)findViewById(R.id.title);
    	title.setText(optionValue.name);
    }
    
    
    
    
    public void setSelectStatus( boolean isSelected ){
    	this.isSelected = isSelected;
    	updateUI();
    }
    
    public interface ISelectPlaytimeCallback{
    	public void onSelectPlaytime( ProductOptionValue optionValue,int index );
    }
   
}
