package com.talberel.IdentityModules.OCR;

/**
 * Lifecycle and callback contract that EDID_OCR drives and subclasses implement.
 */
public interface IOCR {
    void start();
    void onDataRead(String data);
    void onInitialize(boolean status,String error, int code);
    void stop();
    void onStateChange(EDID_OCR.OcrState state);
}
