/*
 * Verbs that executeTask dispatches on; DOENLOAD is sent as a GET.
 */
package com.cy.applib.net;

public enum NetLinkerMethod {
    GET,
    
    POST,
    
    PUT,
    
    PATCH,
    
    DELETE,
    
    DOENLOAD;
}
