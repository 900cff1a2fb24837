/*
 * Marker type for database builders; RoomFactory extends it with a build method.
 */
package com.albevo.live.repository.db.config2;

public interface DatabaseFactory {
}
