/*
 * Shows a seat map image loaded from a URL in a zoomable view, inside a dialog with a close
 * button. The constructor stores the URL; onCreate inflates the layout, wires the close button and
 * starts the image load. setupLayout stretches the window across the top at a given vertical
 * offset. Once the image arrives the zoom attacher is updated so pinch and pan work on the loaded
 * bitmap.
 */
package com.minotra.yrpiao.ui.concert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.minotra.yrpiao.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SeatDialog extends Dialog {

    /**
     * Image address handed to ImageLoader when the dialog is created.
     */
    private String seatPic_url;

    PhotoView seatPic;
    PhotoViewAttacher mAttacher;

    public SeatDialog(Context context, int theme, String seatPic_url) {
        super(context, theme);
        this.seatPic_url = seatPic_url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_seat);
        initView();

        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        ImageView seatClose = (ImageView) findViewById(R.id.seat_close);
        seatPic = (PhotoView) findViewById(R.id.seat_pic);

        seatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // enables pinch-to-zoom on the seat map
        mAttacher = new PhotoViewAttacher(seatPic);

        // The load is asynchronous; started, failed and cancelled events do nothing, so a failed
        // load leaves the view without a map.
        ImageLoader.getInstance().displayImage(seatPic_url, seatPic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // update() recomputes the attacher's scaling for the loaded drawable's size.
                mAttacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Only delegates to Dialog.onStop.
        super.onStop();
    }

    public void setupLayout(int offset) {
        Window win = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach both window edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        // With TOP gravity, y = offset moves the dialog down by that many pixels from the top.
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.x = 0;
        params.y = offset;

        win.setAttributes(params);
    }
}
