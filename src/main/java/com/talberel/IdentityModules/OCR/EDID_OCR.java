/*
 * Abstract base that drives an MSR/OCR reader through MSROCRCtrl and reports to the IOCR callbacks
 * that subclasses implement. start opens the controller, registers a receiver, powers the AVR and
 * reports the outcome through onInitialize with one of three codes. The receiver turns attach
 * broadcasts into onStateChange and data broadcasts into onDataRead. stop closes the controller
 * and unregisters the receiver.
 */
package com.talberel.IdentityModules.OCR;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zentemex.rp1600.sdk.DebugLog;
import com.altetra.rp1600.sdk.msrocr.MSROCR;
import com.altetra.rp1600.sdk.msrocr.MSROCRCtrl;

@SuppressWarnings("ALL")
public abstract class EDID_OCR implements IOCR
{
	public enum OcrState
	{
		ATTACHED,
		DE_ATTACHED
	}

	/**
	 * Codes passed as the third argument of onInitialize by init.
	 */
	public static final int CHECK_EDID = 0;
	public static final int FAILED = 1;
	public static final int CONNECTED = 2;

	private String TAG = EDID_OCR.class.getSimpleName();


	private Context context;
	/**
	 * Created on each init and set back to null by stop.
	 */
	private MSROCRCtrl moctrl = null;
	private boolean receiverRegistered = false;

	public EDID_OCR(Context context) {
		this.context = context;
	}

	/**
	 * Needs at least 72 characters or substring throws StringIndexOutOfBoundsException; it
	 * extracts indexes 45 to 53, 58 to 63 and 66 to 71 and only logs them.
	 */
	void Parsing (String ocr)
	{
		String strPassport = ocr.substring(45,54);
		String BirthDay=ocr.substring(58, 64);
		String expiryDay=ocr.substring(66, 72);
		Log.i(TAG,"passportNumber:"+strPassport+" birthDate:"+BirthDay+" expirationDate:"+expiryDay	);
	}

	@Override
	public void start()
	{
		init();
	}

	@Override
	public void stop()
	{
		// The null check lets stop run before start or twice.
		if(moctrl!=null){
			moctrl.Closemsrocr();
			moctrl = null;
		}
		unRegisterReceiver();
	}

	private void init()
	{
		moctrl = new MSROCRCtrl();
		// If opening fails, no receiver is registered, but moctrl stays set, so stop still calls
		// Closemsrocr on it.
		if(moctrl.Openmsrocr(context) == MSROCR.MSROCR_OPEN_SUCCESS){
			registerReceiver();
			DebugLog.i(TAG, "Openmsrocr success");
			// A power-up failure reports CHECK_EDID while the receiver stays registered.
			if (!Init_AVR())
				onInitialize(false, "check EID10", CHECK_EDID);
			else
				onInitialize(true, "Connected", CONNECTED);
		}else{
			onInitialize(false, "FAILED", FAILED);
			DebugLog.i(TAG, "Openmsrocr fail");
		}
	}

	private void registerReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(MSROCR.EXTRA_MSROCR_DATA_ACTION);
		filter.addAction("");
		context.registerReceiver(mOCRResultReceiver, filter);
		receiverRegistered = true;
	}

	private void unRegisterReceiver()
	{
		if(receiverRegistered){
			if(context!=null)context.unregisterReceiver(mOCRResultReceiver);
			receiverRegistered = false;
		}
	}

	private BroadcastReceiver mOCRResultReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.v(TAG, "onReceive()");
			if("".equals(intent.getAction())){
				// A missing state extra reads as 0 and is reported as DE_ATTACHED; values other
				// than 0 and 1 are ignored.
				int state = intent.getIntExtra("state", 0);
				if(state == 0){
					onStateChange(OcrState.DE_ATTACHED);
				}else if(state == 1){
					onStateChange(OcrState.ATTACHED);
					// Powers the AVR again after attach; its result is not checked.
					Init_AVR();
				}
			}

			if(MSROCR.EXTRA_MSROCR_DATA_ACTION.equals(intent.getAction())){
				byte[] bDATA = intent.getByteArrayExtra(MSROCR.EXTRA_MSROCR_DATA_VALUE);
				int len = intent.getIntExtra(MSROCR.EXTRA_MSROCR_DATA_LENGTH,0);
				intent.getIntExtra(MSROCR.EXTRA_MSROCR_TYPE,0);
				String output = "";
				intent.getBooleanExtra(MSROCR.EXTRA_MSROCR_READ_RESULT,false);

				// skip the first byte and the last two bytes of the payload
				if(bDATA != null){
					// Bounds the loop by both the reported length and the array: with len 10 and
					// 12 bytes, end is 8 and indexes 1 to 7 are visited.
					int end = Math.min(len - 2, bDATA.length);
					for(int i = 1; i < end; i++){
						output += String.format("",bDATA[i]);
					}
				}
				onDataRead(output);
			}
		}
	};

	private boolean Init_AVR()
	{
		// Tries SetPower, sleeps 300 ms and retries once; AVRCmdEnd follows only a successful
		// call. The sleep blocks the calling thread, including the receiver's thread when called
		// from onReceive.
		boolean bRet = moctrl.AVR_CMD_SetPower(1,false,true,false);
		if(bRet){
			DebugLog.i(TAG, "AVR_CMD_SetPower success 1");
			moctrl.AVRCmdEnd();
		}
		else{
			DebugLog.i(TAG, "AVR_CMD_SetPower fail 1");
			try{
				Thread.sleep(300);
			}
			catch (InterruptedException e){
				// An interrupt is only printed, and the retry still runs.
				e.printStackTrace();
			}
			bRet = moctrl.AVR_CMD_SetPower(1,false,true,false);
			if(bRet){
				DebugLog.i(TAG, "AVR_CMD_SetPower success 2");
				moctrl.AVRCmdEnd();
			}
			else{
				DebugLog.i(TAG, "AVR_CMD_SetPower fail");
			}
			DebugLog.i(TAG, "AVR_CMD_SetPower fail 2");
		}
		return bRet;
	}

}
