/*
 * Provides static helpers for a content-provider table of barcode symbologies, plus constant sets
 * of hardware labels and flag values for several scanner engines. getAllSymbols reads every row.
 * Each setter writes columns on the rows whose hw_label matches, or on all rows, sets changed to
 * 1, and then calls notifyChange on the table URI so registered observers can re-query. The nested
 * classes hold the values callers pass as hwLabel or flags. Their bit layouts differ from engine
 * to engine. No state is kept between calls, and every method works through the ContentResolver it
 * is given.
 */
package com.zentemex.barcodescanner.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Implementing BaseColumns brings in the _ID column name, which ALL_COLUMNS lists first.
 */
public class BarcodeScannerSymbologyTable implements BaseColumns {
	private static final String TAG = "BarcodeScannerSymbologyTable";

	/**
	 * Must match the authority of the provider that owns the table, or every query and update
	 * through CONTENT_URI will find no provider.
	 */
	public static final String AUTHORITY = "com.zentemex.barcodescanner.db";
	public static final String SCHEMA = "content://";
	public static final String KEY_LABEL = "label";
	public static final String KEY_HW_LABEL = "hw_label";
	public static final String KEY_ENABLED = "enabled";
	/**
	 * Every setter writes 1 here alongside its own columns. The table therefore marks rows touched
	 * through these helpers, and nothing in this class ever resets the value to 0.
	 */
	public static final String KEY_CHANGED = "changed";
	public static final String KEY_MIN_LENGTH = "min_length";
	public static final String KEY_MAX_LENGTH = "max_length";
	public static final String KEY_FLAGS = "flags";
	/**
	 * Expands to label followed by ASC, so getAllSymbols returns rows in ascending label order
	 * rather than hardware-label order.
	 */
	private static final String DEFAULT_SORT_ORDER = KEY_LABEL + " ASC";
	public static final String TABLE_NAME = "symbologies";
	/**
	 * Built by joining the scheme, the authority, a slash and the table name. Every read, update
	 * and notifyChange in this class uses this single URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse(SCHEMA + AUTHORITY + "/" + TABLE_NAME);

	/**
	 * The order here fixes the cursor column indexes: _ID at 0, label at 1, and so on through
	 * flags at 7. Reordering it shifts any index a caller has hard-coded.
	 */
	private static String[] ALL_COLUMNS = {_ID, KEY_LABEL, KEY_HW_LABEL, KEY_ENABLED, KEY_CHANGED, KEY_MIN_LENGTH,
			KEY_MAX_LENGTH, KEY_FLAGS};

	/**
	 * Returns every row with all eight columns and no selection. The caller owns the returned
	 * cursor and must close it.
	 */
	public static Cursor getAllSymbols(ContentResolver resolver) {
		Cursor cursor = resolver.query(CONTENT_URI, ALL_COLUMNS, null, null, DEFAULT_SORT_ORDER);
		// A null cursor is only logged, not replaced or thrown, so callers must check for null
		// before reading.
		if (cursor == null) {
			Log.e(TAG, "Query returned null cursor!");
		}
		return cursor;
	}

	/**
	 * Stores enabled as 1 or 0, because ContentValues takes an int here. For example,
	 * enabled=false writes 0 and changed=1 on each row whose hw_label equals hwLabel.
	 */
	public static void setSymbolEnabled(ContentResolver resolver, String hwLabel, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put(KEY_ENABLED, enabled ? 1 : 0);
		values.put(KEY_CHANGED, 1);
		// The label is passed as a bound selection argument rather than joined into the SQL. If
		// several rows share the label, all of them are updated. If none match, nothing changes.
		resolver.update(CONTENT_URI, values, KEY_HW_LABEL + " = ?", new String[]{hwLabel});
		// Runs even when the update matched no rows. The null observer means no observer is left
		// out of the notification.
		resolver.notifyChange(CONTENT_URI, null);
	}

	/**
	 * Passes a null selection to update, so enabled=0 and changed=1 are written to every row in
	 * the table.
	 */
	public static void disableAllSymbols(ContentResolver resolver) {
		ContentValues values = new ContentValues();
		values.put(KEY_ENABLED, 0);
		values.put(KEY_CHANGED, 1);
		resolver.update(CONTENT_URI, values, null, null);
		resolver.notifyChange(CONTENT_URI, null);
	}

