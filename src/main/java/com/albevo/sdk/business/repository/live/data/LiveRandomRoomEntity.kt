/*
 * Entity carrying one LiveFeedItemEntity in its sessionList field.
 */
package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class LiveRandomRoomEntity(
    var sessionList: LiveFeedEntity.LiveFeedItemEntity
) : Entity
