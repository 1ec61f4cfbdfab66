/*
 * Checks the identity-module scanners under Robolectric on a host that is not an RP1600. On such a
 * host the RP1600 scanner must stay unavailable, bind no service, register no decode-results
 * receiver and refuse both kinds of scan with "Scanner not initialized". Tearing it or the OCR
 * down must not throw. The HID scanner is driven through press, which sends key-down events to
 * onKeyEvent. The beep test reads playback and vibration back from Robolectric's media player and
 * vibrator shadows.
 */
package com.talberel.IdentityModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.talberel.IdentityModules.BarcodeScanner.BarcodeListener;
import com.talberel.IdentityModules.BarcodeScanner.BeepManager;
import com.talberel.IdentityModules.BarcodeScanner.HIDBarcodeScanner;
import com.talberel.IdentityModules.BarcodeScanner.RP1600BarcodeScanner;
import com.talberel.IdentityModules.OCR.EDID_OCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScannersTest {

    /** This host is not an RP1600: the scanner service is never bound, scans are refused. */
    @Test
    public void rp1600ScannerElsewhereIsNotInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        RP1600BarcodeScanner scanner = new RP1600BarcodeScanner(app);

        assertFalse(scanner.isAvailable());
        // assertThrows returns the thrown exception, so its message can be compared; both scan
        // entry points must fail with the same text.
        assertEquals("Scanner not initialized", assertThrows(Exception.class, scanner::startScan).getMessage());
        assertEquals("Scanner not initialized",
                assertThrows(Exception.class, scanner::startScanMultipleBarcode).getMessage());
        // Robolectric records every bindService call and registered receiver, so empty lists show
        // that the constructor did neither.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.zentemex.barcodescanner.DECODE_RESULTS")).isEmpty());
        // The test fails if stopping an uninitialized scanner throws.
        scanner.stopScanning();
    }

    /** Off an RP1600 nothing got registered: destroying the scanner or stopping the OCR, even twice, is quiet. */
    @Test
    public void rp1600ScannerAndOcrStopWithNothingRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        RP1600BarcodeScanner scanner = new RP1600BarcodeScanner(app);
        scanner.destroy();
        // The second destroy checks that teardown with nothing to unregister can be repeated.
        scanner.destroy();

        // The anonymous subclass gives the three callbacks empty bodies, which is all the OCR
        // needs to be constructed and stopped.
        EDID_OCR ocr = new EDID_OCR(app) {
            @Override
            public void onDataRead(String data) {
            }

            @Override
            public void onInitialize(boolean status, String error, int code) {
            }

            @Override
            public void onStateChange(OcrState state) {
            }
        };
        ocr.stop();
        ocr.stop();
    }

    @Test
    public void hidScannerTurnsKeysBetweenHeaderAndTrailerIntoOneBarcode() {
        // F1 is the header key that opens a scan and Enter is the trailer that closes it; press
        // returns whether the scanner consumed the key.
        HIDBarcodeScanner scanner = new HIDBarcodeScanner(KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_ENTER);
        final List<String> barcodes = new ArrayList<>();
        scanner.setBarcodeListener(new BarcodeListener() {
            @Override
            public void onBarcodeScanned(String barcode) {
                barcodes.add(barcode);
            }

            @Override
            public void onInitialized(boolean success) {
            }
        });

        // Outside a scan, keys and a lone trailer pass through to the screen.
        assertFalse(press(scanner, KeyEvent.KEYCODE_A));
        assertFalse(press(scanner, KeyEvent.KEYCODE_ENTER));
        // A second header drops what came before it.
        for (int key : new int[]{KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_F1,
                KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_B}) {
            assertTrue(press(scanner, key));
        }
        assertTrue(scanner.isBusy());
        assertTrue(barcodes.isEmpty());
        // Enter closes the scan, hands "A1B" to the listener once, and leaves the scanner idle.
        assertTrue(press(scanner, KeyEvent.KEYCODE_ENTER));
        assertFalse(scanner.isBusy());
        assertEquals(Arrays.asList("A1B"), barcodes);
    }

    /** The scan beep plays raw/beep on each result; it vibrates 250 ms only when scan_vibrate is on. */
    @Test
    public void scanBeepPlaysAndVibratesOnlyWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        // Every media source reports a 300 ms duration and no preparation delay, so the beep can
        // start at once; the create listener captures each player BeepManager makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        BeepManager beep = new BeepManager(app, R.raw.beep);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

        beep.playBeepSoundAndVibrate();
        assertTrue(players.get(0).isPlaying());
        assertFalse(vibrator.isVibrating());

        // commit writes synchronously, so the next call already sees scan_vibrate as true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("scan_vibrate", true).commit();
        beep.playBeepSoundAndVibrate();
        assertTrue(vibrator.isVibrating());
        assertEquals(250, vibrator.getMilliseconds());
    }

    /**
     * Only an ACTION_DOWN event is sent, and the result is onKeyEvent's consumed flag.
     */
    private static boolean press(HIDBarcodeScanner scanner, int keyCode) {
        return scanner.onKeyEvent(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
