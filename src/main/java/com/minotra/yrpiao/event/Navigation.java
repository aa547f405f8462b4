package com.minotra.yrpiao.event;

import java.util.HashMap;
import java.util.Map;

/**
 * RxBus payload: named values, e.g. "index" (tab) or "status" (1 paid, 2 failed).
 */
public class Navigation {

    private final Map<String, Object> values = new HashMap<>();

    public Navigation add(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
