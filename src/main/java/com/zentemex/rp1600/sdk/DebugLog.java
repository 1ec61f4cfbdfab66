/*
 * Wraps android.util.Log so that messages are written only while a static switch, on by default,
 * is set. While the switch is off, each method returns 0 instead of the value Log returns. setlog
 * changes the switch for every caller in the process and returns the new value.
 */
package com.zentemex.rp1600.sdk;

import android.util.Log;

public class DebugLog {
	private static boolean enabled = true;

	public static boolean setlog(boolean enable){
		enabled = enable;
		return enabled;
	}

	public static int i(String tag ,String msg ){
		int result =0;

		if(enabled)
			result = Log.i(tag, msg);

		return result;
	}
	public static int w(String tag ,String msg ){
		int result =0;

		if(enabled)
			result = Log.w(tag, msg);

		return result;
	}
	public static int w(String tag ,Throwable tr){
		int result =0;
		if(enabled)
			result = Log.w(tag, tr);
		return result;
	}
	public static int w(String tag ,String msg,Throwable tr){
		int result = 0;
		if(enabled)
			result = Log.w(tag, msg, tr);
		return result;
	}

	public static int e(String tag ,String msg ){
		int result =0;

		if(enabled)
			result = Log.e(tag, msg);

		return result;
	}
	public static int e(String tag ,String msg,Throwable tr ){
		int result = 0;
		if(enabled)
			result = Log.e(tag, msg,tr);
		return result;
	}
	public static int d(String tag ,String msg){
		int result = 0;
		if(enabled)
			result = Log.d(tag, msg);
		return result;
	}
	public static int v(String tag ,String msg){
		int result  =0;
		if(enabled)
			result = Log.v(tag, msg);
		return result;
	}
}
