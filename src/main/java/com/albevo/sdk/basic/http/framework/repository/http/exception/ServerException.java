/*
 * Unchecked exception that DefaultResponseCallback throws for bad JSON, unknown hosts and non-2xx
 * responses.
 */
package com.albevo.sdk.basic.http.framework.repository.http.exception;

public class ServerException extends RuntimeException{
    private static final long serialVersionUID = 981599909034033016L;

    public ServerException(String message){
        super(message);
    }
}
