/*
 * Process-wide holder for the ServiceCreatorProvider that each BaseRepository reads when it is
 * constructed, so the provider must be set first.
 */
package com.albevo.sdk.basic.http.framework.repository;

public class RepositoryManager
{
	  private ServiceCreatorProvider provider;

	  public static RepositoryManager getInstance()
	  {
	    return InstanceHolder.instance;
	  }

	  ServiceCreatorProvider getProvider()
	  {
	    return this.provider;
	  }

	  public void setProvider(ServiceCreatorProvider provider) {
	    this.provider = provider;
	  }

	  private RepositoryManager() {
	  }

	  /**
	   * The single instance is created on the first getInstance call, under the JVM's
	   * class-initialization guarantee.
	   */
	  private static class InstanceHolder {
		private static RepositoryManager instance = new RepositoryManager();

	  }
}
