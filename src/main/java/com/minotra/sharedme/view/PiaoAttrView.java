/*
 * A fixed-style ticket attribute tile. Constructors funnel into one that records the requested
 * size and inflates the item layout. That size is applied to the inner layout rather than to this
 * view, and the tile is painted in the normal option colour. setTitle only changes the text shown.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minotra.yrpiao.R;

/**
 * 票券的属性
 * */

public class PiaoAttrView extends FrameLayout {
	
	/**
	 * Defaults that the shorter constructors also pass explicitly; each constructor path
	 * overwrites them before init runs.
	 */
	private int mWidth = LayoutParams.MATCH_PARENT;
	private int mHeight = LayoutParams.WRAP_CONTENT;
	
	private Context mContext;
	
    public PiaoAttrView(Context context) {
        this(context, null, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }
    
    
    public PiaoAttrView(Context context, int width,int height) {
        this(context, null, width,height);
    }
    
    public PiaoAttrView(Context context, AttributeSet attrs, int width,int height) {
        this(context, attrs, 0,width,height);
    }

    public PiaoAttrView(Context context, AttributeSet attrs, int defStyle,int width,int height) {
        super(context, attrs, defStyle);
        mContext = context;
        mWidth = width;
        mHeight = height;
        // init reads mWidth and mHeight, so both must be assigned before this call.
        init();
    }

    /**
     * Both the tile background and the title text take the same normal colour; there is no
     * selected state here.
     */
    private void updateUI(){
    	FrameLayout ll = (FrameLayout) findViewById(R.id.yr_piaoattr_item_layout);
    	AutofitTextView title = (AutofitTextView)findViewById(R.id.title);
    	ll.setBackgroundColor(mContext.getResources().getColor(R.color.piao_option_normal));
    	title.setTextColor(mContext.getResources().getColor(R.color.piao_option_normal));
    }
    
    private void init() {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	inflater.inflate(R.layout.yr_piaoattr_item, this,true);  
    	
    	FrameLayout ll = (FrameLayout) findViewById(R.id.yr_piaoattr_item_layout);
    	// The 1-pixel padding on every side leaves an edge of this layout's background visible
    	// around its children.
    	ll.setPadding(1, 1, 1, 1);
        // The inflated layout already carries parameters from its parent, so they can be edited in
        // place and reapplied.
        ViewGroup.LayoutParams lp = ll.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        ll.setLayoutParams(lp);
        
        updateUI();
    }
    
    
	public void setTitle( String title ){
    	
    	AutofitTextView t = (AutofitTextView)findViewById(R.id.title);
    	t.setText(title);
    }
   
}
