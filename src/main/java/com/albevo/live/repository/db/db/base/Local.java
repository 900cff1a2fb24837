package com.albevo.live.repository.db.db.base;

import java.io.Serializable;

/**
 * Marks a row class of the local database; rows are Serializable so they can be passed on as a
 * whole.
 */
public interface Local extends Serializable {
}
