package com.zentemex.rp1600.sdk.util;

import java.io.IOException;

/**
 * Thin wrapper around native calls keyed by one file descriptor. Subclasses assign mFd directly in
 * their own constructors.
 */
public class SerialPort {
    static {
        // Runs once when the class loads. Every native method below needs this library, and a
        // missing library fails class initialisation rather than an individual call.
        System.loadLibrary("rp1600_sdk_native");
    }

    /**
     * -1 means not open. Every public method checks this first and returns the negative value
     * instead of calling native code.
     */
    protected int mFd = -1;

    /**
     * Leaves mFd at -1. A subclass must call open itself and store the result.
     */
    protected SerialPort() {
    }

    /**
     * Constructor prepares the Serial port.
     * @param device Name of the device we want to open
     * @param speed Baud rate
     * @throws IOException if cannot open port
     */
    public SerialPort(String device, int speed) throws IOException {
        mFd = open( device, speed, false);
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + device);
        }
    }

    /**
     * Constructor prepares the Serial port.
     * @param device Name of the device we want to open
     * @param speed Baud rate
     * @param debug boolean to turn on debug messages
     * @throws IOException if cannot open port
     */
    public SerialPort(String device, int speed, boolean debug) throws IOException {
        mFd = open( device, speed, debug);
        if ( mFd < 0) {
            throw new IOException("Error " + mFd + " opening " + device);
        }
    }

    /**
     * This function closes port.
     * @return int states, if success 0 will return else a negative value is returned.
     */
    public int close () {
        // Closing twice does no harm: the second call returns -1 without reaching the native
        // close.
        if (mFd < 0) return mFd;

        // The native result is ignored. The field is reset and 0 is returned whatever the native
        // close reports.
        close( mFd );
        mFd = -1;
        return 0;
    }

    /**
     * Writes data.
     * @param data Data to write to serial port.
     * @param length Length of data in bytes.
     * @return Number of bytes written, or a negative value on error.
     */
    public int write ( byte[] data, int length) {
        // On a closed port the negative fd is returned before the argument checks, so a null
        // buffer is not reported in that case.
        if (mFd < 0) return mFd;
        if (data == null)
            throw new IllegalArgumentException("Write Buffer cannot be null");
        // length is passed on unchanged, and zero is allowed.
        if (length < 0)
            throw new IllegalArgumentException("Write count cannot be negative");

        return write( mFd, data, length );
    }

    /**
     * Reads data.
     * @param buffer Read Buffer
     * @param length Length to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read, or a negative value on error.
     */
    public int read ( byte[] buffer, int length, int timeout) {
        if (mFd < 0) return mFd;
        if (buffer == null)
            throw new IllegalArgumentException("Read Buffer cannot be null");
        if (length < 0)
            throw new IllegalArgumentException("Read count cannot be negative");

        return read( mFd, buffer, length, timeout );
    }

    /**
     * Reads data from an offset.
     * @param buffer Read Buffer
     * @param from Offset between 0 and buffer.length-1
     * @param length Length to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read, or a negative value on error.
     */
    public int read (byte[] buffer, int from, int length, int timeout) {
        if (mFd < 0) return mFd;
        if (buffer == null)
            throw new IllegalArgumentException("Read Buffer cannot be null");
        if (length < 0)
            throw new IllegalArgumentException("Read count cannot be negative");
        if (from < 0 )
            throw new IllegalArgumentException("from arg cannot be negative");

        // from and length go to native code as given. The caller must keep from + length within
        // buffer.length.
        return readFrom( mFd, buffer, from ,length, timeout );
    }

    /**
     * Reads a line of data from serial.
     * @param buffer Read Buffer
     * @param length Length to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read, or a negative value on error.
     */
    public int readln (byte[] buffer, int length, int timeout) {
        if (mFd < 0) return mFd;
        if (buffer == null)
            throw new IllegalArgumentException("Read Buffer cannot be null");
        if (length < 0)
            throw new IllegalArgumentException("Read count cannot be negative");

        // Returns the native result unchanged: a byte count or a negative error.
        return readln( mFd, buffer, length, timeout );
    }

    /**
     * Sets RTS serial signal state.
     * @param state true or false to set or clear the signal.
     * @return Positive number if success else negative
     */
    public int setRTS( boolean state ) {
        // When the port is closed this returns the negative fd, which by value looks the same as a
        // native failure.
        if (mFd < 0) return mFd;

        return setRTS( mFd, state );
    }



    //***** JNI Native Interfaces *****

    /**
     * Open and initialize the serial port with the desired baud rate.
     * @param device Serial port path
     * @param speed Baud rate
     * @param debug boolean to turn on debug messages
     * @return FileDescriptor for the serial file or negative on error
     */
    protected native int open( String device, int speed, boolean debug );

    /**
     * Writes data to serial port.
     * @param fd Serial port file descriptor.
     * @param data Data to write to serial port.
     * @param count Length of data in bytes.
     * @return Number of bytes written, or a negative value on error.
     */
    private native int write ( int fd, byte[] data, int count);

    /**
     * Reads data from serial port into a byte array.
     * @param fd Serial port file descriptor.
     * @param buffer Read Buffer
     * @param count Max number of bytes to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read, or a negative value on error.
     */
    private native int read ( int fd, byte[] buffer, int count, int timeout );

    /**
     * Reads data from serial port into a byte array from an offset.
     * @param fd Serial port file descriptor.
     * @param buffer Read Buffer
     * @param from Offset between 0 and buffer.length-1
     * @param count Max number of bytes to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read from the offset, or a negative value on error.
     */
    private native int readFrom ( int fd, byte[] buffer, int from, int count, int timeout );

    /**
     * Reads a line of data from serial port.
     * @param fd Serial port file descriptor.
     * @param buffer Read Buffer
     * @param count Max number of bytes to read.
     * @param timeout Timeout in milliseconds.
     * @return Number of bytes read, or a negative value on error.
     */
    private native int readln ( int fd, byte[] buffer, int count, int timeout );

    /**
     * Sets RTS serial signal state.
     * @param fd Serial port file descriptor.
     * @param state true or false to set or clear the signal.
     * @return Positive number if success else negative
     */
    private native int setRTS( int fd, boolean state );

    /**
     * Closes the serial port
     * @param fd Serial port file descriptor.
     */
    private native int close ( int fd );

    /**
     * Gets Library Version
     */
    public native String version ();
}
