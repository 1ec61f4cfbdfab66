/*
 * Stand-in for the RP1600 SDK's USB fingerprint sensor driver (a vendor library not available here),
 * with no sensor attached.
 */
package com.altetra.rp1600.sdk.finger;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/**
 * Stand-in for the RP1600 SDK's driver of the USB (OTG) fingerprint sensor, a vendor library not
 * available here. This machine has no such sensor, so the driver never reaches one: opening and
 * every sensor command report {@link #NO_DEVICE}, a non-zero code, which FINGERPRTCtrl reads as
 * failure (0 is PS_OK there, 2 PS_NO_FINGER). No image, template or index data is produced and no
 * buffer is written.
 */
public class OTG_KEY {
    /** Result of every call: no sensor answered. */
    public static final int NO_DEVICE = -1;

    private final UsbManager mUsbManager;
    private final UsbDevice mDevice;

    public OTG_KEY(UsbManager usbManager, UsbDevice device) {
        mUsbManager = usbManager;
        mDevice = device;
    }

    /** Opens the sensor; 0 on success. */
    public int UsbOpen() {
        return NO_DEVICE;
    }

    /** Captures an image; PS_OK (0), PS_NO_FINGER (2) or an error. */
    public int PSGetImage(int addr) {
        return NO_DEVICE;
    }

    /** Uploads the captured image into image; 0 on success. */
    public int PSUpImage(int addr, byte[] image) {
        return NO_DEVICE;
    }

    /** Generates a feature from the image into char buffer bufferId; 0 on success. */
    public int PSGenChar(int addr, int bufferId) {
        return NO_DEVICE;
    }

    /** Merges the char buffers into a template; 0 on success. */
    public int PSRegModule(int addr) {
        return NO_DEVICE;
    }

    /** Stores char buffer bufferId at pageId of the sensor's library; 0 on success. */
    public int PSStoreChar(int addr, int bufferId, int pageId) {
        return NO_DEVICE;
    }

    /** Searches pages [startPage, startPage + pageCount) for char buffer bufferId; 0 when found. */
    public int PSSearch(int addr, int bufferId, int startPage, int pageCount, int[] result) {
        return NO_DEVICE;
    }

    /** Empties the sensor's template library; 0 on success. */
    public int PSEmpty(int addr) {
        return NO_DEVICE;
    }

    /** Reads index table page into table (one bit per stored template); 0 on success. */
    public int PSReadIndexTable(int addr, int page, byte[] table) {
        return NO_DEVICE;
    }

    /** Loads the template at pageId into char buffer bufferId; 0 on success. */
    public int loadChar(int bufferId, int pageId) {
        return NO_DEVICE;
    }

    /** Reads char buffer bufferId into data; 0 on success. */
    public int upChar(int bufferId, byte[] data, int length) {
        return NO_DEVICE;
    }

    /** Writes data into char buffer bufferId; 0 on success. */
    public int downChar(int bufferId, byte[] data, int length) {
        return NO_DEVICE;
    }

    /** Stores char buffer bufferId at pageId; 0 on success. */
    public int storeChar(int bufferId, int pageId) throws IOException {
        return NO_DEVICE;
    }

    /** Closes the sensor opened under handle key; 0 on success. */
    public int CloseCard(int key) {
        return NO_DEVICE;
    }
}
