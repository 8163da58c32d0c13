// Stand-in for xUtils' HttpHandler: a running request, which can be cancelled and tells its state.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile RequestCallBack<T> requestCallBack;

    public HttpHandler(RequestCallBack<T> requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    /**
     * Unlike xUtils, cancelling here only sets the flag: no request is aborted and the state stays
     * unchanged.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return requestCallBack;
    }

    public void setRequestCallBack(RequestCallBack<T> requestCallBack) {
        this.requestCallBack = requestCallBack;
    }
}
