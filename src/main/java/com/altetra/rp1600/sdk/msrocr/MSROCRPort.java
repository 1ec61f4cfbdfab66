/*
 * Powers the scanner UART on through a sysfs switch, then opens its serial device, keeping the
 * descriptor in the inherited mFd; closing reverses this order. When the open fails, power is
 * switched back off before the IOException is thrown.
 */
package com.altetra.rp1600.sdk.msrocr;

import android.util.Log;

import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public  class MSROCRPort extends SerialPort
{
    private static final String MSROCR_TTY_PATH_1600 = "/dev/ttySAC2";
    private static final String MSROCR_EN_PATH = "/sys/devices/rp1600-pm/snapon_uart_on/value";
    private static final String TAG =  MSROCRPort.class.getSimpleName();
    
    public MSROCRPort() throws IOException {
            Log.e(TAG,"MSROCRPort");
            setScannerEnabled(true);

            // Power must be on before this open; 115200 is the baud rate here, while the other
            // constructor takes it from the caller.
            mFd = open(MSROCR_TTY_PATH_1600,115200,false);
            // A negative descriptor means the open failed. Throwing keeps a caller from holding an
            // unopened port; the power is switched off again first.
            if (mFd < 0) {
                Log.e(TAG,"Error " + mFd + " opening " + MSROCR_TTY_PATH_1600);
                setScannerEnabled(false);
                throw new IOException("Error " + mFd + " opening " + MSROCR_TTY_PATH_1600);
            }
     }

    public MSROCRPort(int baudrate) throws IOException {
            Log.e(TAG,"MSROCRPort(int baudrate)");
            setScannerEnabled(true);
            
            mFd = open(MSROCR_TTY_PATH_1600,baudrate,false);
            if(mFd < 0 ){
                 Log.e(TAG,"Error " + mFd + " opening " + MSROCR_TTY_PATH_1600);
                 setScannerEnabled(false);
                 throw new IOException("Error " + mFd + " opening " + MSROCR_TTY_PATH_1600);
            }
    }


    // powers the scanner UART off, then closes the port; the argument is not used
    public int close(int fd)
    {
        setScannerEnabled(false);
        return super.close();
    }
    
    /**
     * Returns true only when the write completes. A missing or unwritable switch file throws
     * SecurityException instead, so either constructor or close can fail this way before touching
     * the port.
     */
    public static boolean setScannerEnabled(boolean enabled) {
      File file = new File(MSROCR_EN_PATH);
      if (file.exists() && file.canWrite()) {
        String value = ((enabled) ? "1" : "0");
        // The written value is "1\n" to enable and "0\n" to disable.
        value += "\n";

        try (FileWriter fileWriter = new FileWriter(file)) {
          fileWriter.write(value);
          fileWriter.flush();
          return true;
        }
        catch (IOException e) {
            Log.e(TAG,"Cannot modify Scanner state");
            e.printStackTrace();
        }
      }
      else
      {
            throw new SecurityException("This application cannot open :"+MSROCR_EN_PATH);
      }

      // Reached only when writing threw an IOException, which is logged rather than passed on.
      return false;
    }
}
