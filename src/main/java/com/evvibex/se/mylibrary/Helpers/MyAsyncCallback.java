package com.evvibex.se.mylibrary.Helpers;

/**
 * E is the response type delivered on success. Failures arrive only as a message string.
 */
public interface MyAsyncCallback<E>
{
    //Response Handler
    void handleResponse(E response);

    //Error Message Handler
    void handleFault(String errMsg);
}
