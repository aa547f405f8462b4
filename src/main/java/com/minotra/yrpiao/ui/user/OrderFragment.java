package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseFragment;

public class OrderFragment extends BaseFragment {

    /**
     * Category index from the arguments; it stays 0 when no arguments are given.
     */
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

        String message = "";

        // Types 0 to 4 each have a label; any other value shows an empty toast.
        switch (type) {
            case 0:
                message = "门票";
                break;
            case 1:
                message = "二手票";
                break;
            case 2:
                message = "众筹";
                break;
            case 3:
                message = "商品";
                break;
            case 4:
                message = "我的抽奖";
                break;
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("type", 0);
        }
    }


}
