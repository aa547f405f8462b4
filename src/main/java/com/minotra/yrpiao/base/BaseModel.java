package com.minotra.yrpiao.base;

/**
 * 数据层
 */
public interface BaseModel {

}
