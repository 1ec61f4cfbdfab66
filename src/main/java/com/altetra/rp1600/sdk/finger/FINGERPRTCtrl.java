/*
 * Drives a USB fingerprint sensor. It finds and opens the device and reads which template slots
 * are occupied. It then runs background tasks that poll for a finger, upload the raw image, write
 * it as a grayscale BMP to app-private storage and show a center-cropped copy in an ImageView.
 * Enrollment captures four prints into four char buffers, merges them and stores the result in a
 * free slot; search matches each capture against the stored templates and broadcasts the outcome.
 * The tasks share the stop flags, which FPStop clears, and the static slot bookkeeping; FPInit
 * must run before FPOpen, and FPOpen must create msyUsbKey before any task or template call.
 */
package com.altetra.rp1600.sdk.finger;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.zentemex.rp1600.sdk.DebugLog;
import com.altetra.rp1600.sdk.msrocr.MSROCR;
import com.altetra.rp1600.sdk.msrocr.MSROCRCtrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class FINGERPRTCtrl {

    private static String TAG = MSROCRCtrl.class.getSimpleName();
    private static final String ACTION_USB_PERMISSION = "com.synochip.demo.FINGER_PRINTER";
    private UsbManager mUsbManager;
    private UsbDevice mDevice;
    private PendingIntent mPermissionIntent;
    private OTG_KEY msyUsbKey;
    /**
     * Loop flag shared by the enroll and image tasks; FPStop, the screen-off and detach broadcasts
     * and the end of an enrollment all clear it.
     */
    private boolean globalControl = true;
    /**
     * Loop flag for the search task only; FPSearch sets it and only FPStop clears it.
     */
    private boolean globalControlsearch = true;
    /**
     * Handle passed to CloseCard; FPOpen assigns it from lpKey after UsbOpen.
     */
    private int mhKey = 0;

    private Context mcontext;

    /**
     * Raw template bytes moved between char buffer A and the host by FPDownRawData and
     * FPUploadRawData.
     */
    private byte[] g_TempData = new byte[512];

    /**
     * Device address passed to each PS* command; as an int literal it is -1, all 32 bits set.
     */
    private static final int DEV_ADDR = 0XFFFFFFFF;

    private static int CHAR_BUFFER_A = 0x01;   //模板A的值为0x01

    private static int CHAR_BUFFER_B = 0x02;   //模板B的值为0x02

    private static int CHAR_BUFFER_C = 0x03;   //模板C的值为0x03

    private static int CHAR_BUFFER_D = 0x04;   //模板D的值为0x04

    /**
     * Sensor status codes; other checks in this class compare against the literal 0 as well.
     */
    private static final int PS_OK = 0x00;       //0
    private static final int PS_NO_FINGER = 0x02;     //表示没有手指


    private ImageView fingerView = null;
    /**
     * Outcome shared with the broadcast helpers: -1 for failure or no match, otherwise the slot id
     * found or stored.
     */
    private int idnum = 0;
    /**
     * Enrollment progress in percent, raised by 25 for each image shown, so four images give 100.
     */
    private int enollcount = 0;

    /**
     * Filled by getUserContent with the occupied slot ids, each cut to its low 8 bits; only the
     * first indexcnt entries are meaningful.
     */
    private static byte[] fingerCnt = new byte[256]; // 0~100 100~200用于存放ID
    /**
     * A non-zero entry marks a slot as used; entries ii and ii + 100 are checked together by
     * getindexnum.
     */
    private static int[] fingerindex = new int[256];
    /**
     * Number of stored templates: FPOpen sets it from the sensor, a successful enrollment adds
     * one, FPClear resets it.
     */
    private static int indexcnt = 0;


    //IMAGE_X   -->宽
//IMAGE_Y   --> 高
    private static int IMAGE_X = 256;
    private static int IMAGE_Y = 288;

    /**
     * Enrollment task: four captures into buffers A to D, a merge, then storage in the lowest free
     * slot.
     */
    public class ImputAsyncTask extends AsyncTask<Integer, String, Integer> {
        byte fingerFeature[][] = new byte[0x06][0x200];
        /**
         * Raised by 25 on the UI thread each time a captured image is shown.
         */
        int Progress = 0;

        @Override
        protected void onPreExecute() {
            DebugLog.i(TAG, "input fingerprint->start, please put your finger");
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Resets progress so the first broadcast of a new enrollment starts from 0.
            enollcount = 0;
            int pscode = PS_OK;

            // Selects the char buffer for the current capture: 1 gives A, 2 B, 3 C, 4 D followed
            // by the merge.
            int count = 1;

            while (globalControl == true) {

                // Waits until the sensor reports no finger, so each of the four captures needs a
                // fresh placement.
                while (msyUsbKey.PSGetImage(DEV_ADDR) != PS_NO_FINGER) { //获取指纹

                    //此处判断是否还在继续
                    if (globalControl == false)
                        return -1;
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }

                }//while 括号

                // Then waits for a finger; the loop ends on any status other than PS_NO_FINGER,
                // PS_OK or an error code alike.
                while (msyUsbKey.PSGetImage(DEV_ADDR) == PS_NO_FINGER) {    //判断是否有手指头

                    //此处判断是否还在继续
                    if (globalControl == false)
                        return -1;
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }

                }//while 括号

                //将指纹图像值给 fingerBuf
                pscode = msyUsbKey.PSUpImage(DEV_ADDR, fingerBuf);

                // An upload failure restarts the outer loop without advancing count, so the same
                // buffer is tried again.
                if (pscode != 0) {
                    publishProgress("failed upload img:" + pscode);
                    continue;
                }

                //形成BMP图像文件
                pscode = WriteBmp(fingerBuf);
                if (pscode != 0) {
                    publishProgress("bmp write err:" + pscode);
                    continue;
                }
                // Updates run on the UI thread in publish order; "OK" makes onProgressUpdate show
                // the BMP just written and add 25 to progress.
                publishProgress("OK");

                // Every message other than "OK" makes onProgressUpdate send an enrollment
                // broadcast.
                publishProgress("please put your finger");

                // A feature failure on captures 1 to 3 ends enrollment with idnum -1, which the
                // broadcast reports as result 0.
                if (count == 1) {
                    pscode = msyUsbKey.PSGenChar(DEV_ADDR, CHAR_BUFFER_A);
                    if (pscode != 0) {
                        publishProgress("1 fingerprint feature generate failed:" + pscode);
                        idnum = -1;
                        return -1;
                    }

                    publishProgress("please put your finger");
                }
                if (count == 2) {
                    pscode = msyUsbKey.PSGenChar(DEV_ADDR, CHAR_BUFFER_B);

                    if (pscode != 0) {
                        publishProgress("1 fingerprint feature generate failed:" + pscode);
                        idnum = -1;
                        return -1;
                    }

                    publishProgress("please put your finger");
                }
                if (count == 3) {
                    pscode = msyUsbKey.PSGenChar(DEV_ADDR, CHAR_BUFFER_C);
                    if (pscode != 0) {
                        publishProgress("2 fingerprint feature generate failed:" + pscode);
                        idnum = -1;
                        return -1;
                    }

                    publishProgress("please put your finger");
                }
                // On the fourth capture a feature failure retries that capture instead of
                // aborting; success merges the four buffers with PSRegModule.
                if (count == 4) {

                    pscode = msyUsbKey.PSGenChar(DEV_ADDR, CHAR_BUFFER_D);

                    if (pscode != 0) {
                        publishProgress("4. fingerprint feature generate failed:" + pscode);
                        continue;
                    } else {
                        pscode = msyUsbKey.PSRegModule(DEV_ADDR);

                        if (pscode != 0) {
                            publishProgress("fail");
                            idnum = -1;
                            return -1;
                        }

                        // New ids come from 0 to 99 in getindexnum, so 100 stored templates end
                        // enrollment here.
                        if (indexcnt >= 100) {
                            publishProgress("templete is full, please delete");
                            idnum = -1;
                            return -1;
                        }
                        int storeidnum = getindexnum();

                        // Stores the merged template from buffer 0x01, the same value as
                        // CHAR_BUFFER_A, into the chosen slot.
                        pscode = msyUsbKey.PSStoreChar(DEV_ADDR, 0x01, storeidnum);

                        // On this failure idnum keeps whatever value it had before.
                        if (pscode != 0) {
                            publishProgress("feature storage fail, please re-enter");

                            return -1;
                        } else {
                            idnum = storeidnum;
                            publishProgress("Success");

                            //将新增的ID索引序号增加到 fingerindex
                            fingerindex[storeidnum] = storeidnum;
                            fingerindex[storeidnum + 100] = storeidnum + 100;
                            return pscode;
                        }
                    }

                }//if,count=4

                // count advances only after an image was uploaded, written and turned into
                // features.
                count++;
            }//while
            // Reached when globalControl is cleared between captures.
            return -1;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            if (values[0].equals("OK")) {

                ContextWrapper cw = new ContextWrapper(mcontext);
                FileInputStream fileInputStream = null;
                try {
                    // Reads the file WriteBmp wrote under imagePath; if it is missing, nothing is
                    // shown and progress does not advance.
                    fileInputStream = cw.openFileInput(imagePath);
                } catch (FileNotFoundException e) {
                    return;
                }


                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                // Shows a centered 200x200 square; for the 256x288 sensor image it starts at x =
                // 28, y = 44.
                fingerView.setImageBitmap(cropCenterBitmap(bitmap, 200, 200));

                fingerView.setRotation(180);
                // After the fourth shown image progress reaches 100, the value EnollsendData needs
                // before it attaches the stored id.
                Progress = Progress + 25;
                enollcount = Progress;

                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                DebugLog.i(TAG, values[0]);
                // Failures and prompts alike end up as a broadcast built from idnum and
                // enollcount.
                EnollsendData();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Clearing the shared flag also ends an image task that is polling on globalControl.
            globalControl = false;
            if (result == 0) {
                // Only result 0, a successful store, adds to the template count that FPEnroll and
                // the task check.
                if (indexcnt > 256) {
                    DebugLog.i(TAG, "256 storage full, please delete fingerprint data");
                } else {
                    indexcnt++;
                }
            } else {
                DebugLog.i(TAG, "fingerprint input fail, please re-enter");
            }

        }

    }

    /**
     * Search task: loops until FPStop, capturing, showing and matching each placement and
     * broadcasting each outcome; success does not end the loop.
     */
    public class SearchAsyncTask extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute() {

            DebugLog.i(TAG, "Search fingerprint => start, please put your finger ");
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            DebugLog.i(TAG, "SearchAsyncTask => doInBackground 1. ");

            int pscode = PS_OK;
            // The buffer rotates A, B, C, D, A after each miss, so consecutive failed matches land
            // in different buffers.
            int CharBufferID = CHAR_BUFFER_A;
            // searchResult[0] receives the matched id from PSSearch.
            final int[] searchResult = new int[2];

            while (globalControlsearch == true) {
                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 2. ");

                // Unlike enrollment there is no wait for the finger to lift, so a finger left on
                // the sensor is captured again on the next pass.
                while (msyUsbKey.PSGetImage(DEV_ADDR) == PS_NO_FINGER) { //获取指纹
                    if (globalControlsearch == false)
                        return -1;
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }//while 括号

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 3. ");

                // The repeated flag checks between sensor calls let FPStop end the task before the
                // next step instead of after a whole pass.
                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 4. ");

                //将指纹图像值给 fingerBuf
                pscode = msyUsbKey.PSUpImage(DEV_ADDR, fingerBuf);
                if (pscode != 0) {
                    continue;
                }

                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 5. ");
                //形成BMP图像文件
                pscode = WriteBmp(fingerBuf);
                if (pscode != 0) {
                    continue;
                }

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 6. ");

                if (globalControlsearch == false)
                    return -1;


                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 7. ");

                // "OK" shows the image and then deletes the BMP file on the UI thread.
                publishProgress("OK");

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 8. ");
                if (globalControlsearch == false)
                    return -1;


                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 9. ");

                //生成指纹特征到当前模板
                pscode = msyUsbKey.PSGenChar(DEV_ADDR, CharBufferID);
                // A feature failure retries with the same buffer.
                if (pscode != 0) {
                    continue;
                }

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 10. ");
                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 11.CHAR_BUFFER_A ");
                //在BUFFER_A 进行搜索
                if (CharBufferID == CHAR_BUFFER_A) {
                    // PSSearch is given 0 and 200 as its range; a non-zero status counts as no
                    // match.
                    if (0 != msyUsbKey.PSSearch(DEV_ADDR, CHAR_BUFFER_A, 0, 200, searchResult)) {
                        if (globalControlsearch == false)
                            return -1;

                        publishProgress("Not found");
                        CharBufferID = CHAR_BUFFER_B;
                        idnum = -1;
                        continue;
                    }
                }

                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 12.CHAR_BUFFER_B ");
                if (CharBufferID == CHAR_BUFFER_B) {
                    if (0 != msyUsbKey.PSSearch(DEV_ADDR, CHAR_BUFFER_B, 0, 200, searchResult)) {
                        if (globalControlsearch == false)
                            return -1;

                        publishProgress("Not found");
                        CharBufferID = CHAR_BUFFER_C;
                        idnum = -1;
                        DebugLog.i(TAG, "B_not_found");
                        continue;
                    }
                }

                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 13.CHAR_BUFFER_C ");
                if (CharBufferID == CHAR_BUFFER_C) {
                    if (0 != msyUsbKey.PSSearch(DEV_ADDR, CHAR_BUFFER_C, 0, 200, searchResult)) {

                        if (globalControlsearch == false)
                            return -1;

                        publishProgress("Not found");
                        CharBufferID = CHAR_BUFFER_D;
                        idnum = -1;

                        DebugLog.i(TAG, "c_not_found");
                        continue;
                    }
                }

                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 14.CHAR_BUFFER_D ");
                if (CharBufferID == CHAR_BUFFER_D) {
                    if (0 != msyUsbKey.PSSearch(DEV_ADDR, CHAR_BUFFER_D, 0, 200, searchResult)) {

                        if (globalControlsearch == false)
                            return -1;

                        publishProgress("Not found");
                        // A miss in D wraps back to A, closing the rotation.
                        CharBufferID = CHAR_BUFFER_A;
                        idnum = -1;

                        DebugLog.i(TAG, "D_not_found");
                        continue;
                    }
                }

                if (globalControlsearch == false)
                    return -1;

                DebugLog.i(TAG, "SearchAsyncTask => doInBackground 15.search success");
                //searchResult[0]为搜索到的ID号
                idnum = searchResult[0];

                // Sends the match broadcast, then the loop waits for the next finger.
                publishProgress("search success");
            }//while(1)
            return -1;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            DebugLog.i(TAG, "SearchAsyncTask => onProgressUpdate 1.");
            // Runs on the UI thread; the BMP is removed once it has been decoded and shown.
            if (values[0].equals("OK")) {
                ContextWrapper cw = new ContextWrapper(mcontext);
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = cw.openFileInput(imagePath);

                } catch (FileNotFoundException e) {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fingerView.setImageBitmap(cropCenterBitmap(bitmap, 200, 200));
                fingerView.setRotation(180);

                try {
                    fileInputStream.close();
                    File file = cw.getFileStreamPath(imagePath);//打开指定文件

                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.i(TAG, "SearchAsyncTask => onProgressUpdate 2.");
                DebugLog.i(TAG, values[0]);
                DebugLog.i(TAG, "SearchAsyncTask => onProgressUpdate 3.");
                // Both "Not found" and "search success" go out through SearchsendData, which reads
                // idnum.
                SearchsendData();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

    }

    /**
     * Image task: captures and shows images until globalControl is cleared, with no features,
     * matching or broadcasts.
     */
    public class UpAsyncTask extends AsyncTask<Integer, String, Integer> {

        @Override
        protected void onPreExecute() {
            DebugLog.i(TAG, "please put your finger on the sensor ");

        }

        @Override
        protected Integer doInBackground(Integer... params) {

            DebugLog.i(TAG, "UpAsyncTask => doInBackground 1. ");
            int pscode = PS_OK;

            // Shares globalControl with enrollment, so FPStop or the end of an enrollment also
            // ends this loop.
            while (globalControl == true) {
                DebugLog.i(TAG, "UpAsyncTask => doInBackground 2. ");

                while (msyUsbKey.PSGetImage(DEV_ADDR) == PS_NO_FINGER) { //获取指纹
                    if (globalControl == false)
                        return -1;
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }//while 括号

                DebugLog.i(TAG, "UpAsyncTask => doInBackground 3. ");

                if (globalControl == false)
                    return -1;

                DebugLog.i(TAG, "UpAsyncTask => doInBackground 4. ");

                //将指纹图像值给 fingerBuf
                pscode = msyUsbKey.PSUpImage(DEV_ADDR, fingerBuf);
                if (pscode != 0) {
                    continue;
                }

                if (globalControl == false)
                    return -1;

                DebugLog.i(TAG, "UpAsyncTask => doInBackground 5. ");
                //形成BMP图像文件
                pscode = WriteBmp(fingerBuf);
                if (pscode != 0) {
                    continue;
                }

                DebugLog.i(TAG, "UpAsyncTask => doInBackground 6. ");

                if (globalControl == false)
                    return -1;


                DebugLog.i(TAG, "UpAsyncTask => doInBackground 7. ");

                publishProgress("OK");

                DebugLog.i(TAG, "UpAsyncTask => doInBackground 8. ");
                if (globalControl == false)
                    return -1;

            }//while(1)
            return -1;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            DebugLog.i(TAG, "UpAsyncTask => onProgressUpdate 1.");
            // doInBackground here only publishes "OK"; any other message would just be logged.
            if (values[0].equals("OK")) {
                ContextWrapper cw = new ContextWrapper(mcontext);
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = cw.openFileInput(imagePath);

                } catch (FileNotFoundException e) {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                fingerView.setImageBitmap(cropCenterBitmap(bitmap, 200, 200));
                fingerView.setRotation(180);

                try {
                    fileInputStream.close();
                    File file = cw.getFileStreamPath(imagePath);//打开指定文件

                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                DebugLog.i(TAG, "UpAsyncTask => onProgressUpdate 2.");
                DebugLog.i(TAG, values[0]);
                DebugLog.i(TAG, "UpAsyncTask => onProgressUpdate 3.");

            }
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

    }


    /**
     * Stops the tasks on screen off and on device removal; on removal it also closes the sensor
     * and drops msyUsbKey, so FPOpen must run again before any further command.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice usbDevice;
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                FPStop();

            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                try {
                    // Blocks the receiver for one second; the USB checks below do not match a
                    // screen action, so nothing else happens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                 DebugLog.i(TAG, "Add:  DeviceName:  " + usbDevice.getDeviceName() + "  DeviceProtocol: " + usbDevice.getDeviceProtocol() + "\n");

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                //拔出
                FPStop();

                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                DebugLog.i(TAG, "Del: DeviceName:  " + usbDevice.getDeviceName() + "  DeviceProtocol: " + usbDevice.getDeviceProtocol() + "\n");

                if (msyUsbKey != null) {
                    DebugLog.i(TAG, "CloseCard");
                    msyUsbKey.CloseCard(mhKey);
                    msyUsbKey = null;
                }
            }
        }
    };

    /**
     * Constructor for callers that need no visible preview.
     */
    public FINGERPRTCtrl(Context context) {
        mcontext = context;
        // an image view of its own, shown nowhere, for the captured images
        fingerView = new ImageView(context);
    }

    /**
     * Constructor whose view shows each captured image, cropped and rotated 180 degrees.
     */
    public FINGERPRTCtrl(Context context, ImageView img) {
        mcontext = context;
        fingerView = img;

    }

    /**
     * Must run before FPOpen; the pending intent is broadcast with ACTION_USB_PERMISSION when the
     * user answers the permission request.
     */
    public void FPInit() {
        mUsbManager = (UsbManager) mcontext.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(mcontext, 0, new Intent(ACTION_USB_PERMISSION), 0);

    }


    /**
     * Returns 1 once the sensor's index table has been read, otherwise -1. requestPermission only
     * asks, so without a permission already held this call returns -1 and must be repeated after
     * it is granted.
     */
    public int FPOpen() {

        boolean GetDevice = false;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            DebugLog.i(TAG, "" + device.getVendorId() + device.getProductId());

            // Only these two vendor and product id pairs are accepted; the first match in the
            // device list wins.
            if ((0x2109 == device.getVendorId()) && (0x7638 == device.getProductId())) {
                mDevice = device;
                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                GetDevice = true;
                DebugLog.i(TAG, "find this usb device vID:0x2109");

                break;
            } else if ((0x0453 == device.getVendorId()) && (0x9005 == device.getProductId())) {
                mDevice = device;
                mUsbManager.requestPermission(mDevice, mPermissionIntent);
                GetDevice = true;
                DebugLog.i(TAG, "find this usb device vID:0x0453");

                break;
            }

        }// while

        if (GetDevice == true) {
            if (!mUsbManager.hasPermission(mDevice)) {
                DebugLog.i(TAG, "no Permission!");
                return -1;
            }

            try {

                // Open the device.
                msyUsbKey = null;

                msyUsbKey = new OTG_KEY(mUsbManager, mDevice);
                int [] lpKey = new int[1];

                // A non-zero code from UsbOpen is only logged; the method still goes on to read
                // the index table.
                int errorcode = msyUsbKey.UsbOpen();
                if (errorcode == 0) {
                    //获取key句柄
                    mhKey = lpKey[0];
                    DebugLog.i(TAG, "open device success hkey :" + Tool.int2HexStr(mhKey));
                } else {
                    DebugLog.i(TAG, "open device fail errocde :" + errorcode);
                }
            } catch (Exception e) {
                DebugLog.i(TAG, "Exception: => " + e.toString());
                return -1;
            }
            DebugLog.i(TAG, "Auth OK");
            //扫描指纹信息
            final int[] contentcount = new int[1];
            final int[] startid = new int[1];
            byte idbyte[] = new byte[0x100];

            //获取已经保存的ID信息
            //获取指纹指定信息：共保存有为n 个id
            //保存到 fingerCnt[];
            long errorcode = getUserContent(startid, fingerCnt, contentcount);
            if (errorcode != 0) {
                DebugLog.i(TAG, "Fail device info optain");
            } else {
                if (contentcount[0] == 0) {
                    DebugLog.i(TAG, "From" + startid[0] + "Start a stored FP ID index:" + idbyte + "len:" + contentcount);
                    indexcnt = 0;
                } else {
                    indexcnt = contentcount[0];
                    DebugLog.i(TAG, "From" + startid[0] + " Start a stored FP ID " + idbyte + "len:" + contentcount);
                }
                return 1;

            }

        } else {
            DebugLog.i(TAG, "can't find this device!");

        }

        return -1;
    }

    /**
     * A missing msyUsbKey, as after a detach, throws NullPointerException, which this catch logs.
     */
    public void FPClose() {

        try {
            DebugLog.i(TAG, "Device is Off");
            msyUsbKey.CloseCard(mhKey);

        } catch (Exception e) {

            DebugLog.i(TAG, "Exception: => " + e.toString());

        }

    }

    public void FPSearch() {
        globalControlsearch = true;

        // execute runs AsyncTasks one at a time on a shared background thread, so this search
        // starts only after a running enroll or image loop ends.
        new SearchAsyncTask().execute(1);

    }

    /**
     * Empties the whole template store; the local bookkeeping is reset only if the sensor reports
     * success.
     */
    public void FPClear() {

        if (0 != msyUsbKey.PSEmpty(0xffffffff)) {
            DebugLog.i(TAG, "DB Clear Fail");
            return;

        }

        for (int i = 0; i < 0x100; i++) {
            fingerindex[i] = 0;
        }
        // fingerCnt is left as is, but with indexcnt 0 getindexnum reads none of it.
        indexcnt = 0;
        DebugLog.i(TAG, "DB OK");
    }

    public void FPImage() {
        // The flag is set before starting, since FPStop or a finished enrollment leaves it false.
        globalControl = true;
        new UpAsyncTask().execute(1);
    }

    public void FPEnroll() {

        // Rejects at 256 stored templates; the task itself refuses storage at 100.
        if (indexcnt >= 0x100) {
            DebugLog.i(TAG, "DB is Full, Delete");
            return;
        }

        globalControl = true;
        new ImputAsyncTask().execute(1);

    }

    /**
     * Tasks notice the cleared flags at their next check or within one 10 to 20 ms poll; the
     * AsyncTasks are not cancelled.
     */
    public void FPStop() {
        globalControlsearch = false;
        globalControl = false;
    }

    /**
     * Accepts slot ids 0 to 99; loads that slot into buffer A, then reads the buffer into
     * g_TempData.
     */
    public void FPDownRawData(int storageid) {
        if (storageid < 0 || storageid >= 100)
            return;


        if (0 != msyUsbKey.loadChar(CHAR_BUFFER_A, storageid))
            DebugLog.i(TAG, "loadChar failure");
        else {
            int pscode = msyUsbKey.upChar(CHAR_BUFFER_A, g_TempData, 1024);
            if (pscode == 0) {
                DebugLog.i(TAG, "upload ok");
                DebugLog.i(TAG, "upload "+g_TempData);
            }

            else {
                DebugLog.i(TAG, "upload fail");
            }


        }
    }


    /**
     * Writes g_TempData into buffer A and stores it under storageid; no range check is made on
     * storageid here.
     */
    public void FPUploadRawData(int storageid) {
        if (0 == msyUsbKey.downChar(CHAR_BUFFER_A, g_TempData, 1024)) {
            DebugLog.i(TAG, "Download OK");
            try {
                if (0 != msyUsbKey.storeChar(CHAR_BUFFER_A, storageid)) {
                    DebugLog.i(TAG, "store template fail");
                    return;
                } else {
                    DebugLog.i(TAG, "store template OK");

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            DebugLog.i(TAG, "Download fail");
        }


    }

    /**
     * Search broadcast: result 0 when idnum is -1, otherwise result 1 plus the matched id.
     */
    private void SearchsendData() {
        Intent intent = new Intent();
        //设置Action标签
        intent.setAction(MSROCR.EXTRA_FINGER_DATA_SEARCH_ACTION);
        if (idnum == -1) {
            intent.putExtra(MSROCR.EXTRA_FINGER_SEARCH_RESULT, 0);

        } else {
            intent.putExtra(MSROCR.EXTRA_FINGER_SEARCH_RESULT, 1);
            intent.putExtra(MSROCR.EXTRA_FINGER_ID_VALUE, idnum);

        }

        //发送广播,发送该广播之后，其他的应用将接收到该信息
        mcontext.sendBroadcast(intent);

    }

    /**
     * Enrollment broadcast: result is the number of images shown, enollcount / 25. Example: after
     * two images enollcount is 50 and result is 2; the id is attached only at 100. On failure the
     * result is 0 and the id -1.
     */
    private void EnollsendData() {
        Intent intent = new Intent();
        //设置Action标签
        intent.setAction(MSROCR.EXTRA_FINGER_DATA_ENROLL_ACTION);
        if (idnum == -1) {
            intent.putExtra(MSROCR.EXTRA_FINGER_ENROLL_RESULT, 0);
            intent.putExtra(MSROCR.EXTRA_FINGER_ID_VALUE, idnum);

        } else {
            intent.putExtra(MSROCR.EXTRA_FINGER_ENROLL_RESULT, enollcount / 25);
            if (enollcount == 100) {
                intent.putExtra(MSROCR.EXTRA_FINGER_ID_VALUE, idnum);
            }

        }
        //发送广播,发送该广播之后，其他的应用将接收到该信息
        mcontext.sendBroadcast(intent);

    }


    //savebmp
    private static void saveBitmaptoJpeg(Bitmap bitmap, String strFileName, String strFileNameSubfix) {
        // Writes to /strFileName/strFileNameSubfix.jpg under external storage at JPEG quality 100,
        // creating the folder first; failures are only logged.
        String filename = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mPath1 = "/" + strFileName + "/";
        String mPath2 = strFileNameSubfix + ".jpg";
        String mPath = filename + mPath1;
        try {
            File file = new File(mPath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mPath + mPath2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            DebugLog.e("FileNotFoundException", e.getMessage());
        } catch (IOException e) {
            DebugLog.e("IOException", e.getMessage());
        }
    }

    /**
     * App-private file shared by WriteBmp, which overwrites it on each capture, and the three
     * onProgressUpdate readers.
     */
    private String imagePath = "finger.bmp";

    /**
     * Returns the source unchanged only when both sides are below the target; each side larger
     * than its target is cut to a centered window. Example: 150x300 to 200x200 gives x = 0, y = 50
     * and a 150x200 result. Null input gives null.
     */
    private static Bitmap cropCenterBitmap(Bitmap srcBitmap, int w, int h) {
        if (srcBitmap == null) {
            return null;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        if (width < w && height < h) {
            return srcBitmap;
        }

        int x = 0;
        int y = 0;
        int cropW = width;
        int cropH = height;
        //剪裁
        if (width > w) {
            x = (width - w) / 2;
            cropW = w;
        }
        if (height > h) {
            y = (height - h) / 2;
            cropH = h;
        }
        Bitmap bmp = Bitmap.createBitmap(srcBitmap, x, y, cropW, cropH);
        return bmp;
    }

    /**
     * One byte per pixel as uploaded by PSUpImage; every task writes into this same buffer.
     */
    private byte[] fingerBuf = new byte[IMAGE_X * IMAGE_Y];

    /**
     * Reads index table page 0, 32 bytes holding 256 bits; bit i of byte n marks slot n * 8 + i.
     * Example: byte 3 = 0x05 gives slots 24 and 26. Returns -1 if the read fails, otherwise 0.
     */
    public int getUserContent(int[] startID, byte[] fingerCnt, int[] contentcount) {
        int l_lIndex = 0; // 0~255

        byte[] pbContentTable = new byte[32]; //

        int[] tmpfingerindex = new int[256];

        int loginfoindex = 0;

        if (0 != msyUsbKey.PSReadIndexTable(DEV_ADDR, 0, pbContentTable))
            return -1;

        for (int nIndex = 0; nIndex < 32; nIndex++) {
            byte bContentByte = pbContentTable[nIndex];
            int nIndexOffset = nIndex * 8;
            int nContent;
            if (bContentByte != 0) {
                byte byMask = 0x01;

                for (int i = 0; i < 8; i++) {
                    if ((bContentByte & byMask) != 0) {
                        nContent = nIndexOffset + i;

                        tmpfingerindex[loginfoindex] = nContent;

                        loginfoindex++;

                        // Together these two checks leave l_lIndex equal to each id found; ids
                        // come in rising order, so startID ends as the largest occupied id, or 0
                        // if none.
                        if (l_lIndex >= nContent) {
                            l_lIndex = nContent;
                        }
                        if (l_lIndex <= nContent) {
                            l_lIndex = nContent;
                        }
                    }

                    byMask <<= 1;
                }
            }

        }

        startID[0] = l_lIndex;
        contentcount[0] = loginfoindex;

        for (int i = 0; i < loginfoindex; i++) {
            // The cast keeps the low 8 bits, which is enough for ids 0 to 255; Byte_To_UInt reads
            // them back.
            fingerCnt[i] = (byte) tmpfingerindex[i];
        }
        return 0;
    }

    /**
     * Writes an 8-bit grayscale BMP: a 54-byte header, a 1024-byte palette and 73728 pixel bytes.
     * Returns 0, or -100 if the file cannot be opened, -101 if the write fails, -102 if the close
     * fails.
     */
    public int WriteBmp(byte[] image) {
        String path = imagePath;
        ContextWrapper cw = new ContextWrapper(mcontext);
        FileOutputStream fis = null;
        try {
            //MODE_PRIVATE：文件私有化模式，数据只有自己可以访问
            fis = cw.openFileOutput(path, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            return -100;
        }

        //----------以下是关于BMP文件头BMP_FILE_HEADER-----------------------
        byte c;
        int lenheader = 54;
        int mIMG_headsiz = 1078;

        byte[] buffhead = new byte[lenheader];

        buffhead[0] = 66; //buffhead[0] = 'B';
        buffhead[1] = 77; //buffhead[1] = 'M';
        // Pixel data offset, little-endian: 54 + 0x04 * 256 = 1078, just past the header and
        // palette.
        buffhead[10] = 54; //buffhead[10] = 0x36;
        buffhead[11] = 4; //buffhead[11] = 0x04;
        // Info header size 40, one plane at byte 26 and 8 bits per pixel at byte 28.
        buffhead[14] = 40; //buffhead[14] = 40;
        buffhead[26] = 1; //buffhead[26] = 0x01;
        buffhead[28] = 8; //buffhead[28] = 0x08;

        //将缓存数据进行拷贝

        byte[] IMG_head = new byte[mIMG_headsiz];
        System.arraycopy(buffhead, 0, IMG_head, 0, buffhead.length);

        //图像宽度和高度，小端序
        long width = IMAGE_X;
        // Little-endian 32-bit fields: width 256 becomes 00 01 00 00 and height 288 (0x120)
        // becomes 20 01 00 00; a positive height means rows are stored bottom-up.
        IMG_head[18] = (byte) (width & 0xff);
        IMG_head[19] = (byte) ((width >> 8) & 0xff);
        IMG_head[20] = (byte) ((width >> 16) & 0xff);
        IMG_head[21] = (byte) ((width >> 24) & 0xff);
        long height = IMAGE_Y;
        IMG_head[22] = (byte) (height & 0xff);
        IMG_head[23] = (byte) ((height >> 8) & 0xff);
        IMG_head[24] = (byte) ((height >> 16) & 0xff);
        IMG_head[25] = (byte) ((height >> 24) & 0xff);

        int z = 0;
        // 调色板数据
        for (z = lenheader, c = 0; z < mIMG_headsiz; z += 4, c++) {

            IMG_head[z + 2] = IMG_head[z + 1] = IMG_head[z] = c; //灰度
            IMG_head[z + 3] = 0x00;
        }


        //定义另一个临时的数组，用来保存文件头
        byte[] IMG_COPY = new byte[mIMG_headsiz + IMAGE_X * IMAGE_Y];
        System.arraycopy(IMG_head, 0, IMG_COPY, 0, IMG_head.length);//将第一个数组指定的数组元素，复制到第二个数组中指定的位置上
        // Exactly IMAGE_X * IMAGE_Y bytes are copied, so image must hold at least 73728 bytes.
        System.arraycopy(image, 0, IMG_COPY, mIMG_headsiz, IMAGE_X * IMAGE_Y);//将第一个数组指定的数组元素，复制到第二个数组中指定的位置上

        try {
            fis.write(IMG_COPY);
        } catch (IOException e) {
            try {
                fis.close();
            } catch (IOException e2) {
            }
            return -101;
        }

        try {
            fis.close();
        } catch (IOException e) {

            return -102;
        }

        return 0;

    }

    /**
     * Marks each stored id from fingerCnt, then returns the lowest ii from 0 to 99 whose entries
     * ii and ii + 100 are both zero. Example: stored ids 0, 1 and 105 block slots 0, 1 and 5, so 2
     * is returned. With no free slot it returns the last id marked, or 0.
     */
    public int getindexnum() {
        int index = 0;
        for (int ii = 0; ii < indexcnt; ii++) {
            index = Byte_To_UInt(fingerCnt[ii]);
            // non-zero marks the ID as used, so ID 0 is marked with 1
            fingerindex[index] = index + 1;
        }

        for (int ii = 0; ii < 100; ii++) {
            if ((fingerindex[ii] == 0) && (fingerindex[ii + 100] == 0)) {
                return ii;
            }

        }

        return index;
    }

    public static int Byte_To_UInt(byte data)
//data:要转换的字节
    {
        // & 0xff maps a signed byte to 0..255, so -1 becomes 255; % 0x100 leaves values in that
        // range unchanged.
        return (data & 0xff) % 0x100;
    }
}
