package com.baidu.loader;

import com.baidu.loader.core.ResultSource.ResultCallback;

/**
 * Passes a received string result on to the owning loader, together with the key it was created for.
 */
class ResultForwarder implements ResultCallback<String> {
    final Loader owner;
    final String key;

    /**
     * The key is fixed here and sent unchanged with every result this forwarder receives.
     */
    ResultForwarder(Loader owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onResult(String result) {
        owner.giveResult(result, key);
    }
}
