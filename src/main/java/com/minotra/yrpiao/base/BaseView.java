package com.minotra.yrpiao.base;

/**
 * 展示层
 */
public interface BaseView {

}
