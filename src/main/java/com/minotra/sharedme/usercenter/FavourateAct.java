package com.minotra.sharedme.usercenter;

import com.minotra.sharedme.impl.BaseActivity;

/**
 * 个人中心_收藏
 * 
 */
public class FavourateAct extends BaseActivity {

}
