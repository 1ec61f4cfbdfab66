package com.evvibex.se.mylibrary.Helpers;

/**
 * Provides Constant value(s) used for different purposes throughout the application.
 */

public final  class Constants
{

    //For HTTPGet
    public static final String GET = "GET";

    //For HTTPPost
    public static final String POST = "POST";

    /**
     * Lookups match the exact string, so the writer and the reader must use the same constant.
     */
    public static final String EXTRA_SERIALIZABLE_KEY ="serializable_extra";

    public static final String EXTRA_STRING_KEY ="string_extra";

    public static final String EXTRA_BUNDLE_KEY ="bundle_extra";

}
