/*
 * Asks the live-room data source for a user's certification status through the presenter's work
 * pool and passes the result to the CertificateView. On success the view gets the isCertificate
 * flag; on failure it gets only the error callback.
 */
package com.albevo.sdk.app.live.home.ugc

import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.live.model.CertificateModel

class CertificatePresenter(private var view: CertificateView) : MvpPresenter() {

    fun checkCertificate(uid: String) {
        getWorkPool()
            .submit { fetchCertifyStatus(uid) }
            .onSuccess { handleCertifyStatus(it) }
            .onError { handleCertifyError(it) }
            .apply()
    }

    private fun fetchCertifyStatus(uid: String): CertificateModel {
        return AppContext.getInstance().session.liveRoomDataSource.getCertifyStatus(uid)
    }

    private fun handleCertifyStatus(status: CertificateModel) {
        view.onCertificate(status.isCertificate)
    }

    private fun handleCertifyError(e: Throwable): Boolean {
        // The throwable is not passed on, so the view learns only that the check failed, not why.
        view.onGetCertificateError()
        return false
    }
}
