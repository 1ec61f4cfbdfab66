/*
 * An empty class, with no fields or methods.
 */
package com.evvibex.se.mylibrary.Helpers;

public class RetrofitService
{

}