	/**
	 * Both lengths are stored exactly as given, with no ordering or range check here. Callers must
	 * supply a sensible pair themselves.
	 */
	public static void setSymbolMinMaxLength(ContentResolver resolver, String hwLabel, int minLength, int maxLength) {
		ContentValues values = new ContentValues();
		values.put(KEY_MIN_LENGTH, minLength);
		values.put(KEY_MAX_LENGTH, maxLength);
		values.put(KEY_CHANGED, 1);
		resolver.update(CONTENT_URI, values, KEY_HW_LABEL + " = ?", new String[]{hwLabel});
		resolver.notifyChange(CONTENT_URI, null);
	}

	/**
	 * The flags column is overwritten, not OR-ed with the old value. Callers must combine all bits
	 * first, for example HSM_CHECK_ENABLE | HSM_CHECK_TRANSMIT = 0x0006.
	 */
	public static void setSymbolFlags(ContentResolver resolver, String hwLabel, int flags) {
		ContentValues values = new ContentValues();
		// Writes hw_label back with the same value used in the selection, so matched rows keep
		// their label.
		values.put(KEY_HW_LABEL, hwLabel);
		values.put(KEY_FLAGS, flags);
		values.put(KEY_CHANGED, 1);
		resolver.update(CONTENT_URI, values, KEY_HW_LABEL + " = ?", new String[]{hwLabel});
		resolver.notifyChange(CONTENT_URI, null);
	}


	/**
	 * Labels are hexadecimal text, passed as strings to the setters rather than parsed into
	 * numbers. Constants are compile-time values, reachable without an instance of the inner
	 * class.
	 */
	public final class HwLabelSE965 {
		public static final String SE965_BOOKLAND = "0x16";
		public static final String SE965_CCA = "0x2F";
		public static final String SE965_CCB = "0x37";
		public static final String SE965_CHINESE25 = "0xFE";

		public static final String SE965_CODABAR = "0x02";
		public static final String SE965_CODE11 = "0x0C";
		public static final String SE965_CODE128 = "0x03";
		public static final String SE965_CODE32 = "0x20";
		public static final String SE965_CODE39 = "0x01";
		public static final String SE965_CODE39ASCII = "0x13";
		public static final String SE965_CODE93 = "0x07";
		public static final String SE965_COUPON = "0x17";

		public static final String SE965_D25 = "0x04";
		public static final String SE965_EAN128 = "0x0F";
		public static final String SE965_EAN13 = "0x0B";
		/**
		 * The _2 and _5 variants differ from their base label by 0x40 and 0x80. For example, EAN13
		 * 0x0B becomes 0x4B and 0x8B; UPCE1 0x10 becomes 0x50 and 0x90.
		 */
		public static final String SE965_EAN13_2 = "0x4B";
		public static final String SE965_EAN13_5 = "0x8B";
		public static final String SE965_EAN8 = "0x0A";
		public static final String SE965_EAN8_2 = "0x4A";
		public static final String SE965_EAN8_5 = "0x8A";

		public static final String SE965_GS1DATABAR = "0x32";

		public static final String SE965_INT25 = "0x05";
		public static final String SE965_ISBT128 = "0x19";
		public static final String SE965_ISBT128CON = "0x21";
		public static final String SE965_ISSN = "0x36";
		public static final String SE965_ITF = "0x06";

		public static final String SE965_KOREAN25 = "0x73";
		public static final String SE965_MATRIX25 = "0x39";
		public static final String SE965_MSI = "0x0E";
		public static final String SE965_TRIOPTIC = "0x15";

		public static final String SE965_UPCA = "0x08";
		public static final String SE965_UPCA_2 = "0x48";
		public static final String SE965_UPCA_5 = "0x88";
		public static final String SE965_UPCE = "0x09";
		public static final String SE965_UPCE1 = "0x10";
		public static final String SE965_UPCE1_2 = "0x50";
		public static final String SE965_UPCE1_5 = "0x90";
		public static final String SE965_UPCEAN_SUPPL = "0xFF";
		public static final String SE965_UPCE_2 = "0x49";
		public static final String SE965_UPCE_5 = "0x89";
	}


