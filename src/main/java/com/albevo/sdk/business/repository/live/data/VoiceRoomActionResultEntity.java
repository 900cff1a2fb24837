/*
 * Declares no fields or methods, so it only marks a voice room action result as an Entity.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class VoiceRoomActionResultEntity implements Entity {
}
