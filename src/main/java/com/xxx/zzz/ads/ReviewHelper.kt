/*
 * Runs the Google Play in-app review as two chained asynchronous tasks. requestReview asks for a
 * ReviewInfo; when that task completes, onReviewInfoReady launches the review flow with it, and
 * onReviewFlowFinished logs and calls the callback. If the first task fails, the callback is
 * called at once. Either way the caller gets onFinish, whether or not a review was shown.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.xxx.zzz.listener.CallBackListener
import app.util.StringDecoder

/**
 * 应用内评价引导的请求与结果回调封装（基于 Google Play Review API）。
 */
object ReviewHelper {

    fun requestReview(activity: Activity, callback: CallBackListener?) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val reviewInfoTask = reviewManager.requestReviewFlow()
        reviewInfoTask.addOnCompleteListener { task ->
            onReviewInfoReady(reviewManager, activity, callback, task)
        }
    }

    private fun onReviewInfoReady(
        reviewManager: ReviewManager,
        activity: Activity,
        callback: CallBackListener?,
        task: Task<ReviewInfo>
    ) {
        // The result may only be read on success: the Tasks API throws from getResult when the
        // task failed.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { completedTask ->
                onReviewFlowFinished(callback, completedTask)
            }
        } else {
            // a failure need not come as a ReviewException: the callback is still told the flow is over
            val exception = task.exception as? ReviewException
            val errorCode = exception?.errorCode
            if (callback != null) {
                callback.onFinish()
            }
        }
    }

    /**
     * The task's outcome is not examined, so onFinish means only that the flow ended, not that a
     * review was submitted.
     */
    private fun onReviewFlowFinished(callback: CallBackListener?, task: Task<*>) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        if (callback != null) {
            callback.onFinish()
        }
    }
}
