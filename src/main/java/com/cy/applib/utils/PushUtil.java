/*
 * Exposes a static init method whose body is empty, so calling it has no effect.
 */
package com.cy.applib.utils;

public class PushUtil {

    public static void init() {
    }

}
