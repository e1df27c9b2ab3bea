/*
 * One-method callback that receives a Result carrying a value of type T.
 */
package com.fenrerel.mindmeeting.utils;

public interface SimpleCallBack<T> {
    void call(Result<T> result);
}