	/**
	 * Single-character labels. Many of them, such as a, b, j and Q, also appear in HwLabelHsm, so
	 * a label alone does not tell which engine a row belongs to.
	 */
	public final class HwLabelN431x {
		public static final String N431X_AUSTRALIAN_POST = "A";
		public static final String N431X_BRITISH_POST = "B";
		public static final String N431X_CANADIAN_POST = "C";
		public static final String N431X_CHINAPOST = "Q";
		public static final String N431X_CHINA_POST = "Q";	/* Alias of N431X_CHINAPOST */

		public static final String N431X_CODABAR = "a";
		public static final String N431X_CODE11 = "h";
		public static final String N431X_CODE128 = "j";
		public static final String N431X_CODE39 = "b";
		public static final String N431X_CODE32 = "<";
		public static final String N431X_CODE93 = "i";

		public static final String N431X_EAN13 = "d";
		public static final String N431X_EAN8 = "D";

		public static final String N431X_GS1128 = "I";
		public static final String N431X_GS1DATABAR = "y";
		public static final String N431X_GS1DATABAR_EXPANDED = "}";
		public static final String N431X_GS1DATABAR_LIMITED = "{";

		public static final String N431X_INFOMAIL = ",";
		public static final String N431X_INTELLIGENTMAIL = "M";
		public static final String N431X_INTERLEAVED2OF5 = "e";
		public static final String N431X_JAPANESE_POST = "J";
		public static final String N431X_KIX = "K";
		public static final String N431X_KOREA_POST = "?";
		public static final String N431X_MATRIX1OF5 = "m";
		public static final String N431X_MSI = "g";
		public static final String N431X_NEC2OF5 = "Y";
		public static final String N431X_PLANET_CODE = "L";

		public static final String N431X_POSTAL4I = "N";
		public static final String N431X_POSTNET = "P";
		public static final String N431X_STRAIGHT2OF5 = "f";
		public static final String N431X_TELEPHEN = "t";

		public static final String N431X_UPCA = "c";
		public static final String N431X_UPCE = "E";
	}

	/**
	 * Unlike FlagsHsm, these are small sequential codes, not separate bits. OR-ing two of them
	 * yields another code: MOD16 (1) | MOD16_TX (2) gives 3, which is MOD7.
	 */
	public final class FlagsN431x {
		/**
		 * The general check codes 0 to 2 reuse the same numbers as the per-symbology groups below.
		 * A value's meaning therefore depends on the symbology it is written for.
		 */
		public static final int N431X_CHECK_DISABLE = 0x0000;
		public static final int N431X_CHECK_ENABLE = 0x0001;
		public static final int N431X_CHECK_ENABLE_TX = 0x0002;

		//Codabar
		public static final int N431X_CODABAR_VALID_MOD16 = 0x0001;
		public static final int N431X_CODABAR_VALID_MOD16_TX = 0x0002;
		public static final int N431X_CODABAR_VALID_MOD7 = 0x0003;
		public static final int N431X_CODABAR_VALID_MOD7_TX = 0x0004;
		public static final int N431X_CODABAR_VALID_CLSI = 0x0005;
		public static final int N431X_CODABAR_VALID_CLSI_TX = 0x0006;

		//Code 11 Checkdigit
		public static final int N431X_CODE11_1CKDIGIT_REQ = 0x0000;
		public static final int N431X_CODE11_2CKDIGIT_REQ = 0x0001;
		public static final int N431X_CODE11_CKDIGIT_AUTO = 0x0002;

		//MSI Checkdigit
		public static final int N431X_MSI_VALID_TYPE10 = 0x0001;
		/**
		 * The MSI codes run from 1 to 4 and have no zero entry of their own.
		 */
		public static final int N431X_MSI_VALID_TYPE10_TX = 0x0002;
		public static final int N431X_MSI_VALID_2TYPE10 = 0x0003;
		public static final int N431X_MSI_VALID_2TYPE10_TX = 0x0004;
	}


	/**
	 * Several hex labels match HwLabelSE965 (for example 0x16, 0x03 and 0x01), while others such
	 * as 0x72 versus 0xFE differ for what the names suggest is the same code.
	 */
	public final class HwLabelSDL {
		public static final String SDL_AUSTRALIA_POSTAL = "0x23";
		public static final String SDL_AZTEC = "0x2D";
		public static final String SDL_BOOKLAND_EAN = "0x16";

