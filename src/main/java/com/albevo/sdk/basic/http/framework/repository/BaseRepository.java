package com.albevo.sdk.basic.http.framework.repository;

/**
 * Each repository binds its ServiceCreator once, in the constructor, and never refreshes it.
 */
public abstract  class BaseRepository {
	protected  static final int  DEFAULT_CODE = 0;

	private ServiceCreator serviceCreator;

	protected BaseRepository(){
		initService();
	}

	/**
	 * The provider must be set on RepositoryManager before any repository is built, or this throws
	 * NullPointerException.
	 */
	private void initService(){
		serviceCreator = RepositoryManager.getInstance().getProvider().getServiceCreator();
	}

	protected final ServiceCreator getServiceCreator(){
		return serviceCreator;
	}
}
