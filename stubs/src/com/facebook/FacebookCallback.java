// Stand-in for the Facebook SDK: the listener of a sign-in result.
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
