package com.app.retalier_core.net.callback;

/** Non-2xx answer with its HTTP status and message, on the main thread. */
public interface IError {
    void onError(int code, String msg);
}
