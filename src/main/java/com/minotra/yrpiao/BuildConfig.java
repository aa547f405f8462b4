package com.minotra.yrpiao;

public final class BuildConfig {

	public static final boolean DEBUG = false;

}
