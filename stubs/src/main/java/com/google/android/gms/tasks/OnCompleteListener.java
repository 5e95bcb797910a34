// Stand-in for Play services' task completion listener (the vendor library is not served).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
