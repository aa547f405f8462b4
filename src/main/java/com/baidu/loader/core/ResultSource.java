package com.baidu.loader.core;

/**
 * A source that reports its results to a callback.
 */
public interface ResultSource {
    interface ResultCallback<T> {
        void onResult(T result);
    }
}
