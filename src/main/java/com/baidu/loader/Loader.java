package com.baidu.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the results its forwarders pass on, one per key.
 */
class Loader {
    final Map<String, String> results = new HashMap<String, String>();

    void giveResult(String result, String key) {
        results.put(key, result);
    }
}
