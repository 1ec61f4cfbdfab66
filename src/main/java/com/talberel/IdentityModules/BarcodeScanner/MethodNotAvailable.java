/*
 * Runtime-retained marker for methods an implementation does not support; HIDBarcodeScanner tags
 * its throwing methods with it.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodNotAvailable {
}
