/*
 * Carries four mutable Int fields for one dynamic action, and each defaults to 0.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicActionModel(
    var uid: Int = 0,
    var actId: Int = 0,
    var status: Int = 0,
    var type: Int = 0
)
