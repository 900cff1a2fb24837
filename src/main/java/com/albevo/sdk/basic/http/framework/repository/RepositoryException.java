/*
 * Unchecked exception that carries an integer code with its cause; BaseRepository uses code 0 when
 * building a call fails.
 */
package com.albevo.sdk.basic.http.framework.repository;

public class RepositoryException extends RuntimeException {
	private static final long serialVersionUID = 1644867030008895367L;
	private Throwable	cause;
	private int code;

	public RepositoryException(int code, Throwable throwable){
		super(throwable);
		cause = throwable;
		this.code = code;
	}
}
