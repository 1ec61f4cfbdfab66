/*
 * Talks to a controller over a serial port at 115200 baud. Command methods frame a request with
 * SendPacket, block in readResp, and judge the reply by its third byte. A background ReadThread
 * collects the frames that arrive on the port, splits track data out with msrparsing, and reports
 * each frame to a Handler, a broadcast Intent, or both. Openmsrocr must come first, because every
 * command and the reader use msrocrport; AVRCmdEnd starts the reader and Closemsrocr stops it.
 * WriteFW reuses the port to reset the controller, send one-letter programming commands, load a
 * hex file into memory and send it block by block, closing the port at the end.
 */
package com.altetra.rp1600.sdk.msrocr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zentemex.rp1600.sdk.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MSROCRCtrl {
	private static String TAG = "MSROCRCtrl";
	
	// avr command
	private byte CMD_VERSION	= (byte)'V'; 
	private byte CMD_RESET		= (byte)'R';
	private byte CMD_LED		= (byte)'L';
	private byte CMD_POWER 		= (byte)'P';
	private byte CMD_BUZZOR 	= (byte)'B';
	private byte CMD_DEBUG 		= (byte)'D';
	private byte CMD_SYNC 		= (byte)'S';
	private byte CMD_CONF		= (byte)'C';
	
	// avr command param
	private byte PARAM_GET     	= (byte)'G';
	/**
	 * PARAM_GET is also the reply code of every get command: their replies pass only when byte 2
	 * equals 'G', while set commands expect ACK in that byte.
	 */
	private byte PARAM_SET    	= (byte)'S';
	
	private byte PARAM_ON     	= (byte)'O';
	private byte PARAM_OFF    	= (byte)'F';
	
	private byte PARAM_SUCCESS  = (byte)'S';
	private byte PARAM_FAIL     = (byte)'F';
	
	private byte PARAM_ALL 		= (byte)'A';
	private byte PARAM_RED		= (byte)'R';
	private byte PARAM_GREEN	= (byte)'G';
	
	private byte PARAM_MSR	 	= (byte)'M';
	private byte PARAM_OCR	 	= (byte)'O';
	private byte PARAM_FINGER	= (byte)'F';
	
	private byte PARAM_DEFAULT 	= (byte)'D';
	private byte PARAM_WRITE 	= (byte)'W';

	
	/**
	 * SendPacket wraps each command as AVR_SOD, STX, command, operation, data, ETX, AVR_EOD,
	 * always seven bytes. ESC is used only by WriteFW, which sends it in triples after the reset
	 * frame.
	 */
	private byte AVR_SOD = 0x1E;
	private byte AVR_EOD = 0x1F;
	private byte STX = 0x02;
	private byte ETX = 0x03;
	private byte ACK = 0x06;
	private byte NAK = 0x15;
	private byte ENQ = 0x05;
	private byte EOT = 0x04;
	private byte SYN = 0x16;
	private byte ESC = 0x1B;

	/**
	 * Extra keys that Receivepaket fills. Type and result are always set; the data keys depend on
	 * the command letter in the reply.
	 */
	public String EXTRA_AVR_RESPONSE_TYPE = "AVR_RESPONSE_TYPE";
	public String EXTRA_AVR_RESPONSE_RESULT = "AVR_RESPONSE_RESULT";
	public String EXTRA_AVR_RESPONSE_RESULT_DATA = "AVR_RESPONSE_RESULT_DATA";
	public String EXTRA_AVR_RESPONSE_RESULT_DATA_TYPE = "AVR_RESPONSE_RESULT_DATA_TYPE";
	public String EXTRA_AVR_RESPONSE_RESULT_DATA_LENGTH = "AVR_RESPONSE_RESULT_DATA_LENGTH"; 

	// msr ocr serial port
	private MSROCRPort msrocrport = null;
	/**
	 * Started only by AVRCmdEnd and set back to null by Closemsrocr or ThreadStart; null is what
	 * lets AVRCmdEnd start a new reader.
	 */
	private ReadThread mReadThread;
	/**
	 * Both Openmsrocr overloads set this to 115200 just before testing it, so the no-argument
	 * MSROCRPort constructor is not reached from them.
	 */
	private int nbaudrate = 0;
	
	public MSROCR msrocr = null;

	/**
	 * Set only by Openmsrocr(Handler). When it is non-null, the reader posts a message to it for
	 * every frame.
	 */
	protected Handler mReadHandler = null;
	/**
	 * Set only by Openmsrocr(Context). When it is non-null, the reader broadcasts each frame whose
	 * first byte is one of the three start bytes below.
	 */
	protected Context mContext = null; 
	
	/**
	 * buffer holds the raw frame the reader is assembling. outbuffer holds the last frame without
	 * its first and last bytes, and is what GetData and the broadcasts hand out. Both are 1024
	 * bytes, which also caps a frame.
	 */
	private byte[] outbuffer = new byte[1024];
	private byte[] buffer = new byte[1024];
	
	/**
	 * Only element [0] of each pair is compared, against the first raw byte: 0x0E marks an MSR
	 * frame, 0x1C an OCR frame and 0x1E an AVR frame.
	 */
	private byte[] MSRSODSTXS = {(byte)0x0E, (byte)0x02};
	private byte[] OCRSODSTXS = {(byte)0x1C, (byte)0x02};
	private byte[] AVRCMDSTXS = {(byte)0x1E, (byte)0x02};
	/**
	 * Markers for msrparsing. A track starts with its start byte followed by 0x25 (track 1) or
	 * 0x3B (tracks 2 and 3), and ends at 0x0D. TRACKENDEX is only checked together with a 0x0D
	 * that already ends the track.
	 */
	private byte TRACK1START = (byte)0x11;
	private byte TRACK1END = (byte)0x0D;
	private byte TRACK2START = (byte)0x21;
	private byte TRACK2END = (byte)0x0D;
	private byte TRACK3START = (byte)0x31;
	private byte TRACK3END = (byte)0x0D;
	private byte TRACK1STARTEX = (byte)0x25;
	private byte TRACKSTARTEX = (byte)0x3B;
	private byte TRACKENDEX = (byte)0x0A;
	
	
	public MSROCRCtrl() {
		msrocr = new MSROCR();
	}

	/**
	 * Keeps the Handler and opens the port, returning MSROCR_OPEN_FAIL if the port constructor
	 * throws IOException and MSROCR_OPEN_SUCCESS otherwise. The reader is not started here;
	 * AVRCmdEnd does that.
	 */
	public int Openmsrocr(Handler rdhandler) {
		mReadHandler = rdhandler;
		nbaudrate = 115200;
		if (nbaudrate != 0) {
			try {
				msrocrport = new MSROCRPort(nbaudrate);
			} catch (IOException e) {
				e.printStackTrace();
				return MSROCR.MSROCR_OPEN_FAIL;
			}
			DebugLog.d(TAG, "opensuccess");
		} else {
			try {
				msrocrport = new MSROCRPort();
			} catch (IOException e) {
				e.printStackTrace();
				return MSROCR.MSROCR_OPEN_FAIL;
			}
		}
		return MSROCR.MSROCR_OPEN_SUCCESS;
	}
	
	/**
	 * Same as the Handler overload, but keeps a Context for broadcasts. Neither overload clears
	 * the field the other one set, so a second open on the same object can leave both notification
	 * paths active.
	 */
	public int Openmsrocr(Context context) {
		mContext = context;
		nbaudrate = 115200;
		if (nbaudrate != 0) {
			try {
				msrocrport = new MSROCRPort(nbaudrate);
			} catch (IOException e) {
				e.printStackTrace();
				return MSROCR.MSROCR_OPEN_FAIL;
			}
			DebugLog.d(TAG, "opensuccess");
		} else {
			try {
				msrocrport = new MSROCRPort();
			} catch (IOException e) {
				e.printStackTrace();
				return MSROCR.MSROCR_OPEN_FAIL;
			}
		}
		return MSROCR.MSROCR_OPEN_SUCCESS;
	}

	/**
	 * Interrupts and drops the reader without waiting for it, then closes the port. msrocrport is
	 * null afterwards, so commands need a new Openmsrocr, and AVRCmdEnd starts a new reader.
	 */
	public void Closemsrocr() {
		if (mReadThread != null) {
			mReadThread.interrupt();
			mReadThread = null;
		}
		if (msrocrport != null) {
			msrocrport.close(1);
			msrocrport = null;
		}
	}

	/**
	 * Handles one frame per pass: bytes are collected until a read returns nothing, then the frame
	 * is logged, trimmed into outbuffer and reported. A 30 ms pause separates passes.
	 */
	private class ReadThread extends Thread {

		@Override
		public void run() {
			super.run();
			DebugLog.e(TAG, "ReadThread _run");

			// The loop ends on interrupt, on any exception while reading or reporting, or on an
			// interrupt during the pause. Each of these ends the thread without telling the
			// callers.
			while (!isInterrupted()) {
				int length;
				DebugLog.e(TAG, "ReadThread _run !isInterrupted()");
				// The track buffers are new and zeroed on each pass, so a frame whose tracks are
				// not parsed is broadcast with all-zero arrays and lengths of 0.
				byte[] parsingbuff1 = new byte[1024];
				byte[] parsingbuff2 = new byte[1024];
				byte[] parsingbuff3 = new byte[1024];
				int len = 0;
				
				boolean EOFReceived = false;
                try{
                	// Each read appends at offset len with a 100 ms timeout. A read of 0 bytes
                	// marks the frame complete; a negative result stops reading, but whatever was
                	// collected is still reported.
                	while(EOFReceived == false) {
                		length = msrocrport.read(buffer, len, buffer.length - len, 100);
                		if (length < 0) {
                           DebugLog.e(TAG, "break \n");
                           break;
                        }
                		if (length >= 0) {
                			DebugLog.e(TAG, "Read Error.. read " + length + " bytes (tot " + len + ")\n");
                			len = len + length;
                			DebugLog.e(TAG, "len:" + len + "ret:" + length + " \n");
                			if (length == 0) {
                				DebugLog.e(TAG,"complete \n");
                				EOFReceived = true;
                				break;
                			}
                		}                        
					}
                	if (len > buffer.length) {
                		len = buffer.length;
                	}
                	length = len;
					DebugLog.e(TAG, "relen:"+ length + "len:" + len+ " \n");
					
					if (len > 0) {
						String strlen = "";
						String str = "";
						int i;
						for (i = 0; i < len; i++) {
							str += (String.format("%c", buffer[i]));
							strlen += String.format("%02x", buffer[i]);
						}
						str += " len: " + len;
						DebugLog.e(TAG, str);
						DebugLog.e(TAG, strlen);
						// The copy drops the first and last raw bytes. For len 10, buffer[1..8]
						// lands in outbuffer[0..7], so outbuffer[1] below is raw byte 2. Math.max
						// keeps a one-byte frame from giving a negative length.
						System.arraycopy(buffer, 1, outbuffer, 0, Math.max(len - 2, 0));
						
						if (mReadHandler != null)
		                {
		                    // The message carries only the raw frame length in arg1. It is sent
		                    // before any classification, so frames with an unknown first byte
		                    // still reach the handler.
		                    Message m = mReadHandler.obtainMessage();
		                    m.arg1 = len;
		                    mReadHandler.sendMessage(m);
		                }
						
						if(mContext != null) {
		                    Intent intent = new Intent();
		                    int msrresultlen1 = 0, msrresultlen2 = 0, msrresultlen3 = 0;
		                    boolean ocrresult = false;
		                    intent.setAction(MSROCR.EXTRA_MSROCR_DATA_ACTION);
		    				// The broadcast carries the whole 1024-byte outbuffer with the raw
		    				// length, which is two more than the bytes copied into it for this
		    				// frame.
		    				intent.putExtra(MSROCR.EXTRA_MSROCR_DATA_VALUE, outbuffer);
		    				intent.putExtra(MSROCR.EXTRA_MSROCR_DATA_LENGTH, len);
		    				if(buffer[0] == MSRSODSTXS[0])
		    				{     					
		    					// The frame passes when the low three bits of outbuffer[1] equal
		    					// the next three bits, or when that byte is 0x3B. For example,
		    					// 0x1B gives 3 and 3 and passes, while 0x1A gives 2 and 3 and
		    					// fails. Only a passing frame has its three tracks parsed; a
		    					// failing one is still broadcast, with result false.
		    					if(((outbuffer[1] & 7) == ((outbuffer[1] >> 3) & 7)) || (outbuffer[1] == 0x3b)) {
		        					ocrresult = true;
		        					msrresultlen1 = msrparsing(outbuffer, len, parsingbuff1, 1);
		        					msrresultlen2 = msrparsing(outbuffer, len, parsingbuff2, 2);
		        					msrresultlen3 = msrparsing(outbuffer, len, parsingbuff3, 3);
		    					}
		    					
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_READ_RESULT, ocrresult);
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_TYPE, MSROCR.EXTRA_MSROCR_TYPE_MSR);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKDATA_1,parsingbuff1);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKDATA_2,parsingbuff2);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKDATA_3,parsingbuff3);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKLEN_1,msrresultlen1);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKLEN_2,msrresultlen2);
		    					intent.putExtra(MSROCR.EXTRA_MSRTRACKLEN_3,msrresultlen3);
		    					mContext.sendBroadcast(intent);
		    				}
		    				else if(buffer[0] == OCRSODSTXS[0])
		    				{
		    					String tempstr = "";
								String strlen2 = "";
								for (; i < len; i++) {
									tempstr += (String.format("%d:%c", 0, outbuffer[0]));
									strlen2 += String.format("%d:%02x", 0, outbuffer[0]);
								}
		    					
		    					DebugLog.i(TAG, tempstr);
								DebugLog.i(TAG, strlen2);
		    					
		    					// The result depends on the format byte outbuffer[1] and a minimum
		    					// raw length for each format: more than 88 bytes for 'P', 90 for
		    					// 'A' or 'C', and 72 for 'V'. Any other format byte leaves the
		    					// result false.
		    					if(len > 88 && outbuffer[1] == 'P') {			//DataFormat = 'P'
		    						ocrresult = true;
		    					}
		    					else if(len > 90 && (outbuffer[1] == 'A' || outbuffer[1] == 'C')) {	//DataFormat = 'A','C'
		    						ocrresult = true;
		    					}
		    					else if(len > 72 && outbuffer[1] == 'V') {		//DataFormat = 'V'
		    						ocrresult = true;
		    					}
		    					
		    					// A '*' anywhere in the first len bytes of outbuffer overrides a
		    					// passing length check and reports failure.
		    					for(i = 0; i < len; i++) {
		    						if(outbuffer[i] == ((byte)'*')) {
		    							ocrresult = false;
		    							break;
		    						}
		    					}
		    					
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_READ_RESULT, ocrresult);
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_TYPE, MSROCR.EXTRA_MSROCR_TYPE_OCR);
		    					mContext.sendBroadcast(intent);
		    				}
		    				else if(buffer[0] == AVRCMDSTXS[0])
		    				{
		    					// AVR frames are always reported as successful, and their payload
		    					// is not parsed. Frames with any other first byte produce no
		    					// broadcast.
		    					ocrresult = true;
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_READ_RESULT, ocrresult);
		    					intent.putExtra(MSROCR.EXTRA_MSROCR_TYPE, MSROCR.EXTRA_MSROCR_TYPE_AVR);
		    					mContext.sendBroadcast(intent);
		    				}
		                }                     
					}
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			
			
		}
	}
	
	/**
	 * Interrupts the current reader without waiting for it to end, then waits 3 seconds. If the
	 * caller is interrupted during the wait, the exception is logged and the method returns early.
	 */
	private void ThreadStart() {
		if(mReadThread != null) {
			mReadThread.interrupt();
			mReadThread = null;
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Waits one second, then starts a reader unless one is already set. A running reader is never
	 * replaced, so calling this twice starts only one.
	 */
	public void AVRCmdEnd() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(mReadThread == null) {
			mReadThread = new ReadThread();
			mReadThread.start();
		}
	}

	/**
	 * Fills an Intent from a reply buffer: byte 2 is the result and byte 3 the command letter.
	 * When bytes 3, 4 and 5 are all equal, only those two values are stored. Otherwise LED, POWER
	 * and DEBUG replies also store bytes 4 and 5 as data type and data, and VERSION and CONF
	 * replies read a length from bytes 4 and 5. Always returns 0.
	 */
	private int Receivepaket(byte[] rbuff, Intent intent) {
		if (rbuff[3] == rbuff[4] && rbuff[4] == rbuff[5]) {
			intent.putExtra(EXTRA_AVR_RESPONSE_TYPE, rbuff[3]);
			intent.putExtra(EXTRA_AVR_RESPONSE_RESULT, rbuff[2]);
		} else {
			intent.putExtra(EXTRA_AVR_RESPONSE_TYPE, rbuff[3]);
			intent.putExtra(EXTRA_AVR_RESPONSE_RESULT, rbuff[2]);
			if (rbuff[3] == CMD_LED) {
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA_TYPE, rbuff[4]);
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA, rbuff[5]);

			} else if (rbuff[3] == CMD_VERSION) {
				int len;
				// Bytes 4 and 5 are two ASCII hex digits: '0','A' gives "0A", a length of 10.
				// Integer.parseInt throws NumberFormatException if they are not hex digits. The
				// clamp keeps the copy from byte 6 inside rbuff.
				String strlen = String.format("%c%c", rbuff[4], rbuff[5]);
				len = Integer.parseInt(strlen, 16);
				len = Math.max(0, Math.min(len, rbuff.length - 6));
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA_LENGTH, len);

				byte strbuff[] = new byte[len];
				System.arraycopy(rbuff, 6, strbuff, 0, len);
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA, strbuff);

			} else if (rbuff[3] == CMD_POWER) {
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA_TYPE, rbuff[4]);
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA, rbuff[5]);

			} else if (rbuff[3] == CMD_DEBUG) {
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA_TYPE, rbuff[4]);
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA, rbuff[5]);

			} else if (rbuff[3] == CMD_CONF) {
				// The CONF length is stored as parsed, without the clamp used for VERSION, and no
				// data bytes are copied.
				int len;
				String strlen = String.format("%c%c", rbuff[4], rbuff[5]);
				len = Integer.parseInt(strlen, 16);
				intent.putExtra(EXTRA_AVR_RESPONSE_RESULT_DATA_LENGTH, len);
			}
		}
		return 0;
	}

	/**
	 * Builds the frame in a 64-byte array but sends only the first seven bytes. It returns the
	 * port's write result, which every caller here ignores.
	 */
	private int SendPacket(byte cmd, byte oper, byte data) {
		byte[] sendBytes = new byte[64];
		int i = 0;
		sendBytes[i++] = AVR_SOD;
		sendBytes[i++] = STX;
		sendBytes[i++] = cmd;
		sendBytes[i++] = oper;
		sendBytes[i++] = data;
		sendBytes[i++] = ETX;
		sendBytes[i++] = AVR_EOD;
		
		String str = "";
		for(i=0;i<7;i++)
			str += String.format("%c ", sendBytes[i]);
		str += " len: " + 7 + "\n";
		for(i=0;i<7;i++)
			str += String.format("%02x ", sendBytes[i]);
		
		DebugLog.d(TAG, str);
		
		return msrocrport.write(sendBytes, 7);
	}

	// AVR command send
	public String AVR_CMD_GetVersion() {
		// Sends V G V. A reply with 'G' in byte 2 carries a hex length in bytes 4 and 5, then that
		// many data bytes from byte 6. Each byte is rendered as a character followed by a space,
		// so length "03" with '1', '.', '2' gives "1 . 2 ". With no reply, the new buffer stays
		// zeroed, byte 2 is 0, and the result is "fail".
		String version = "";
		SendPacket(CMD_VERSION, PARAM_GET, CMD_VERSION);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		boolean ok = buff[2] == PARAM_GET;
		DebugLog.d(TAG, "version_readResp");
		if (ok) {
			int len;
			String strlen = String.format("%c%c", buff[4], buff[5]);
			DebugLog.d(TAG, "version_len_hex:" + strlen);
			len = Integer.parseInt(strlen, 16);
			len = Math.max(0, Math.min(len, buff.length - 6));
			DebugLog.d(TAG, "version_len_hex:" + strlen + "dec:" + len);
			byte strbuff[] = new byte[len];
			System.arraycopy(buff, 6, strbuff, 0, len);
			for (int i = 0; i < len; i++) {
				version += String.format("%c ", strbuff[i]);
			}
		} else {
			version = "fail";
		}
		DebugLog.d(TAG, version);
		return version;
	}

	/**
	 * Succeeds only when reply byte 2 is ACK (0x06). With no reply, byte 2 stays 0 and the method
	 * returns false.
	 */
	public boolean AVR_CMD_SetReset() {
		SendPacket(CMD_RESET, PARAM_SET, CMD_RESET);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		boolean ok = buff[2] == ACK;
		return ok;
	}

	/**
	 * Passes on 'G' in reply byte 2; nothing else in the reply is examined.
	 */
	public boolean AVR_CMD_GetSync() {
		SendPacket(CMD_SYNC, PARAM_GET, CMD_SYNC);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		boolean ok = buff[2] == PARAM_GET;
		return ok;
	}

	/**
	 * color 1, 2 and 3 pick red, green and both, and onoff 0 or 1 picks off or on. Any other value
	 * leaves that byte at 0 and sends it as is. The on/off byte goes in the operation slot and the
	 * color in the data slot.
	 */
	public boolean AVR_CMD_SetLED_Color(int onoff, int color) {
		boolean ok = false;
		byte data = 0;
		byte led_set = 0;

		switch (color) {
		case 1:
			led_set = PARAM_RED;
			break;
		case 2:
			led_set = PARAM_GREEN;
			break;
		case 3:
			led_set = PARAM_ALL;
			break;
		}

		switch (onoff) {
		case 0:
			data = PARAM_OFF;
			break;
		case 1:
			data = PARAM_ON;
			break;
		}

		SendPacket(CMD_LED, data, led_set);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}
	
	/**
	 * SF 1 sends 'S' and 0 sends 'F' as the data of an LED set command; any other value sends 0.
	 */
	public boolean AVR_CMD_SetLED_SF(int SF)
	{
		boolean ok = false;
		byte SF_data = 0;
		
		switch (SF) {
		case 0:
			SF_data = PARAM_FAIL;
			break;
		case 1:
			SF_data = PARAM_SUCCESS;
			break;
		}
		
		SendPacket(CMD_LED, PARAM_SET, SF_data);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}
	
	/**
	 * Returns reply byte 5 read as one decimal digit ('3' gives 3), or -1 if byte 2 is not 'G'. A
	 * non-digit in byte 5 makes Integer.parseInt throw NumberFormatException.
	 */
	public int AVR_CMD_GetLED()
	{
		int ret = -1;
		String strdata = "";

		SendPacket(CMD_LED, PARAM_GET, PARAM_ALL);
		byte[] buff = new byte[1024];
		readResp(2000, buff);

		boolean ok = buff[2] == PARAM_GET;
		if (ok) {
			strdata = String.format("%c", buff[5]);
			ret = Integer.parseInt(strdata);
		}
		return ret;
	}

	/**
	 * The three flags form a bit mask written as one ASCII digit: rfid is 1, finger 2 and ocr 4.
	 * For example, rfid with ocr gives 1 + 4 = 5 and is sent as '5'. All eight combinations are
	 * listed, so power_set is always a digit from '0' to '7'.
	 */
	public boolean AVR_CMD_SetPower(int onoff, boolean rfid, boolean finger,
			boolean ocr) {
		byte data = 0;
		boolean ok = false;

		switch (onoff) {
		case 0:
			data = PARAM_OFF;
			break;
		case 1:
			data = PARAM_ON;
			break;
		}
		byte power_set = 0;
		if(rfid == true && finger == false && ocr == false)
		{
			power_set = '1';
		} 
		else if(rfid == false && finger == true && ocr == false)
		{
			power_set = '2';
		}
		else if(rfid == true && finger == true && ocr == false)
		{
			power_set = '3';
		}
		else if(rfid == true && finger == false && ocr == true)
		{
			power_set = '5';
		}
		else if(rfid == false && finger == false && ocr == true)
		{
			power_set = '4';
		}
		else if(rfid == false && finger == true && ocr == true)
		{
			power_set = '6';
		}
		else if(rfid == true && finger == true && ocr == true)
		{
			power_set = '7';
		}
		else if(rfid == false && finger == false && ocr == false)
		{
			power_set = '0';
		}

		SendPacket(CMD_POWER, data, power_set);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}

	/**
	 * Same reply handling as AVR_CMD_GetLED, for the power state: byte 5 as one decimal digit, or
	 * -1 without a 'G' reply.
	 */
	public int AVR_CMD_GetPower() {
		int ret = -1;
		String strdata = "";

		SendPacket(CMD_POWER, PARAM_GET, PARAM_ALL);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		
		boolean ok = buff[2] == PARAM_GET;
		if (ok) {
			strdata = String.format("%c", buff[5]);
			ret = Integer.parseInt(strdata);
		}
		return ret;
	}

	/**
	 * Like AVR_CMD_SetLED_SF, but sent with the buzzer command.
	 */
	public boolean AVR_CMD_SetBuzzer_SF(int SF){
		boolean ok = false;
		byte SF_data = 0;

		switch (SF) {
		case 0:
			SF_data = PARAM_FAIL;
			break;
		case 1:
			SF_data = PARAM_SUCCESS;
			break;
		}	

		SendPacket(CMD_BUZZOR, PARAM_SET, SF_data);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}
	
	/**
	 * Sends 'O' or 'F' in the operation slot, with the buzzer command letter repeated as data. Any
	 * other onoff value sends 0.
	 */
	public boolean AVR_CMD_SetBuzzer_power(int onoff){	
		byte data = 0;
		boolean ok = false;

		switch (onoff) {
		case 0:
			data = PARAM_OFF;
			break;
		case 1:
			data = PARAM_ON;
			break;
		}
		
		SendPacket(CMD_BUZZOR, data, CMD_BUZZOR);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}
	
	/**
	 * Unlike the LED and buzzer power calls, the on/off byte goes in the data slot under
	 * PARAM_SET.
	 */
	public boolean AVR_CMD_SetDebug(int onoff) {
		byte data = 0;
		boolean ok = false;

		switch (onoff) {
		case 0:
			data = PARAM_OFF;
			break;
		case 1:
			data = PARAM_ON;
			break;
		}

		SendPacket(CMD_DEBUG, PARAM_SET, data);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}

	/**
	 * Only reports whether the reply has 'G' in byte 2; the debug state itself is not read from
	 * the reply.
	 */
	public boolean AVR_CMD_GetDebug() {
		SendPacket(CMD_DEBUG, PARAM_GET, CMD_DEBUG);
		byte[] buff = new byte[1024];
		readResp(2000, buff);

		boolean ok = buff[2] == PARAM_GET;
		DebugLog.d(TAG, "Debug_readResp");
		return ok;
	}

	/**
	 * mask_bit is sent unchanged as the data byte; ACK in reply byte 2 means it was accepted.
	 */
	public boolean AVR_CMD_SetConfigure(byte mask_bit) {
		boolean ok = false;

		SendPacket(CMD_CONF, PARAM_SET, mask_bit);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}
	
	/**
	 * Sends 'D' as data under PARAM_SET, with the same ACK check as AVR_CMD_SetConfigure.
	 */
	public boolean AVR_CMD_SetConfigure_Default() {
		boolean ok = false;

		SendPacket(CMD_CONF, PARAM_SET, PARAM_DEFAULT);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		ok = buff[2] == ACK;
		return ok;
	}

	/**
	 * The configuration text is built only for the log, in the same way as the version string;
	 * callers get only whether byte 2 was 'G'. parseInt on bytes 4 and 5 throws if they are not
	 * hex digits.
	 */
	public boolean AVR_CMD_GetConfigure() {
		String configure = "";
		SendPacket(CMD_CONF, PARAM_GET, CMD_CONF);
		byte[] buff = new byte[1024];
		readResp(2000, buff);
		boolean ok = buff[2] == PARAM_GET;
		DebugLog.d(TAG, "Configure_readResp");
		if (ok) {
			int len;
			String strlen = String.format("%c%c", buff[4], buff[5]);
			DebugLog.d(TAG, "Configure_len_hex:" + strlen);
			len = Integer.parseInt(strlen, 16);
			len = Math.max(0, Math.min(len, buff.length - 6));

			DebugLog.d(TAG, "Configure_len_hex:" + strlen + "dec:" + len);
			byte strbuff[] = new byte[len];
			System.arraycopy(buff, 6, strbuff, 0, len);
			for (int i = 0; i < len; i++) {
				configure += String.format("%c ", strbuff[i]);
			}
		} else {
			configure = "fail";
		}
		DebugLog.d(TAG, configure);
		return ok;
	}

	/**
	 * WriteFW closes the port on each of its returns but leaves msrocrport set, so afterwards the
	 * field still refers to a closed port.
	 */
	public boolean AVR_CMD_FW(String path) {
		if(msrocrport != null)
			return WriteFW(path);
		else 
			return false;
	}
	
	
	/**
	 * Holds either a whole frame or three separate tracks of up to 128 bytes each, depending on
	 * the constructor. Passing more data than fits makes System.arraycopy throw
	 * IndexOutOfBoundsException.
	 */
	private class MSRData{
		private byte MSRType;
		private byte[] MSRTrackData1 = new byte[128];
		private int data1len;
		
		private byte[] MSRTrackData2 = new byte[128];
		private int data2len;
		
		private byte[] MSRTrackData3 = new byte[128];
		private int data3len;
		
		private byte[] MSRTrackFullData = new byte[1024];
		private int fulldatalen; 
		
		public MSRData(byte type, byte trcnt, byte trdata[], int datalen){
			MSRType = type;
			fulldatalen = datalen;
			System.arraycopy(trdata, 0, MSRTrackFullData, 0, fulldatalen);
		}
		public MSRData(byte type, byte trcnt, byte tr1data[],
				int data1len, byte tr2data[], int data2len, byte tr3data[], int data3len) {
			MSRType = type;
			this.data1len = data1len;
			this.data2len = data2len;
			this.data3len = data3len;
			System.arraycopy(tr1data, 0, MSRTrackData1, 0, data1len);
			System.arraycopy(tr2data, 0, MSRTrackData2, 0, data2len);
			System.arraycopy(tr3data, 0, MSRTrackData3, 0, data3len);
		}
		
		public byte getMSRType() {
			return MSRType;
		}
		
		/**
		 * The len argument selects the track, 1 to 3, rather than giving a length. The track is
		 * copied into pBufTrData and its stored length is returned. Any other value copies nothing
		 * and returns 0. After the full-frame constructor, every track length is 0.
		 */
		public int getMSRData(byte[] pBufTrData, int len) {
			int datalen = 0;
			switch(len){
			case 1:
				System.arraycopy(MSRTrackData1, 0, pBufTrData, 0, data1len);
				datalen = data1len;
				break;
			case 2:
				System.arraycopy(MSRTrackData2, 0, pBufTrData, 0, data2len);
				datalen = data2len;
				break;
			case 3:
				System.arraycopy(MSRTrackData3, 0, pBufTrData, 0, data3len);
				datalen = data3len;
				break;
			default:
				break;
			}
			return datalen;
		}
	}
	
	/**
	 * Keeps one copy of up to 128 bytes; getMSRData copies it back out and returns its length.
	 */
	public class OCRData{
		private byte[] OCRTrackData1 = new byte[128];
		private int datalen;
		
		public OCRData(byte[] otcdata, int datalen) {
			this.datalen = datalen;
			System.arraycopy(otcdata, 0, OCRTrackData1, 0, datalen);
		}
		
		public int getMSRData(byte[] pBufTrData) {
			System.arraycopy(OCRTrackData1, 0, pBufTrData, 0, datalen);
			
			return datalen;
		}
	}

	
	//************************msr msrocr function*****************************
	
	private int msrparsing(byte[] mbyteData, int len, byte[] mPBufTrData, int byteTrackNumber) {
		// Finds a start pair: 0x11 0x25 for track 1, 0x21 0x3B for track 2, 0x31 0x3B for track 3.
		// Data begins two bytes after the pair and ends two bytes before the next 0x0D; that many
		// bytes are copied and returned. An i_start of 0 means no start yet, because a real start
		// is at least 2. Other track numbers return 0.
		int l, i, i_start = 0, ret = 0;
		// limit stops the scan at the end of the array even if len is larger. ReadThread passes
		// the raw frame length, which is two more than the payload it copied into outbuffer.
		int limit = Math.min(len, mbyteData.length);
		l = 0;
		switch(byteTrackNumber) {
			case 1 :
				for (i = 0; i < limit; i++) {
					if (i + 1 < limit && mbyteData[i] == TRACK1START && mbyteData[i + 1] == TRACK1STARTEX) {
						i_start = i + 2;
					}
					// The second alternative is already covered by the first, so any 0x0D ends the
					// track and a following 0x0A is not needed. A later start pair seen before the
					// 0x0D moves i_start forward.
					if (i_start != 0 && (mbyteData[i] == TRACK1END
							|| mbyteData[i] == TRACK1END
							&& mbyteData[i + 1] == TRACKENDEX)) {
						l = i - 1;
						break;
					}
				}
				break;
			case 2 :
				for (i = 0; i < limit; i++) {
					if (i + 1 < limit && mbyteData[i] == TRACK2START && mbyteData[i + 1] == TRACKSTARTEX) {
						i_start = i + 2;
					}
					if (i_start != 0 && (mbyteData[i] == TRACK2END
							|| mbyteData[i] == TRACK2END
							&& mbyteData[i + 1] == TRACKENDEX)) {
						l = i - 1;
						break;
					}
				}
				break;
			case 3 :
				for (i = 0; i < limit; i++) {
					if (i + 1 < limit && mbyteData[i] == TRACK3START && mbyteData[i + 1] == TRACKSTARTEX) {
						i_start = i + 2;
					}
					if (i_start != 0 && (mbyteData[i] == TRACK3END
							|| mbyteData[i] == TRACK3END
							&& mbyteData[i + 1] == TRACKENDEX)) {
						l = i - 1;
						break;
					}
				}
				break;
		}
		
		
		// Example for track 2, with 0x21 0x3B at indices 3 and 4 and 0x0D at 12: i_start is 5 and
		// l is 11, so bytes 5 to 10 are copied and 6 is returned. The copy is capped by the
		// destination size, but ret is not. A 0x0D directly after the pair gives l = i_start - 1,
		// so nothing is copied and -1 is returned.
		if (i_start != 0 && l != 0) {
			int count = Math.min(l - i_start, Math.min(mbyteData.length - i_start, mPBufTrData.length));
			if (count > 0) {
				System.arraycopy(mbyteData, i_start, mPBufTrData, 0, count);
			}
			ret = l - i_start;
		}
		
		return ret;
	}

	/**
	 * "255" gives "FF"; text that is not a decimal number throws NumberFormatException.
	 */
	private String getDecToHex(String strDecData) {
		return Long.toHexString(Long.parseLong(strDecData)).toUpperCase();
	}
	
	/**
	 * "1F" gives 31. WriteFW uses this for every field of a hex line, so a non-hex character
	 * throws, and WriteFW's catch turns that into a failed write.
	 */
	private long getHexToDec(String strHexData) {
		return Long.parseLong(strHexData, 16);
	}
	
	/**
	 * Programs the controller in stages: a reset frame, a burst of ESC bytes, then one-letter
	 * commands, each answered by 0x0D. 'S' reads the identity, 's' the signature and 'e' erases.
	 * The hex file is then loaded into a 136 KiB image and sent using 'b', 'A' or 'H', 'c', 'C',
	 * 'm' and 'B' blocks. The method returns false at the first failed check.
	 */
	private boolean WriteFW(String path) {
		boolean ret = true;
		Buff[0] = AVR_SOD;
		Buff[1] = STX;
		Buff[2] = CMD_RESET;
		Buff[3] = PARAM_SET;
		Buff[4] = CMD_RESET;
		Buff[5] = ETX;
		Buff[6] = AVR_EOD;
		// The reset frame is written without reading a reply, unlike in AVR_CMD_SetReset.
		msrocrport.write(Buff, 7);

		Buff[0] = ESC;
		Buff[1] = ESC;
		Buff[2] = ESC;
		// 3000 writes of three ESC bytes, at least 1 ms apart; a short write is logged and the
		// loop goes on. The 16-byte read after the loop discards whatever arrived and is not
		// checked.
		for (int i = 0; i < 3000; i++) {
			int readcnt = msrocrport.write(Buff, 3);
			if (readcnt != 3) {
				Log.v("Serial debug", "Serial Write Fail..");

			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		msrocrport.read(ReadBuff, 16, 100);

		Buff[0] = (byte) ('S');
		msrocrport.write(Buff, 1);
		Log.v("Serial debug", "Read Programmer ID");
		// 'S' must answer with seven bytes whose first byte is 'A'. Only that byte is checked, and
		// the 2-byte read that follows is discarded.
		msrocrport.read(ReadBuff, "1234567".length(), 1000);
		Log.v("Serial debug", "Read:" + ReadBuff[0] + ":" + ReadBuff[1] + ":"+ ReadBuff[2] + ":" + ReadBuff[3] + ":" + ReadBuff[4]
				+ ":" + ReadBuff[5] + ":" + ReadBuff[6]);
		if (ReadBuff[0] == (byte) ('A')) {

		} else {
			Log.v("Serial Debug", "Programmer Not Supported!!");
			ret = false;
			msrocrport.close();
			return ret;
		}
		msrocrport.read(ReadBuff, 2, 100);

		Buff[0] = (byte) ('s');
		msrocrport.write(Buff, 1);

		Log.v("Serial debug", "Read Signature");
		msrocrport.read(ReadBuff, 3, 500);
		long sigvalue_0 = 0,sigvalue_1 = 0,sigvalue_2 = 0;
		// Only the middle byte is masked with 0xFF, because it is the only one compared with a
		// value above 0x7F: without the mask, 0x97 sign-extends to -105 and could never match. The
		// bytes are compared in the reverse of their arrival order.
		sigvalue_0 = ((long)(ReadBuff[0]));
		sigvalue_1 = ((long)(ReadBuff[1] & 0xff));
		sigvalue_2 = ((long)(ReadBuff[2]));

		Log.v("Serial debug", "Read:" + ReadBuff[0] + ":" + ReadBuff[1] + ":"
				+ ReadBuff[2]);
		Log.v("Serial debug", "Read:" + 0x1E + ":" + 0x97 + ":" + 0x46);
		Log.v("Serial debug", "Read:" + sigvalue_2 + ":" + sigvalue_1 + ":" + sigvalue_0);
		if (0x1e == sigvalue_2 && 0x97 == sigvalue_1 && 0x46 == sigvalue_0) {
		} else {
			Log.v("Serial debug", "Signature does not match!!");
			ret = false;
			msrocrport.close();
			return ret;
		}

		Buff[0] = (byte) ('e');
		msrocrport.write(Buff, 1);

		Log.v("Serial debug", "Chip erase!");

		// The wait after the erase command is 4000 ms, longer than the 500 to 2000 ms used for
		// other steps.
		msrocrport.read(ReadBuff, 1, 4000);
		if (ReadBuff[0] == 0x0D) {
		} else {
			Log.v("Serial debug", "Chip Erase Fail!! : " + ReadBuff[0]);
			ret = false;
			msrocrport.close();
			return ret;
		}

		long i = 0, k = 0, iflashsize;
		long htmp, MaxAddress, MinAddress, lineoffset;
		int PageSize;
		BufferedReader avrHexFile = null;
		String avrHexFileUrl = path;

		long exOffset = 0;
		long[] rbuff = new long[100];
		long bytesReadInline = 0, mAddress, HexType, idx, addover;
		long HexSignData = 0;
		long HexChecksum = 0;
		// The image buffer holds 1024 * 136 = 139264 bytes. Java zero-fills it, so gaps between
		// records inside the sent range go out as 0. MinAddress starts past the end and MaxAddress
		// at 0, so the first data record sets both.
		iflashsize = 1024 * 136;
		byte[] Hexdata = new byte[(int) iflashsize];
		MaxAddress = 0;
		MinAddress = iflashsize;
		try {
			File hexcheck = null;
			Log.e("Serial Debug", "file path:" + avrHexFileUrl);
			hexcheck = new File(avrHexFileUrl);
			if (hexcheck.exists()) {
				avrHexFile = new BufferedReader(new FileReader(hexcheck));
			} else {
				Log.e("Serial Debug", "file is not exists!");
				msrocrport.close();
				return false;
			}
			boolean EOFReceived = false;
			while (EOFReceived == false) {
				String line = avrHexFile.readLine();
				if (line != null) {
					rbuff = new long[100];

					// Each record is ':', count (2 characters), address (4), type (2), data (2 per
					// byte) and checksum (2); 11 characters is the size of a record with no data.
					if (line.length() < 11) {
						Log.e("Serial Debug",
								"Wrong HEX Format, missing field!");
						break;
					}
					if (line.charAt(0) != ':') {
						Log.e("Serial Debug",
								"Wrong HEX Format, does not start with colon!");
						break;
					}
					bytesReadInline = getHexToDec(line.substring(1, 3));

					mAddress = getHexToDec(line.substring(3, 7));

					HexType = getHexToDec(line.substring(7, 9));

					if (line.length() < (11 + (bytesReadInline * 2))) {
						Log.e("Serial Debug",
								"Wrong Hex file format, missing ...!!!");
						break;
					}

					// The count, both address bytes, the type, each data byte and the checksum
					// byte must sum to a multiple of 256. For example, the end record
					// ":00000001FF" sums to 0x01 + 0xFF = 0x100, whose low byte is 0.
					HexChecksum = bytesReadInline + ((mAddress >> 8) & 0xFF)
							+ (mAddress & 0xFF) + HexType;

					if (bytesReadInline > 0) {

						for (i = 0; i < bytesReadInline; i++) {
							rbuff[(int) i] = getHexToDec(line.substring(
									(int) (9 + (i * 2)), (int) (11 + (i * 2))));
							HexChecksum += rbuff[(int) i];
						}

					}

					HexSignData = getHexToDec(line.substring(
							(int) (9 + (bytesReadInline * 2)),
							(int) (11 + (bytesReadInline * 2))));
					HexChecksum += HexSignData;
					if (((HexChecksum) & 0xFF) == 0) {
					} else {
						Log.v("Debug Serial", "Checksum error!!! : "	+ HexChecksum);
						break;
					}

					// A data record lands at exOffset plus its 16-bit address. MinAddress and
					// MaxAddress track the lowest and highest bytes written.
					lineoffset = exOffset + mAddress;
					switch ((int) HexType) {
					case 0:
							if (lineoffset + bytesReadInline <= iflashsize) {
								for (i = 0; i < bytesReadInline; i++) {
									Hexdata[(int) (lineoffset + i)] = (byte) rbuff[(int) i];
								}

								if (lineoffset < MinAddress) {
									MinAddress = lineoffset;
								}

								if ((lineoffset + bytesReadInline - 1) > MaxAddress) {
									MaxAddress = (lineoffset + bytesReadInline) - 1;
								}
							} else {
								Log.e("Debug Serial", "HEX File outside buffer limits!");
								EOFReceived = true;
							}
						break;
					case 1:
							EOFReceived = true;
						break;
					case 2:
							// Type 2 sets a base shifted left 4 bits, and type 4 a base shifted
							// left 16; type 4 with data 00 01 gives 0x10000. Types 3 and 5 are
							// accepted and ignored.
							exOffset = (rbuff[0] << 8) | (rbuff[1]);
							exOffset <<= 4;
						break;
					case 4:
							exOffset = (rbuff[0] << 8) | (rbuff[1]);
							exOffset <<= 16;
						break;
					case 5:
						break;
					case 3:
						break;
					default:
						Log.e("Serial Debug", "Unsupported HEX Record format!");
						EOFReceived = true;
						break;
					}
				} else {
					EOFReceived = true;
					break;
				}

			}
			// A malformed line or checksum error ends parsing with EOFReceived still false, and
			// then nothing is flashed.
			avrHexFile.close();
			if (EOFReceived == false) {
				ret = false;
				msrocrport.close();
				return ret;
			}
		} catch (Exception ex) {
			try {
				Log.e("Serial Debug", ex.toString());
				ex.printStackTrace();
			} finally {
				if (avrHexFile != null) {
					try {
						avrHexFile.close();
					} catch (Exception e) {
					}
				}
			}
			ret = false;
			msrocrport.close();
			return ret;
		}

		// With no data record, MinAddress is still 139264 and fails the first test.
		if ((MinAddress > iflashsize - 1) || (MaxAddress < 0)) {
			Log.e("Serial Debug", "Hex file data outside specified range!");
			ret = false;
			msrocrport.close();
			return ret;
		}
		Buff[0] = (byte) ('b');
		msrocrport.write(Buff, 1);

		Log.v("Serial debug", "check block write support!");
		// 'b' must answer 'Y' followed by a two-byte big-endian block size; for example, 0x01 0x00
		// gives a PageSize of 256.
		msrocrport.read(ReadBuff, 1, 1000);
		if (ReadBuff[0] == (byte) ('Y')) {
		} else {
			Log.v("Serial debug", "Block Write Check Error : " + ReadBuff[0]);
			ret = false;
			msrocrport.close();
			return ret;

		}
		msrocrport.read(ReadBuff, 2, 1000);

		PageSize = ((ReadBuff[0] & 0xFF) << 8) | (ReadBuff[1] & 0xFF);

		// Addresses are sent as word addresses (byte address >> 1). An odd start byte is written
		// alone as the high byte of its word, with 0xFF as the low byte; start 0x101 uses word
		// 0x80, after which MinAddress is even. If that reaches a 1024-byte boundary or passes the
		// end, the page is committed with 'm' at the previous word.
		if ((MinAddress & 1) > 0) {
			i = MinAddress >> 1;
			setAddress(i);
			writeFlashLowByte(0xFF);
			writeFlashHighByte(Hexdata[(int) MinAddress]);
			MinAddress += 1;
			if ((((MinAddress) % 1024) == 0) || (MinAddress > MaxAddress)) {
				i = ((MinAddress - 2) >> 1);
				setAddress(i);
				writeFlashPage();
				i = MinAddress >> 1;
				setAddress(i);
			}
		}

		// Fills the rest of the first partial page as one block. With PageSize 256 and MinAddress
		// 0x102, idx is 2 and 254 bytes are sent, leaving MinAddress at 0x200. If the data ends
		// sooner, the count is cut to the end and rounded down to even.
		idx = MinAddress % PageSize;
		if (idx > 0) {
			htmp = (PageSize - idx);
			if ((MinAddress + htmp - 1) > MaxAddress) {
				htmp = MaxAddress - MinAddress + 1;
				htmp &= ~0x1L;
			}
			if (htmp > 0) {
				i = (MinAddress) >> 1;
				setAddress(i);
				// A block is 'B', a big-endian byte count, 'F', then that many bytes, and must be
				// answered by 0x0D within 2000 ms.
				Buff[0] = (byte) ('B');
				Buff[1] = (byte) ((htmp >> 8) & 0xFF);
				Buff[2] = (byte) (htmp & 0xFF);
				Buff[3] = (byte) ('F');
				msrocrport.write(Buff, 4);

				k = htmp;
				while (k > 0) {
					Buff[0] = Hexdata[(int) (MinAddress)];
					msrocrport.write(Buff, 1);
					MinAddress++;
					k--;
				}

				ReadBuff[0] = 0;
				msrocrport.read(ReadBuff, 1, 2000);
				if (ReadBuff[0] == (byte) 0x0D) {
				} else {
					Log.v("Serial debug", "Writing Flash Block failed : "
							+ ReadBuff[0]);
					ret = false;
					msrocrport.close();
					return ret;

				}
			}

		}
		boolean writeLoop = true;
		while (writeLoop) {
			// Whole pages are sent while at least PageSize bytes remain; addover is the remaining
			// count minus one.
			addover = MaxAddress - MinAddress;
			if ((addover + 1) >= PageSize) {
				i = (MinAddress) >> 1;
				setAddress(i);
				addover = PageSize;
				Buff[0] = (byte) ('B');
				Buff[1] = (byte) ((addover >> 8) & 0xFF);
				Buff[2] = (byte) (addover & 0xFF);
				Buff[3] = (byte) ('F');
				msrocrport.write(Buff, 4);
				k = addover;
				while (k > 0) {
					Buff[0] = Hexdata[(int) (MinAddress)];
					msrocrport.write(Buff, 1);
					MinAddress++;
					k--;
				}
				ReadBuff[0] = 0;
				msrocrport.read(ReadBuff, 1, 2000);
				if (ReadBuff[0] != (byte) 0x0D) {
					Log.v("Serial debug", "Writing Flash Block failed : "
							+ ReadBuff[0]);
					ret = false;
					msrocrport.close();
					return ret;
				}
			} else if (addover >= 0) {
				// remaining byte count, padded to an even length
				addover++;
				// For MinAddress 0x200 and MaxAddress 0x22C the count is 45, padded here to 46;
				// bytes past MaxAddress go out as 0xFF below.
				if ((addover & 0x1) > 0) {
					addover++;
				}
				i = (MinAddress) >> 1;
				setAddress(i);
				Buff[0] = (byte) ('B');
				Buff[1] = (byte) ((addover >> 8) & 0xFF);
				Buff[2] = (byte) (addover & 0xFF);
				Buff[3] = (byte) ('F');
				msrocrport.write(Buff, 4);
				k = addover;
				while (k > 0) {
					if (MinAddress > MaxAddress) {
						Buff[0] = (byte) 0xFF;
					} else {
						Buff[0] = Hexdata[(int) (MinAddress)];
					}
					msrocrport.write(Buff, 1);
					MinAddress++;
					k--;
				}
				ReadBuff[0] = 0;
				msrocrport.read(ReadBuff, 1, 2000);
				if (ReadBuff[0] == (byte) 0x0D) {
					writeLoop = false;
					break;
				} else {
					Log.v("Serial debug", "Writing Flash Block failed : "
							+ ReadBuff[0]);
					ret = false;
					msrocrport.close();
					return ret;

				}
			} else {
				// Reached when whole pages ended exactly at MaxAddress, so MinAddress is past it
				// and nothing remains to send.
				writeLoop = false;
				break;
			}
		}
		Log.v("Serial Debug", "Write OK");
		// setAddress and the writeFlash helpers close the port when a step is not acknowledged,
		// and close() on a closed port returns -1, so such a write is reported as failed.
		ret = (msrocrport.close() == 0);
		return ret;

	}

	/**
	 * Takes a word address. Below 0x10000 it sends 'A' plus two bytes; otherwise 'H' plus three,
	 * so 0x12345 goes out as 'H' 0x01 0x23 0x45. If no 0x0D arrives within 500 ms, it returns
	 * normally and the caller goes on with the next step.
	 */
	private void setAddress(long address) {
		int addlen = 0;
		if (address < 0x10000) {
			addlen = 3;
			Buff[0] = (byte) ('A');
			Buff[1] = (byte) ((address >> 8) & 0xFF);
			Buff[2] = (byte) ((address) & 0xFF);
		} else {
			addlen = 4;
			Buff[0] = (byte) ('H');
			Buff[1] = (byte) ((address >> 16) & 0xFF);
			Buff[2] = (byte) ((address >> 8) & 0xFF);
			Buff[3] = (byte) ((address) & 0xFF);
		}
		msrocrport.write(Buff, addlen);
		ReadBuff[0] = 0;
		msrocrport.read(ReadBuff, 1, 500);
		if (ReadBuff[0] != (byte) 0x0D) {
			Log.v("Serial debug", "Setting Address Failed : " + ReadBuff[0]);
			msrocrport.close();
		}
	}

	/**
	 * Sends 'c' with the low byte of a word, with the same 500 ms 0x0D check as setAddress.
	 */
	private void writeFlashLowByte(long lowbyte) {
		Buff[0] = (byte) ('c');
		Buff[1] = (byte) lowbyte;
		msrocrport.write(Buff, 2);
		ReadBuff[0] = 0;
		msrocrport.read(ReadBuff, 1, 500);
		if (ReadBuff[0] != (byte) 0x0D) {
			Log.v("Serial debug", "writeFlashLowByte Failed : " + ReadBuff[0]);
			msrocrport.close();
		}
	}

	/**
	 * Sends 'C' with the high byte; WriteFW uses it only after writeFlashLowByte for the same
	 * word.
	 */
	private void writeFlashHighByte(long highbyte) {
		Buff[0] = (byte) ('C');
		Buff[1] = (byte) highbyte;
		msrocrport.write(Buff, 2);
		ReadBuff[0] = 0;
		msrocrport.read(ReadBuff, 1, 500);
		if (ReadBuff[0] != (byte) 0x0D) {
			Log.v("Serial debug", "writeFlashHighByte Failed : "
					+ ReadBuff[0]);
			msrocrport.close();
		}
	}

	/**
	 * 'm' commits the page at the address set last.
	 */
	private void writeFlashPage() {
		Buff[0] = (byte) ('m');
		msrocrport.write(Buff, 1);
		ReadBuff[0] = 0;
		msrocrport.read(ReadBuff, 1, 500);
		if (ReadBuff[0] != (byte) 0x0D) {
			Log.v("Serial debug", "writeFlashPage Failed : " + ReadBuff[0]);
			msrocrport.close();
		}
	}

	/**
	 * Reads until a read returns 0 bytes, appending at offset len; timeout is passed to every read
	 * rather than shared across them. Returns the byte count, or the last read result (0 or
	 * negative) when nothing arrived. The callers here ignore the return value and check the
	 * buffer instead.
	 */
	private int readResp(int timeout, byte[] data) {
		int read = 0, len = 0;
		boolean EOD = false;
		while (EOD == false) {
			read = msrocrport.read(data, len, data.length - len, timeout);
			if (read < 0) {
				Log.e(TAG, "Read Error.. read " + read + " bytes (tot " + len + ")\n");
				break;
			}
			Log.e(TAG, "Read Error.. read " + read + " bytes (tot " + len + ")\n");
			len = len + read;
			if (read == 0) {
				EOD = true;
			}
		}
		String strlen = "Read: ";
		if(len > 0) {
			for(int k = 0; k < len; k++) {
				strlen += String.format("  0x%02x ", data[k]);
			}
			strlen += String.format("%s " + len + " " + read, data);
		}
		Log.d(TAG, strlen);
		if (len > 0)
			return len;
		else
			return read;
	}

	/**
	 * Copies the first len bytes of the last payload the reader stored; a len above 1024 makes
	 * System.arraycopy throw IndexOutOfBoundsException.
	 */
	private void GetData(byte[] data, int len) {
		System.arraycopy(outbuffer, 0, data, 0, len);
	}

	/**
	 * Scratch buffers shared by WriteFW and its helpers. Each helper overwrites Buff[0..3] and
	 * ReadBuff[0], so their calls must not overlap. ReadBuff[0] is cleared before each read of a
	 * 0x0D acknowledgement, so a step the bootloader leaves unanswered does not pass on the 0x0D
	 * of the step before.
	 */
	byte[] Buff = new byte[100];
	byte[] ReadBuff = new byte[100];
	
	/**
	 * Sends C W C and returns true only when reply byte 2 is ACK.
	 */
	private boolean AVR_CMD_SaveConfigure() {
		boolean ret = false;

        SendPacket(CMD_CONF, PARAM_WRITE, CMD_CONF);

        byte[] buff = new byte[1024];
        readResp(2000, buff);
        ret = buff[2] == ACK;

        return ret;
    }
}
