package com.altetra.rp1600.sdk.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void fpOpenReachesTheDriverOnlyForThePermittedSensor() {
        Context app = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        FINGERPRTCtrl fp = new FINGERPRTCtrl(app);
        fp.FPInit();

        assertEquals(-1, fp.FPOpen());
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/002", 0x2109, 0x0001), true);
        assertEquals(-1, fp.FPOpen());
        assertEquals(2, reports().stream().filter("can't find this device!"::equals).count());

        UsbDevice sensor = device("/dev/bus/usb/001/003", 0x2109, 0x7638);
        shadowOf(usb).addOrUpdateUsbDevice(sensor, false);
        ShadowLog.clear();
        assertEquals(-1, fp.FPOpen());
        assertEquals("no Permission!", last(reports()));

        // Permitted: FPOpen opens the driver, which finds no sensor behind the device.
        shadowOf(usb).addOrUpdateUsbDevice(sensor, true);
        ShadowLog.clear();
        assertEquals(-1, fp.FPOpen());
        List<String> reports = reports();
        assertTrue(reports.contains("open device fail errocde :-1"));
        assertEquals("Fail device info optain", last(reports));
        fp.FPClose();
        assertEquals("Device is Off", last(reports()));
    }

    private static UsbDevice device(String name, int vendorId, int productId) {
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
        return list.get(list.size() - 1);
    }
}
