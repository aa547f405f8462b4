package com.minotra.sharedme.usercenter;

import com.minotra.sharedme.impl.BaseActivity;

/**
 * 我的评论列表
 * 
 */
public class MyCommentAct extends BaseActivity {	
}
