/*
 * Callback that hands one value of type T to onNext.
 */
package com.Garvimex.garvimex.http.retrofit.Listener;

public interface HttpDataListener<T>{

    void onNext(T response);
}
