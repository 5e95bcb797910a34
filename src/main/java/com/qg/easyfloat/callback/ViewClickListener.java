/*
 * Callback invoked with the view that was clicked.
 */
package com.qg.easyfloat.callback;

import android.view.View;

public interface ViewClickListener {

    void onClick(View view);
}