		public static final String SDL_CHINESE_2_OF_5 = "0x72";
		public static final String SDL_CODE_11 = "0x0C";
		public static final String SDL_CODE_128 = "0x03";
		public static final String SDL_CODE_32 = "0x20";
		public static final String SDL_CODE_39 = "0x01";
		public static final String SDL_CODE39_FULL_ASCII = "0x13";
		public static final String SDL_CODE39_TRIOPTIC = "0x15";
		public static final String SDL_CODE_93 = "0x07";
		public static final String SDL_CODABAR = "0x02";

		public static final String SDL_DATA_MATRIX = "0x1B";
		public static final String SDL_DISCRETE_2_OF_5 = "0x04";
		public static final String SDL_DUTCH_POSTAL = "0x24";

		public static final String SDL_EAN_128 = "0x0F";
		public static final String SDL_EAN_13 = "0x0B";
		public static final String SDL_EAN_8 = "0x0A";

		public static final String SDL_GS1_DATABAR_LIMITED = "0x31";
		public static final String SDL_GS1_DATABAR_EXPANDED = "0x32";
		public static final String SDL_GS1_DATABAR_14 = "0x30";

		public static final String SDL_HAN_XIN = "0xB7";

		public static final String SDL_INTERLEAVED_2_OF_5 = "0x06";
		public static final String SDL_ISBT_128 = "0x19";
		public static final String SDL_ISSN_EAN = "0x36";

		public static final String SDL_JAPAN_POSTAL = "0x22";

		public static final String SDL_KOREAN_3_OF_5 = "0x73";

		public static final String SDL_MATRIX_2_OF_5 = "0x39";
		public static final String SDL_MAXICODE = "0x25";
		public static final String SDL_MICRO_PDF = "0x1A";
		public static final String SDL_MICRO_QR = "0x2C";
		public static final String SDL_MSI = "0x0E";

		public static final String SDL_PDF_417 = "0x11";
		public static final String SDL_QR_CODE = "0x1C";

		public static final String SDL_UK_POSTAL = "0x27";
		public static final String SDL_UPC_A = "0x08";
		public static final String SDL_UPC_E = "0x09";
		public static final String SDL_UPC_E1 = "0x10";
		public static final String SDL_UPU_4STATE = "0x35";
		public static final String SDL_USPS_4CB = "0x34";
		public static final String SDL_US_PLANET = "0x1F";
		public static final String SDL_US_POSTNET = "0x1E";
	}


	/**
	 * Plain integers for the SE965 engine. Unlike the SDL groups, no mask or shift is built from
	 * them in this class.
	 */
	public final class OffsetsSE965 {
		public static final int SE965_CHK_DIG = 0;
		public static final int SE965_CHK_DIG_TX = 2;
		public static final int SE965_CONCAT_SUPP = 5;
		public static final int SE965_ISBT128_CHK_TABLE = 4;
		public static final int SE965_MSI_CHK_ALGO = 3;

		public static final int SE965_CONCAT_SUPP_REDUNDANCY = 9;
		public static final int SE965_ISBN_FORMAT = 14;
	}

	/**
	 * Flags are packed fields. Each group has an OFFSET naming its starting bit. Some value
	 * constants are already shifted and others must be shifted by that offset before OR-ing, as
	 * the defaults at the end show.
	 */
	public final class FlagsSDL {
		// Profile flag settings

		public static final int SDL_FLAG_NONE = -1;

		// Inverse Flags
		public static final int SDL_INVERSE_OFFSET = 0;
		/**
		 * Inverse values and the check-digit values below both start at bit 0. They occupy the
		 * same low bits of the flags word.
		 */
		public static final int SDL_INVERSE_REGULAR = 0 << 0;
		public static final int SDL_INVERSE_INVERSE = 1 << 0;
		public static final int SDL_INVERSE_AUTO = 2 << 0;

		// CHK_DIG
		public static final int SDL_CHK_DGT_OFFSET = 0;

		public static final int SDL_CODE39_CHK_DGT_VERI_DIS = 0 << 0;
		public static final int SDL_CODE39_CHK_DGT_VERI_EN = 1 << 0;

		public static final int SDL_MATRIX_25_CHK_DGT_DIS = 0 << 0;
		public static final int SDL_MATRIX_25_CHK_DGT_EN = 1 << 0;

		public static final int SDL_I25_CHK_DIG_DISABLE = 0 << 0;
		public static final int SDL_I25_CHK_DIG_USS = 1 << 0;
		public static final int SDL_I25_CHK_DIG_OPCC = 2 << 0;

