// Stand-in for Play services' task failure listener (the vendor library is not served).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
