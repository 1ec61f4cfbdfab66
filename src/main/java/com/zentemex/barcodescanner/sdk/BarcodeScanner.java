package com.zentemex.barcodescanner.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Constants shared with the scanner service. Every action and the permission are built from
 * ACTION_BASE, so changing it renames them all together.
 */
public class BarcodeScanner {
    /**
     * For example, DECODE_RESULTS_ACTION becomes "com.zentemex.barcodescanner.DECODE_RESULTS".
     */
    private static final String ACTION_BASE = "com.zentemex.barcodescanner";
    /** The package of the scanner service; service intents must name it from Android 5.0 on */
    public static final String SERVICE_PACKAGE = ACTION_BASE;

    /** Broadcast action: send the decode results */
    public static final String DECODE_RESULTS_ACTION = ACTION_BASE+".DECODE_RESULTS";
    /** Service action: start/stop the direct mode */
    public static final String DIRECT_INPUT = ACTION_BASE+".DIRECT_INPUT";

    /** Bind to the BarcodeScannerService */
    public static final String BARCODESCANNER_ACTION = ACTION_BASE+".BARCODESCANNER_SERVICE";
    /** Cache barcode scanner state */
    public static final String BARCODESCANNER_CACHE_STATE_CATEGORY = ACTION_BASE+".CACHE_STATE_CATEGORY";
    /** Permission needed to receive the decode results */
    public static final String DECODE_RESULTS_PERMISSION = ACTION_BASE+".RECEIVE_DECODE_RESULTS";

    /** The version of the BarcodeScanner interface */
    public static final int VERSION = 3;

    /** The status: unprepared and not scanning */
    public static final int STATUS_UNPREPARED = 0;
    /** The status: prepared and not scanning */
    public static final int STATUS_PREPARED = 1;
    /** The status: scanning one barcode */
    public static final int STATUS_SCANNING_SINGLE = 2;
    /** The status: scanning more barcodes */
    public static final int STATUS_SCANNING_MULTI = 3;

    /** The hardware keycode associated with the scan button  */
    public static final int KEYCODE_SCAN = 220;
    /** The broadcast intent extra key for the barcode bitmap */
    public static final String KEY_BARCODE_BITMAP = "bitmap";
    /** The direct mode: whether is enabled or not  */
    public static final String KEY_SET_DIRECTINPUT_ENABLED = "direct_input_enable";

    /** Add suffix to scanned value when direct mode is enable or not */
    public static final String KEY_SET_DIRECTINPUT_TAG_SUFFIX = "direct_input_tag_suffix";
    /** Add prefix to scanned value when direct mode is enable or not */
    public static final String KEY_SET_DIRECTINPUT_TAG_PREFIX = "direct_input_tag_prefix";
    /** Direct mode: Add enter event to scanned value */
    public static final String KEY_SET_DIRECTINPUT_APPEND_ENTER_TO_TAGS = "direct_input_enter_after_tag";
    /** Direct mode: Add tab event to scanned value */
    public static final String KEY_SET_DIRECTINPUT_APPEND_TAB_TO_TAGS = "direct_input_tab_after_tag";
    /** Direct mode: Scan button also trigger the center button */
    public static final String KEY_SET_DIRECTINPUT_CENTERBTN_AS_SCANTRIG = "direct_input_center_scantrig";
    /** Direct mode: Scan multiple barcode */
    public static final String KEY_SET_DIRECTINPUT_SCAN_MULTIPLE = "direct_input_scan_multiple";
    /** Direct mode: Vibrate when scan a barcode */
    public static final String KEY_SET_DIRECTINPUT_VIBRATE_ON_SCAN = "direct_input_vibrate";
    /** Direct mode: Barcode Scanner warms the screen on */
    public static final String KEY_SET_DIRECTINPUT_SCREEN_ON_WARM_SCANNER = "direct_input_warm_screen_on";
    /** Direct mode: Beep when scan a barcode */
    public static final String KEY_SET_DIRECTINPUT_BEEP_ON_SCAN = "direct_input_beep";

    /**
     * Enable/disable Direct mode, forcing the barcodescanner in a certain
     * state
     *
     * @param context The application context
     * @param enable if Boolean.FALSE then Force the barcodescanner in the state not ready
     *     Boolean.TRUE then Force the barcodescanner in the ready state
     */
    public static void directInputForceStatus(Context context, boolean enable) {
        // The service is chosen by the DIRECT_INPUT action within SERVICE_PACKAGE; no component is
        // set on the intent.
        Intent intent = new Intent(DIRECT_INPUT).setPackage(SERVICE_PACKAGE);
        // A primitive boolean extra. True forces the ready state and false forces the not-ready
        // state, and the receiver reads it under KEY_SET_DIRECTINPUT_ENABLED.
        intent.putExtra(KEY_SET_DIRECTINPUT_ENABLED, enable);
        // This is a one-shot start request, so no connection is kept. It needs no binding from
        // BarcodeScannerConnection.
        context.startService(intent);
    }


}
