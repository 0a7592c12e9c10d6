package com.lanvadex.core;

/** The outcome of a RequestManager request, handed over on the main thread. */
public interface RequestCallBack {

    /**
     * Exactly one of these three runs per request, on the main thread.
     */
    void onRequestSuccess(String content);

    void onRequestError(String errorMsg);

    void onRequestTimeout(String errorMsg);
}
