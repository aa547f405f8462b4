package com.minotra.sharedme;

/**
 * 常量
 */
public class Constants {
	/** 拉取消息的间隔(毫秒) */
	public static final long MESSAGE_TIME_SPACE = 30 * 60 * 1000L;
}