		/**
		 * Already shifted to bit 16, unlike SDL_CHK_DIG_TX_* below. For example,
		 * SDL_SET_CHK_DIG_INVALID is 0xF0000.
		 */
		public static final int SDL_SET_CHK_DIG_DIS = 0 << 16;
		public static final int SDL_SET_CHK_DIG_EN = 1 << 16;
		public static final int SDL_SET_CHK_DIG_INVALID = 0xF << 16;

		public static final int SDL_MSI_CHK_DGT_TYPE_ONE = 0;
		public static final int SDL_MSI_CHK_DGT_TYPE_TWO = 1;

		public static final int SDL_MSI_CHK_DGT_ALGO_OFFSET = 4;

		public static final int SDL_MSI_CHK_DGT_ALGO_MODE10_11 = 0;
		public static final int SDL_MSI_CHK_DGT_ALGO_MODE10_10 = 1;

		/**
		 * The TX values are unshifted and must be shifted by this offset. SDL_CHK_DIG_TX_INVALID
		 * << 16 gives 0xF0000, the same bits as SDL_SET_CHK_DIG_INVALID.
		 */
		public static final int SDL_CHK_DIG_TX_OFFSET = 16;

		public static final int SDL_CHK_DIG_TX_DIS = 0;
		public static final int SDL_CHK_DIG_TX_EN = 1;
		public static final int SDL_CHK_DIG_TX_INVALID = 0xF;

		public static final int SDL_CODE11_CHK_DGT_VERY_DIS = 0 << 0;
		public static final int SDL_CODE11_CHK_DGT_VERY_1CD = 1 << 0;
		public static final int SDL_CODE11_CHK_DGT_VERY_2CD = 2 << 0;

		// Convert to EAN13
		public static final int SDL_I25_CONVERT_OFFSET = 4;
		/**
		 * The DIS value is 0 whether shifted or not, but the EN value is a bare 1. It must be
		 * shifted by SDL_I25_CONVERT_OFFSET to land at bit 4 (0x10).
		 */
		public static final int SDL_I25_CONVERT_EAN13_DIS = 0 << 4;
		public static final int SDL_I25_CONVERT_EAN13_EN = 1;

		// Convert to Code 32
		public static final int SDL_CODE39_CONVERT_32_OFFSET = 8;
		public static final int SDL_CODE39_CONVERT_32_DIS = 0 << 8;
		public static final int SDL_CODE39_CONVERT_32_EN = 1;

		// Code 32 prefix
		public static final int SDL_CODE32_PREFIX_OFFSET = 0;
		public static final int SDL_CODE32_PREFIX_DIS = 0 << 0;
		public static final int SDL_CODE32_PREFIX_EN = 1 << 0;

		public static final int SDL_I25_SECURITY_OFFSET = 8;

		/**
		 * Only level 0 is pre-shifted. Levels 1 to 3 must be shifted by 8; level 1 gives 0x100, as
		 * SDL_I25_DEFAULT_FLAG does.
		 */
		public static final int SDL_I25_SECURITY_LEVEL0 = 0 << 8;
		public static final int SDL_I25_SECURITY_LEVEL1 = 1;
		public static final int SDL_I25_SECURITY_LEVEL2 = 2;
		public static final int SDL_I25_SECURITY_LEVEL3 = 3;

		// Full ASCII
		public static final int SDL_CODE39_FULL_ASCII_OFFSET = 4;
		public static final int SDL_CODE39_FULL_ASCII_DIS = 0 << 4;
		public static final int SDL_CODE39_FULL_ASCII_EN = 1;

		// ISBT processing
		public static final int SDL_ISBT_CONCATE_OFFSET = 0;
		public static final int SDL_ISBT_CONCATE_DIS = 0 << 0;
		public static final int SDL_ISBT_CONCATE_EN = 1 << 0;
		public static final int SDL_ISBT_CONCATE_AUTODISC = 2 << 0;
		/**
		 * SDL_ISBT_TABLE_EN is a bare 1. The ISBT default shifts it by this offset to get 0x10.
		 */
		public static final int SDL_ISBT_TABLE_OFFSET = 4;
		public static final int SDL_ISBT_TABLE_DIS = 0 << 4;
		public static final int SDL_ISBT_TABLE_EN = 1;

