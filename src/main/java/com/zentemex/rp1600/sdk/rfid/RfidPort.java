package com.zentemex.rp1600.sdk.rfid;

import android.util.Log;

import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Serial port for the RFID module. Besides opening the tty, it switches the module's power through
 * a sysfs file.
 */
public class RfidPort extends SerialPort {
    private static final String TAG = "RfidPort";

    private static final String RFID_TTY_PATH = "/dev/ttySC2";
    private static final String RFID_EN_PATH = "/sys/devices/rp1600-pm/rfid_en/value";

    /**
     * Constructor prepares the RFID port.
     * @throws IOException if cannot open port
     */
    public RfidPort() throws IOException {
        // Enable RFID in HW
        setRfidEnabled(true);

        // Open the RFID serial port with baudrate: 9600
        mFd = open(RFID_TTY_PATH, 9600, false);
        // A negative descriptor from the native open means failure, and its value is put in the
        // message.
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + RFID_TTY_PATH);
        }
    }

    /**
     * Constructor opens the RFID port at the given baudrate, enabling the HW when state is 1.
     * @throws IOException if cannot open port
     */
    public RfidPort( int baudrate, int state ) throws IOException {
        // Enable RFID in HW
        if(state == 1)
            setRfidEnabled(true);

        // Open the RFID serial port with baudrate: baudrate
        mFd = open(RFID_TTY_PATH, baudrate, false);
        // With any state other than 1, the power switch is not touched before the port is opened.
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + RFID_TTY_PATH);
        }
    }

    /**
     * Reopens at a new baud rate. It goes through super.close() because this class's close() would
     * also power the module off. Returns 1 on success; a failure throws.
     */
    public int RfidChangeBaudrate(int baudrate) throws IOException{
        super.close();

        // Open the RFID serial port with baudrate: baudrate
        mFd = open(RFID_TTY_PATH, baudrate, false);
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + RFID_TTY_PATH);
        }
        return 1;
    }
    /**
     * This function closes port and shutdown the RFID hardware module.
     * @return int states, if success 0 will return else a negative value is returned.
     */
    @Override
    public int close () {
        // Disable RFID in HW
        setRfidEnabled(false);

        return super.close();
    }

    /**
     * Counterpart of the two-argument constructor. Only state 1 switches power off, but the port
     * is closed either way.
     */
    public int close (int state) {
        // Disable RFID in HW
        if(state == 1)
            setRfidEnabled(false);

        return super.close();
    }

    //--------------------------------------< Private Functions > -------------------------------------------------
    /**
     * Enable or disable the RFID module HW.
     * @param enabled boolean variable
     */
    private boolean setRfidEnabled( boolean enabled ) {
        // A missing or unwritable switch file throws SecurityException. That exception is
        // unchecked, so the constructors can fail with it as well as with IOException. A failed
        // write is only logged, and the method returns false.
        File fd = new File( RFID_EN_PATH);
        if( !fd.exists() || !fd.canWrite() )
            throw new SecurityException("This application does not hold permission:com.zentemex.permission.RFID");

        // The switch file takes "1" or "0" followed by a newline.
        String value = enabled ? "1" : "0";
        String line = value + "\n";

        try (FileWriter fileWriter = new FileWriter( fd )) {
            fileWriter.write(line);
            fileWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "Cannot modify RFID state");
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
