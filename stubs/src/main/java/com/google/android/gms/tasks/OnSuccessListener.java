// Stand-in for Play services' task success listener (the vendor library is not served).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
