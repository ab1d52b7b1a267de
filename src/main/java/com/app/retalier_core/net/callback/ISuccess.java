package com.app.retalier_core.net.callback;

/** Raw body of a 2xx answer, on the main thread. */
public interface ISuccess {
    void onSuccess(String response);
}
