// Stand-in for Play Core's OnSuccessListener: receives a task's result.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
