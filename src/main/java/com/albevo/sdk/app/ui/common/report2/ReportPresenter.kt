/*
 * Runs report, block and unblock requests for a uid on the work pool through the session's main
 * repository, and maps each outcome to one ReportView callback. A request counts as successful
 * when the repository call returns without throwing, and its result is discarded. The error
 * handlers print the stack trace only when isDebug() is true, and they return false.
 */
package com.albevo.sdk.app.ui.common.report2

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import app.live.base.AppContext

class ReportPresenter(private val reportView: ReportView) : MvpPresenter() {

    fun report(uid: String) {
        // The repository call is the submitted task, and the success and error handlers are
        // attached to it before apply() is called.
        getWorkPool().submit {
            doReport(uid)
        }.onSuccess {
            onReportSuccess()
        }.onError {
            onReportError(it)
        }.apply()
    }


    fun addBlack(uid: String) {
        getWorkPool().submit {
            doAddBlack(uid)
        }.onSuccess {
            onAddBlackSuccess()
        }.onError {
            onAddBlackError(it)
        }.apply()
    }

    fun removeBlack(uid: String) {
        getWorkPool().submit {
            doRemoveBlack(uid)
        }.onSuccess {
            onRemoveBlackSuccess()
        }.onError {
            onRemoveBlackError(it)
        }.apply()
    }

    private fun doReport(uid: String) {
        // The session is read on every call, so the repository of whatever session is current at
        // that moment is used.
        AppContext.getInstance().session.mainRepository
            .reportUser(uid)
    }

    private fun doAddBlack(uid: String) {
        AppContext.getInstance().session.mainRepository
            .addToBlackList(uid)
    }

    private fun doRemoveBlack(uid: String) {
        AppContext.getInstance().session.mainRepository
            .removeFromBlackList(uid)
    }

    private fun onReportSuccess() {
        reportView.onReportSuccess()
    }

    private fun onReportError(throwable: Throwable): Boolean {
        if (isDebug()) throwable.printStackTrace()
        reportView.onReportFailed()
        return false
    }

    private fun onAddBlackSuccess() {
        reportView.onBlackSuccess()
    }

    private fun onAddBlackError(throwable: Throwable): Boolean {
        reportView.onBlackFailed()
        if (isDebug()) throwable.printStackTrace()
        return false
    }

    private fun onRemoveBlackSuccess() {
        reportView.onRemoveBlackSuccess()
    }

    private fun onRemoveBlackError(throwable: Throwable): Boolean {
        reportView.onRemoveBlackFailed()
        if (isDebug()) throwable.printStackTrace()
        return false
    }

}
