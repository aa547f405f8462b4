/*
 * Shows a list of show categories in a dialog pinned to the top-right of the window, ticking the
 * entry at the selected index. The caller passes the categories, the selected position and a
 * DialogListener. A tap reports the tapped position through onSelect and then dismisses the
 * dialog. setupLayout places the window at a given vertical offset from the top.
 */
package com.minotra.yrpiao.ui.concert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.entity.ShowCategory;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SearchDialog extends Dialog {

    DialogListener listener;
    List<ShowCategory> data;

    ListView contentList;
    /**
     * Index of the ticked category; a value outside the list ticks none.
     */
    int selected;

    public SearchDialog(Context context, int theme, List<ShowCategory> data, int selected, DialogListener listener) {
        super(context, theme);

        this.data = data;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.dialog_search);
        // initView must follow setContentView, since it looks up the list inside that layout.
        initView();

        setCanceledOnTouchOutside(true);
    }

    public void setupLayout(int offset) {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // TOP|RIGHT gravity makes x and y offsets from the top-right corner, so y = offset drops
        // the dialog that many pixels while x = 0 keeps it flush right.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.x = 0;
        params.y = offset;

        win.setAttributes(params);
    }

    private void initView() {
        contentList = (ListView) findViewById(R.id.content_list);

        BaseAdapter adapter = new CommonAdapter<ShowCategory>(getContext(), R.layout.item_search, data) {
            @Override
            protected void convert(ViewHolder viewHolder, ShowCategory item, int position) {
                viewHolder.setText(R.id.cate_name, item.getCate_name());

                // Visibility is set on both branches because rows are recycled and a reused row
                // could otherwise keep an earlier tick.
                if (position == selected) {
                    viewHolder.setVisible(R.id.cate_status, true);
                } else {
                    viewHolder.setVisible(R.id.cate_status, false);
                }
            }
        };

        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position is the category's index in data, since this list has no headers.
                listener.onSelect(position);
                dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public interface DialogListener {
        void onSelect(int selectPos);
    }

}
