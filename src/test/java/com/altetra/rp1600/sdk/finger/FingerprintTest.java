/*
 * Drives FINGERPRTCtrl under Robolectric with no hardware. USB devices are added to the shadow
 * UsbManager, and an OTG_KEY subclass with scripted replies is put into the controller's msyUsbKey
 * field by reflection. Outcomes are read from return codes and from the messages logged under the
 * MSROCRCtrl tag, which reports collects. The enrolment test writes the static fields fingerCnt,
 * indexcnt and fingerindex. Because those fields are static they outlive a single test, so it sets
 * them back in finally.
 */
package com.altetra.rp1600.sdk.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void fpOpenReachesTheDriverOnlyForThePermittedSensor() {
        Context app = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        FINGERPRTCtrl fp = new FINGERPRTCtrl(app);
        fp.FPInit();

        assertEquals(-1, fp.FPOpen());
        // The vendor id matches and permission is granted, but product id 0x0001 is still not the
        // device FPOpen accepts.
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/002", 0x2109, 0x0001), true);
        assertEquals(-1, fp.FPOpen());
        // Each of the two calls so far logged this message once, so neither got past the device
        // search.
        assertEquals(2, reports().stream().filter("can't find this device!"::equals).count());

        UsbDevice sensor = device("/dev/bus/usb/001/003", 0x2109, 0x7638);
        shadowOf(usb).addOrUpdateUsbDevice(sensor, false);
        // Clears the log so that last() and contains() below see only the next call's messages.
        ShadowLog.clear();
        assertEquals(-1, fp.FPOpen());
        assertEquals("no Permission!", last(reports()));

        // Permitted: FPOpen opens the driver, which finds no sensor behind the device.
        shadowOf(usb).addOrUpdateUsbDevice(sensor, true);
        ShadowLog.clear();
        assertEquals(-1, fp.FPOpen());
        List<String> reports = reports();
        // The driver's error code -1 is logged, and the failed info read that follows is the last
        // message.
        assertTrue(reports.contains("open device fail errocde :-1"));
        assertEquals("Fail device info optain", last(reports));
        // FPClose still runs after the failed open and logs that the device is off.
        fp.FPClose();
        assertEquals("Device is Off", last(reports()));
    }

    /**
     * Enrolment on a sensor that takes every step (FPOpen would have read the stored IDs from it),
     * first on a controller made without an image view.
     */
    @Test
    public void enrollmentShowsEachImageAndStoresOnlyInAFreeSlot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Sensor sensor = new Sensor();
        // This is the array itself, so writing through ids below changes the controller's static
        // state.
        byte[] ids = ReflectionHelpers.getStaticField(FINGERPRTCtrl.class, "fingerCnt");
        try {
            // The sensor holds ID 0.
            ReflectionHelpers.setStaticField(FINGERPRTCtrl.class, "indexcnt", 1);
            // With ID 0 taken, the first free slot is 1, which PSStoreChar records.
            assertEquals(0, enroll(new FINGERPRTCtrl(app), sensor));
            assertEquals(Arrays.asList(1), sensor.stored);

            // It holds IDs 0 to 99: full, nothing is stored.
            for (int i = 0; i < 100; i++) ids[i] = (byte) i;
            ReflectionHelpers.setStaticField(FINGERPRTCtrl.class, "indexcnt", 100);
            // All 100 IDs are used, so the task returns -1 and PSStoreChar is not called; stored
            // is still [1]. This run also uses the constructor that takes an ImageView.
            assertEquals(-1, enroll(new FINGERPRTCtrl(app, new ImageView(app)), sensor));
            assertEquals(Arrays.asList(1), sensor.stored);
        } finally {
            Arrays.fill(ids, (byte) 0);
            ReflectionHelpers.setStaticField(FINGERPRTCtrl.class, "indexcnt", 0);
            ReflectionHelpers.setStaticField(FINGERPRTCtrl.class, "fingerindex", new int[256]);
        }
    }

    /** Runs an enrolment as FPEnroll does, then the screen's part of it; the task's result. */
    private static int enroll(FINGERPRTCtrl fp, Sensor sensor) throws Exception {
        // Every PS* call the task makes now lands in Sensor.
        ReflectionHelpers.setField(fp, "msyUsbKey", sensor);
        // ImputAsyncTask is an inner class, so it is created through fp.
        FINGERPRTCtrl.ImputAsyncTask task = fp.new ImputAsyncTask();
        task.execute(1);
        // Waits at most 10 seconds; a TimeoutException fails the test instead of hanging it.
        int result = task.get(10, TimeUnit.SECONDS);
        // Runs the work the task posted to the main thread, such as onPostExecute, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** A sensor with a finger on it at every other look, taking every step; notes the IDs stored. */
    private static class Sensor extends OTG_KEY {
        final List<Integer> stored = new ArrayList<>();
        private boolean finger;

        Sensor() {
            // Passes null for both arguments; none of the overridden methods uses them.
            super(null, null);
        }

        @Override
        public int PSGetImage(int addr) {
            // The first call sets finger to true and returns 0, the next returns 2, and so on
            // alternately.
            finger = !finger;
            return finger ? 0 : 2;
        }

        @Override
        public int PSUpImage(int addr, byte[] image) {
            return 0;
        }

        @Override
        public int PSGenChar(int addr, int bufferId) {
            return 0;
        }

        @Override
        public int PSRegModule(int addr) {
            return 0;
        }

        @Override
        public int PSStoreChar(int addr, int bufferId, int pageId) {
            // pageId is the slot the controller chose; the tests compare this list.
            stored.add(pageId);
            return 0;
        }
    }

    private static UsbDevice device(String name, int vendorId, int productId) {
        // An empty configuration array is enough for FPOpen's vendor, product and permission
        // checks; the serial reader answers "1" for any package.
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "sensor", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /** What FINGERPRTCtrl has logged (under MSROCRCtrl's tag). */
    private static List<String> reports() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MSROCRCtrl")) out.add(item.msg);
        return out;
    }

    private static String last(List<String> list) {
        // The list must be non-empty; an empty list throws IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }
}
