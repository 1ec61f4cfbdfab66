package com.zentemex.rp1600.sdk;

import android.util.Log;

/**
 * Thin wrapper over Log that can be switched off for the whole process.
 */
public class DebugLog {
	/**
	 * true means messages are written; output is on by default.
	 */
	private static boolean bdisable = true;

	/**
	 * Returns the value just set.
	 */
	public static boolean setlog(boolean bool){
		bdisable = bool;
		return bdisable;
	}

	/**
	 * Returns 0 when output is off, otherwise Log's result. The other methods behave the same way.
	 */
	public static int i(String tag ,String msg ){
		int resul =0;

		if(bdisable)
			resul = Log.i(tag, msg);

		return resul;
	}
	public static int w(String tag ,String msg ){
		int resul =0;

		if(bdisable)
			resul = Log.w(tag, msg);

		return resul;
	}
	public static int w(String tag ,Throwable tr){
		int resul =0;
		if(bdisable)
			resul = Log.w(tag, tr);
		return resul;
	}
	public static int w(String tag ,String msg,Throwable tr){
		int resul = 0;
		if(bdisable)
			resul = Log.w(tag, msg, tr);
		return resul;
	}

	public static int e(String tag ,String msg ){
		int resul =0;

		if(bdisable)
			resul = Log.e(tag, msg);

		return resul;
	}
	public static int e(String tag ,String msg,Throwable tr ){
		int resul = 0;
		if(bdisable)
			resul = Log.e(tag, msg,tr);
		return resul;
	}
	public static int d(String tag ,String msg){
		int resul = 0;
		if(bdisable)
			resul = Log.d(tag, msg);
		return resul;
	}
	public static int v(String tag ,String msg){
		int resul  =0;
		if(bdisable)
			resul = Log.v(tag, msg);
		return resul;
	}
}
