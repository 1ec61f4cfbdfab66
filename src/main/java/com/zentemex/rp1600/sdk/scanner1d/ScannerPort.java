package com.zentemex.rp1600.sdk.scanner1d;

import android.util.Log;

import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Serial port for the 1D scanner. Power is switched through a sysfs file, separately from the tty.
 */
public class ScannerPort extends SerialPort {
    private static final String TAG = "ScannerPort";

    private static final String SCANNER_TTY_PATH = "/dev/ttySAC0";
    private static final String SCANNER_EN_PATH = "/sys/devices/rp1600-pm/scan_en/value";

    /**
     * Constructor prepares the Scanner port.
     * @throws IOException if cannot open port
     */
    public ScannerPort() throws IOException {
        // Enable Scanner in HW
        setScannerEnabled(true);

        // Open port at 9600 bauds
        mFd = open( SCANNER_TTY_PATH, 9600, false);
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + SCANNER_TTY_PATH);
        }
    }

    /**
     * This function closes port and shutdown the Scanner hardware module.
     * @return int states, if success 0 will return else a negative value is returned.
     */
    @Override
    public int close() {
        // Disable Scanner in HW
        setScannerEnabled(false);

        // Power is switched off before the port is closed, even if the port was already closed.
        return super.close();
    }

   /**
    * Enable/disable Scanner Hardware.
    * @param enabled boolean to enable or disable Scanner Power.
    */
   public static boolean setScannerEnabled(boolean enabled) {
       // Static, so power can be toggled without an open port. A missing or unwritable file throws
       // SecurityException. A failed write is logged and returns false.
       File scanner = new File( SCANNER_EN_PATH );

       if( !scanner.exists() || !scanner.canWrite() )
           throw new SecurityException("This application cannot open :" + SCANNER_EN_PATH);

       String value = enabled ? "1" : "0";
       String line = value + "\n";

       try (FileWriter fileWriter = new FileWriter( scanner )) {
           fileWriter.write(line);
           fileWriter.flush();
       } catch (IOException e) {
           Log.e(TAG, "Cannot modify Scanner state");
           e.printStackTrace();
           return false;
       }
       return true;
   }
}