		// MATRIX_25 Redundancy
		public static final int SDL_MATRIX_25_REDUNDANCY_OFFSET = 4;
		public static final int SDL_MATRIX_25_REDUNDANCY_DIS = 0 << 4;
		public static final int SDL_MATRIX_25_REDUNDANCY_EN = 1;

		// AUS POST FORMAT
		public static final int SDL_AUS_POST_FMT_OFFSET = 0;
		public static final int SDL_AUS_POST_FMT_AUTODISC = 0 << 0;
		public static final int SDL_AUS_POST_FMT_ROW = 1 << 0;
		public static final int SDL_AUS_POST_FMT_ALPHANUMERIC = 2 << 0;
		public static final int SDL_AUS_POST_FMT_NUMERIC = 3 << 0;

		// BOOKLAND ISBN FORMAT
		public static final int SDL_BOOKLAND_ISBN_FORMAT_OFFSET = 0;
		public static final int SDL_BOOKLAND_ISBN_FORMAT_10 = 0 << 0;
		public static final int SDL_BOOKLAND_ISBN_FORMAT_13 = 1 << 0;

		//
		// Default flags for enhanced features
		//
		public static final int SDL_CODE11_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_CODE11_CHK_DGT_VERY_DIS
				| SDL_CHK_DIG_TX_DIS);

