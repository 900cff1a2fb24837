/*
 * Identifies a dynamic and a comment by id, with an operator type that defaults to 1.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicOperatorActionModel(
    var actionId: Int = 0,
    var commentId: Int = 0,
    var operatorType: Int = 1
)
