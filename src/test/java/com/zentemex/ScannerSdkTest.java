/*
 * Exercises three parts of the device scanner SDK under Robolectric: the service connection, the
 * symbology table and the beep manager. Each test fakes one platform piece through a Robolectric
 * shadow and then reads back what the SDK left in that shadow. The scanner test checks the intents
 * of the services started. The symbology test checks the content resolver's update statements. The
 * beep test checks the vibrator's state.
 */
package com.zentemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.talberel.IdentityModules.R;

import com.zentemex.barcodescanner.sdk.BarcodeScanner;
import com.zentemex.barcodescanner.sdk.BarcodeScannerConnection;
import com.zentemex.barcodescanner.sdk.BarcodeScannerConnectionInterface;
import com.zentemex.barcodescanner.sdk.BarcodeScannerSymbologyTable;
import com.zentemex.barcodescanner.sdk.BarcodeScannerSymbologyTable.HwLabelSDL;
import com.zentemex.barcodescanner.sdk.IBarcodeScannerService;
import com.zentemex.rp1600.sdk.BeepManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The device SDK's scanner service client (a binder in this process stands for the service), symbology labels and beep. */
@RunWith(RobolectricTestRunner.class)
public class ScannerSdkTest {

    @Test
    public void scannerServiceIsStartedBoundAndScans() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers this stub, under a null component name, as the binder handed back when the app
        // binds a service. Every scan method returns 0 and getStatus reports STATUS_PREPARED, so
        // the connection sees a ready scanner.
        shadowOf(app).setComponentNameAndServiceForBindService(null, new IBarcodeScannerService.Stub() {
            public int prepare() { return 0; }
            public int getStatus() { return BarcodeScanner.STATUS_PREPARED; }
            public int readBarcodeSingle() { return 0; }
            public int readBarcodeMulti() { return 0; }
            public int stopReading() { return 0; }
            public int release() { return 0; }
        });
        // Collects each status passed to onServiceConnected. The assertion below reads only the
        // first one, so at least one callback must arrive.
        final List<Integer> statuses = new ArrayList<>();
        BarcodeScannerConnection connection = new BarcodeScannerConnection(app, new BarcodeScannerConnectionInterface() {
            @Override
            public void onServiceConnected(int status) {
                statuses.add(status);
            }

            @Override
            public void onServiceDisconnected() {
            }
        });

        // Both calls start services. Idling the main looper afterwards runs the queued work,
        // including the bind callback that fills statuses.
        connection.startCachedBarcodeScannerService();
        BarcodeScanner.directInputForceStatus(app, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BarcodeScanner.STATUS_PREPARED, (int) statuses.get(0));
        // Expected to be 0, the value the stub returns from readBarcodeSingle.
        assertEquals(0, connection.scanOneBarcode());
        // Started services are recorded in call order. The first comes from
        // startCachedBarcodeScannerService and carries the cache-state category. The last comes
        // from directInputForceStatus and carries the enabled flag set to true.
        List<Intent> started = shadowOf(app).getAllStartedServices();
        assertTrue(started.get(0).hasCategory(BarcodeScanner.BARCODESCANNER_CACHE_STATE_CATEGORY));
        assertTrue(started.get(started.size() - 1).getBooleanExtra(BarcodeScanner.KEY_SET_DIRECTINPUT_ENABLED, false));
    }

    /** On an SDL scanner, switching Code 32 on and US Planet off selects two different rows. */
    @Test
    public void sdlCode32AndUsPlanetAreDifferentSymbologies() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        BarcodeScannerSymbologyTable.setSymbolEnabled(resolver, HwLabelSDL.SDL_CODE_32, true);
        BarcodeScannerSymbologyTable.setSymbolEnabled(resolver, HwLabelSDL.SDL_US_PLANET, false);

        // Each setSymbolEnabled call records one update statement. The first selection argument
        // picks the row, so the two symbologies must give different values there.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(resolver).getUpdateStatements();
        assertNotEquals(updates.get(0).getSelectionArgs()[0], updates.get(1).getSelectionArgs()[0]);
    }

    /** A beep sound that cannot be loaded leaves the beep silent; the vibration still comes. */
    @Test
    public void beepWithoutItsSoundStillVibrates() {
        Application app = RuntimeEnvironment.getApplication();
        // Maps every file descriptor handed to a media player to the key "beep", so the
        // IOException registered next fires when BeepManager loads its raw sound.
        DataSource.setFileDescriptorTransform((fd, offset) -> "beep");
        ShadowMediaPlayer.addException(DataSource.toDataSource("beep"), new IOException("no sound"));
        BeepManager beep = new BeepManager(app, R.raw.beep);

        // Both flags are true, so a vibration is requested even though the sound failed to load.
        beep.playBeepSoundAndVibrate(true, true);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
