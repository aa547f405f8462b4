/*
 * Holds a model and view; setVM stores both before calling onStart, so onStart can already use
 * them.
 */
package com.minotra.yrpiao.base;

/**
 * 通过绑定View接口实例和DataSource接口实例，相互通信
 *
 */
public abstract class BasePresenter<M,T> {

    public M mModel;
    public T mView;

    public abstract void onStart();

    public void onDestroy(){
    }

    public void setVM(T v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }
}
