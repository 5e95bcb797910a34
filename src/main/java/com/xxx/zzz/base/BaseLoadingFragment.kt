/*
 * Fragment base that inflates the subclass layout, hands it to initView, then binds a loading
 * overlay and its message view from that layout. initData runs in onViewCreated, after the overlay
 * fields are set, so it can call showLoading and hideLoading.
 */
package com.xxx.zzz.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.xxx.zzz.R

abstract class BaseLoadingFragment : BaseFragment() {
    private var loadingView: FrameLayout? = null
    private var loadingMessage: TextView? = null
    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * Data loading subclasses can directly rewrite this method to load page data
     */
    abstract fun initData()

    abstract fun initView(view: View)
    abstract fun getLayoutId(): Int
    fun showLoading(message: String? = null) {
        loadingView?.visibility = View.VISIBLE
        // A null or empty message shows the overlay without text; for example, showLoading("")
        // leaves tv_loading_msg gone.
        if (null != message) {
            if (message.isNotEmpty()) {
                loadingMessage?.visibility = View.VISIBLE
                loadingMessage?.text = message
            } else {
                loadingMessage?.visibility = View.GONE
            }
        } else {
            loadingMessage?.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // initView runs before the loading views are looked up, so showLoading called inside
        // initView finds null fields and does nothing.
        initView(view)
        loadingView = view.findViewById(R.id.loading_view)
        loadingMessage = view.findViewById(R.id.tv_loading_msg)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
}
