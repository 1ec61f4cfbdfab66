package com.zentemex.rp1600.sdk.iccard;

import android.util.Log;

import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Serial port for a card device, opened after that device is powered. port 0 selects the
 * smart-card tty, 1 the SAM tty, and 2 the 1600 SAM tty.
 */
public class ICcardport extends SerialPort{
	private static final String RFID_EN_PATH = "/sys/devices/platform/rp1100-pm/rfid_en/value";
	private static final String SAM_EN_PATH = "/sys/devices/platform/rp1100-pm/sam_en/value";
	private static final String ICCARD_EN_PATH = "/sys/devices/platform/rp1100-pm/smart_en/value";
	
	private static final String RFID_TTY_PATH = "/dev/ttySC2";
	private static final String SAM_TTY_PATH = "/dev/ttySC3";
	private static final String ICCARD_TTY_PATH = "/dev/ttySC1";
	
	private static final String SAM_TTY_PATH_1600 = "/dev/ttySC1";
	
	private static final String RFID_EN_PATH_1600 = "/sys/devices/rp1600-pm/rfid_en/value";
	private static final String RFID_TTY_PATH_1600 = "/dev/ttySC0";
	private static final String SAM_EN_PATH_1600 = "/sys/devices/rp1600-pm/sam_en/value";

	private static final String TAG ="ICcardport";
	public ICcardport(int port) throws IOException{
		
		Log.e(TAG, "ICcardport");
		// Power is switched on before the tty is opened. A missing or unwritable control file
		// throws SecurityException here, before anything is opened.
		setRfidEnabled(true,port);
		if (port==0) {
			Log.e(TAG, "open");
			mFd = open(ICCARD_TTY_PATH, 9600, false);
		}else if(port==1){
			Log.e(TAG, "open");
			mFd = open(SAM_TTY_PATH, 9600, false);
		}else if(port==2){
			Log.e(TAG, "open");
			mFd = open(SAM_TTY_PATH_1600, 9600, false);
		}
	 	// A negative descriptor means open failed. port must be 0, 1 or 2.
	 	if (mFd < 0) {
	 		String tty = port==1 ? SAM_TTY_PATH : port==2 ? SAM_TTY_PATH_1600 : ICCARD_TTY_PATH;
	 		Log.e(TAG, "Error " + mFd + " opening " + tty);
	 		throw new IOException("Error " + mFd + " opening " + tty);
		}
	}
	/**
	 * Pass the same port as the constructor, so the same device is powered off.
	 */
	public int close(int port){
		setRfidEnabled(false,port);
		return super.close();
	}
	private boolean setRfidEnabled(boolean enabled,int port) {
		Log.e(TAG, "setRfidEnabled  in");
        File file =null;
        if (port==0) {
        	file = new File(ICCARD_EN_PATH);
		}else if(port==1){
			file =new File(SAM_EN_PATH);
		}else if(port==2){
			// port 2 writes the 1600's own SAM enable file.
			file =new File(SAM_EN_PATH_1600);
		}
        
        if (!file.exists() || !file.canWrite()){
        	Log.e(TAG, "This application does not hold permission:com.zentemex.permission.SMARTCARD");
        	throw new SecurityException("This application does not hold permission:" + "com.zentemex.permission.SMARTCARD");
        }

        // The control file receives "1\n" to enable or "0\n" to disable.
        String val = enabled ? "1" : "0";
		val = val+"\n";

        try (FileWriter fw =new FileWriter(file)) {
        	fw.write(val);
        	fw.flush();
        }catch(IOException e){
            Log.e(TAG, "Cannot modify ICCARD state");
            
       		e.printStackTrace();
       		// A write failure returns false. The constructor ignores this result and still opens
       		// the port.
       		return false;
    	}        
        return true;
    }
}