		/**
		 * Every OR-ed term is 0, so this default, like the Code 11 and Matrix 2 of 5 defaults, is
		 * 0. The same holds even though SDL_FLAG_NONE is -1.
		 */
		public static final int SDL_CODE39_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_CODE39_CHK_DGT_VERI_DIS
				| SDL_CHK_DIG_TX_DIS | SDL_CODE39_FULL_ASCII_DIS);

		/**
		 * Evaluates to 0xF0000. The SET and TX invalid values overlap on bits 16 to 19. The Code
		 * 32, Aztec, QR, Han Xin, Australia Post and Bookland defaults below have the same value.
		 */
		public static final int SDL_DATA_MATRIX_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_MATRIX_25_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_MATRIX_25_CHK_DGT_DIS
				| SDL_CHK_DIG_TX_DIS | SDL_MATRIX_25_REDUNDANCY_DIS);

		/**
		 * Only the algorithm field is nonzero: MODE10_10 (1) << 4 gives 0x10.
		 */
		public static final int SDL_MSI_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_MSI_CHK_DGT_TYPE_ONE
				| (SDL_MSI_CHK_DGT_ALGO_MODE10_10 << SDL_MSI_CHK_DGT_ALGO_OFFSET)
				| SDL_CHK_DIG_TX_DIS);

		/**
		 * Level 1 shifted by 8 gives 0x100. No inverse or check-digit terms are included.
		 */
		public static final int SDL_I25_DEFAULT_FLAG = (SDL_I25_SECURITY_LEVEL1 << SDL_I25_SECURITY_OFFSET);

		/**
		 * Combines 0xF0000 from the invalid check-digit fields with the table bit 1 << 4 = 0x10,
		 * for 0xF0010. Concatenation stays disabled (0).
		 */
		public static final int SDL_ISBT_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET)
				| (SDL_ISBT_TABLE_EN << SDL_ISBT_TABLE_OFFSET) | SDL_ISBT_CONCATE_DIS);

		public static final int SDL_CODE32_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_AZTEC_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_QR_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_HAN_XIN_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_AUS_POST_DEFAULT_FLAG = (SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID
				| (SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

		public static final int SDL_BOOKLAND_ISBN_DEFAULT_FLAG =
				(SDL_INVERSE_REGULAR | SDL_SET_CHK_DIG_INVALID |
						(SDL_CHK_DIG_TX_INVALID << SDL_CHK_DIG_TX_OFFSET));

	}


	/**
	 * Several names share one label: COUPON and UPCA are both c, EAN128 and GS1_128 are I, IATA25
	 * and STRAIGHT2OF5 are f, and MAXICODE and GRIDMATRIX are x. A label read back from a row can
	 * therefore match more than one name here.
	 */
	public final class HwLabelHsm {
		public static final String HSM_AUSTRALIAN_POST = "A";
		public static final String HSM_BRITISH_POST = "B";
		public static final String HSM_CANADIAN_POST = "C";
		public static final String HSM_CHINA_POST = "Q";

		public static final String HSM_CODABAR = "a";
		public static final String HSM_CODABLOCK = "q";
		public static final String HSM_CODE11 = "h";
		public static final String HSM_CODE128 = "j";
		public static final String HSM_CODE32 = "<";
		public static final String HSM_CODE39 = "b";
		public static final String HSM_CODE93 = "i";

		public static final String HSM_COUPON = "c";

		public static final String HSM_EAN8 = "D";

		public static final String HSM_GS1DATABAR = "y";
		public static final String HSM_EAN13 = "d";
		public static final String HSM_EAN128 = "I";
		public static final String HSM_GS1_128 = "I";

		public static final String HSM_INTERLEAVED2OF5 = "e";
		public static final String HSM_IATA25 = "f";
		public static final String HSM_STRAIGHT2OF5 = "f";
		public static final String HSM_PLESSEY = "n";

		public static final String HSM_CODE16K = "o";
		public static final String HSM_CODE49 = "l";

		public static final String HSM_JAPANESE_POST = "J";
		public static final String HSM_KOREA_POST = "?";

		public static final String HSM_MAXICODE = "x";
		public static final String HSM_MATRIX2OF5 = "m";
		public static final String HSM_MICROPDF = "R";
		public static final String HSM_MSI = "g";
		public static final String HSM_LABELIV = ">";
		public static final String HSM_LABELV = ",";
		public static final String HSM_OCR = "O";

		public static final String HSM_PDF417 = "r";
		public static final String HSM_DATAMATRIX = "w";
		public static final String HSM_QR = "s";
		public static final String HSM_HANXIN = "H";
		public static final String HSM_AZTEC = "z";
		public static final String HSM_GRIDMATRIX = "x";

		public static final String HSM_DUTCH_POST = "K";
		public static final String HSM_PLANET_CODE = "L";
		public static final String HSM_POSTNET = "P";
		public static final String HSM_UPCA = "c";
		public static final String HSM_USPS4CB = "M";
		public static final String HSM_IDTAG = "N";
		public static final String HSM_TELEPHEN = "t";
		public static final String HSM_TLC39 = "T";
		public static final String HSM_TRIOPTIC = "=";
		public static final String HSM_UPCE = "E";

		public static final String HSM_POSICODE = "W";
	}

	/**
	 * Each value here is a separate bit, so these can be OR-ed freely into the int passed to
	 * setSymbolFlags.
	 */
	public final class FlagsHsm {
		public static final int HSM_CHECK_ENABLE = 0x0002;
		public static final int HSM_CHECK_TRANSMIT = 0x0004;
		public static final int HSM_START_STOP_XMIT = 0x0008;
		public static final int HSM_ENABLE_APPEND_MODE = 0x0010;
		public static final int HSM_ENABLE_FULLASCII = 0x0020;
		public static final int HSM_NUM_SYS_TRANSMIT = 0x0040;
		public static final int HSM_2_DIGIT_ADDENDA = 0x0080;
		public static final int HSM_5_DIGIT_ADDENDA = 0x0100;
		public static final int HSM_ADDENDA_REQUIRED = 0x0200;
		public static final int HSM_ADDENDA_SEPARATOR = 0x0400;
		public static final int HSM_EXPANDED_UPCE = 0x0800;
		public static final int HSM_UPCE1_ENABLE = 0x1000;
		public static final int HSM_COMPOSITE_UPC = 0x2000;

		public static final int HSM_AUSTRALIAN_BAR_WIDTH = 0x10000;
		public static final int HSM_128_APPEND = 0x80000;
		/**
		 * Equals RSE | RSL | RSS (0x0800000 + 0x1000000 + 0x2000000). Testing flags &
		 * HSM_RSX_ENABLE_MASK for nonzero shows whether any of the three is set.
		 */
		public static final int HSM_RSX_ENABLE_MASK = 0x3800000;
		public static final int HSM_RSE_ENABLE = 0x0800000;
		public static final int HSM_RSL_ENABLE = 0x1000000;
		public static final int HSM_RSS_ENABLE = 0x2000000;
		public static final int HSM_TELEPEN_OLD_STYLE = 0x4000000;
		public static final int HSM_POSICODE_LIMITED_1 = 0x8000000;
		public static final int HSM_POSICODE_LIMITED_2 = 0x10000000;
		/**
		 * The highest bit used here is 0x20000000, which keeps every flag positive as a Java int.
		 */
		public static final int HSM_CODABAR_CONCATENATE = 0x20000000;
	}

}
