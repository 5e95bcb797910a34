/*
 * Base fragment that creates its presenter each time the view is built, before the parent's view
 * setup runs, and detaches the presenter's view once the fragment is destroyed.
 */
package com.app.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xxx.zzz.base.BaseLoadingFragment

abstract class MvpBaseFragment<V, P : BasePresenter<V>> : BaseLoadingFragment() {

    protected lateinit var presenter: P

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        presenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    protected abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        // Reads the lateinit presenter, so onCreateView must have run before this.
        presenter.detachView()
    }
}
