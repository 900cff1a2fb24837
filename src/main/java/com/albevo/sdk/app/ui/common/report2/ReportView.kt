/*
 * Callbacks through which ReportPresenter reports how report, block and unblock requests ended.
 */
package com.albevo.sdk.app.ui.common.report2

interface ReportView {

    fun onReportFailed()
    fun onRemoveBlackSuccess()
    fun onRemoveBlackFailed()
    fun onBlackSuccess()
    fun onReportSuccess()
    fun onBlackFailed()

}
