/*
 * Plain data holder for one file's name bytes, name length, type and length.
 */
package com.altetra.rp1600.sdk.finger;

public class FILEINFO {
    public static final int EP_FILENAME_MAXLEN	= 20;

    public byte[] pbFileName = new byte[EP_FILENAME_MAXLEN] ;
    public int dwFileNameLen;
    public int dwFileType;
    public int dwFileLen;
}
