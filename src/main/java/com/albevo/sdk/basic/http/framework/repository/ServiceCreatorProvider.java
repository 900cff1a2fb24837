/*
 * Supplies the ServiceCreator that each BaseRepository fetches through RepositoryManager when it
 * is constructed.
 */
package com.albevo.sdk.basic.http.framework.repository;

public interface ServiceCreatorProvider
{
	ServiceCreator getServiceCreator();
}
