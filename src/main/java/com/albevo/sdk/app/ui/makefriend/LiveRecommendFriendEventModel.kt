/*
 * Carries a user id, user type and action string as an Entity.
 */
package com.albevo.sdk.app.ui.makefriend

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class LiveRecommendFriendEventModel(
    val uid: String,
    val userType: Int,
    val action: String,
) : Entity
