/*
 * Listener for visitor list loading, adding nothing to DataLoadListener<VisitorListModel>.
 */
package com.albevo.sdk.app.ui.profile.visitors

import com.albevo.sdk.app.ui.common.DataLoadListener
import com.albevo.sdk.business.business.user.model.VisitorListModel

interface VisitorsView : DataLoadListener<VisitorListModel> {
}
