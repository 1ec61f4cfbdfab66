package com.altetra.rp1600.sdk.msrocr;

/**
 * Shared keys and codes for the scanner and fingerprint broadcasts. Senders and receivers must use
 * the same strings, so renaming a value breaks both sides.
 */
public class MSROCR {
    
    public static final int VERSION = 3;
    
    // the Scan Key
    public static final int KEYCODE_SCAN = 220;
    
    // scanner state when open
    public static final int MSROCR_OPEN_FAIL = 0;
    
    /**
     * Open results, with failure as 0 and success as 1.
     */
    public static final int MSROCR_OPEN_SUCCESS = 1;
    
    // define the type for ocr
    public static final String EXTRA_MSROCR_TYPE = "MSROCR_TYPE";
    
    /**
     * Values carried under EXTRA_MSROCR_TYPE to say which reader produced the data.
     */
    public static final int EXTRA_MSROCR_TYPE_MSR = 0;
    
    public static final int EXTRA_MSROCR_TYPE_OCR = 1;
    
    public static final int EXTRA_MSROCR_TYPE_AVR = 2;

    // define the msr data action
    public static final String EXTRA_MSROCR_DATA_ACTION = "MSROCR_DATA_RCV";
    
    public static final String EXTRA_MSROCR_DATA_VALUE = "MSROCR_DATA";
    
    public static final String EXTRA_MSROCR_DATA_LENGTH = "MSROCR_DATA_LEN";
    
    public static final String EXTRA_OCRDATA = "OCRDATA";

    // define the ocr data action(only used for the ocr data)
    public static final String EXTRA_MSROCR_READ_RESULT = "OCR_READ_RESULT";
    
    /**
     * Track data and length keys pair by number, so track 2's length is under EXTRA_MSRTRACKLEN_2.
     */
    public static final String EXTRA_MSRTRACKDATA_1 = "MSRTRACKDATA_1";
    
    public static final String EXTRA_MSRTRACKDATA_2 = "MSRTRACKDATA_2";
    
    public static final String EXTRA_MSRTRACKDATA_3 = "MSRTRACKDATA_3";
    
    public static final String EXTRA_MSRTRACKLEN_1 = "MSRTRACKLEN_1";
    
    public static final String EXTRA_MSRTRACKLEN_2 = "MSRTRACKLEN_2";
    
    public static final String EXTRA_MSRTRACKLEN_3 = "MSRTRACKLEN_3";

    // define the finger data action(only used for the finger print data)
    public static final String EXTRA_FINGER_DATA_ENROLL_ACTION = "FINGER_DATA_ENROLL_RCV";
    
    public static final String EXTRA_FINGER_ID_VALUE = "FINGER_ID";
    
    public static final String EXTRA_FINGER_ENROLL_RESULT = "FINGER_ENROLL_RESULT";

    // define the finger search data action
    public static final String EXTRA_FINGER_DATA_SEARCH_ACTION = "FINGER_DATA_SEARCH_RCV";
    
    public static final String EXTRA_FINGER_SEARCH_RESULT = "FINGER_SEARCH_RESULT";
    
    // EID10 Attendant event in RP-1600
    public static final String EXTRA_EID10_ATTDET_ACTION = "com.altetra.SNAPON_PRESENT";
         
	private static final String MSROCR_ACTION_BASE  = "com.altetra.msrocr";
}
