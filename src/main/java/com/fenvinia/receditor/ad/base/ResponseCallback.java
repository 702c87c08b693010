/*
 * Callback that receives a result code with either a typed result or an error message.
 */
package com.fenvinia.receditor.ad.base;

interface ResponseCallback<T> {
    void deliverResult(int resultCode, T result);
    void deliverResult(int resultCode, String errorMsg);
}
