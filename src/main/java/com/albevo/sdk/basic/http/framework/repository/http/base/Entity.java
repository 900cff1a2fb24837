/*
 * Marker interface that makes implementing data classes Serializable; it declares no members.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

import java.io.Serializable;

public interface Entity extends Serializable {

}
