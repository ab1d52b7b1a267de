package com.app.retalier_core.net.callback;

/** Transport or IO failure, on the main thread. */
public interface IFailure {
    void onFailure();
}
