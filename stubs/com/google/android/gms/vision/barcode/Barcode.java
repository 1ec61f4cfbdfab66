/*
 * Stand-in for Google Play services' vision Barcode (play-services-vision; its detector runs in the
 * Google Play services program on the phone, which is not here). Only what CameraBarcodeScanner reads.
 */
package com.google.android.gms.vision.barcode;

/**
 * A decoded barcode.
 */
public class Barcode {

    /** The barcode's value as encoded. */
    public String rawValue;
}
