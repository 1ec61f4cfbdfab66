/*
 * Checks the SDK's serial port class against a pseudo-terminal whose master side is run by a
 * python3 child process. It covers a read that times out, a write, a line read, a read at an
 * offset, and calls made after close. It also checks the exception each RP1600 port constructor
 * throws on a machine without that hardware.
 */
package com.zentemex.rp1600.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.altetra.rp1600.sdk.msrocr.MSROCRPort;
import com.zentemex.rp1600.sdk.iccard.ICcardport;
import com.zentemex.rp1600.sdk.rfid.RfidPort;
import com.zentemex.rp1600.sdk.scanner1d.ScannerPort;
import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device SDK's serial ports over its JNI library (the stand-in built into target/native): a
 * pseudo-terminal stands in for the tty, a python3 peer sits on its master side.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialPortTest {

    /** Prints the slave's path, then answers each line L with "got L\n" + "tail"; "bye" ends it. */
    private static final String PEER = String.join("\n",
            "import os, select, sys, time",
            "m, s = os.openpty()",
            "print(os.ttyname(s), flush=True)",
            "buf = b''",
            "end = time.time() + 30",
            "while time.time() < end:",
            "    if not select.select([m], [], [], 0.2)[0]: continue",
            "    buf += os.read(m, 256)",
            "    while b'\\n' in buf:",
            "        line, buf = buf.split(b'\\n', 1)",
            "        if line == b'bye': sys.exit()",
            "        os.write(m, b'got ' + line + b'\\ntail')");

    @Test
    public void serialPortOnAPseudoTerminalPassesBytesBothWays() throws Exception {
        // Python's errors go to the test's own stderr, while its stdout stays piped so the slave
        // path can be read from it.
        Process peer = new ProcessBuilder("python3", "-c", PEER)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            // Blocks until the peer prints the slave tty path, its first line of output.
            String tty = new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
            SerialPort port = new SerialPort(tty, 115200);
            byte[] buf = new byte[64];

            long start = System.nanoTime();
            // Nothing has been sent yet, so the read returns 0 only after its 200 timeout. The
            // elapsed-time check allows down to 150 ms for timer slack.
            assertEquals(0, port.read(buf, buf.length, 200));
            assertTrue((System.nanoTime() - start) / 1000000 >= 150);

            assertEquals(5, port.write(ascii("ping\n"), 5));
            // The peer answers "got ping\ntail". readln stops after the newline, so n is 9 and
            // "tail" stays unread for the next call.
            int n = port.readln(buf, buf.length, 5000);
            assertEquals("got ping\n", new String(buf, 0, n, StandardCharsets.US_ASCII));
            // Reads up to 10 bytes into buf starting at index 2. It returns 4 for "tail", which is
            // why the string is built from offset 2.
            n = port.read(buf, 2, 10, 5000);
            assertEquals("tail", new String(buf, 2, n, StandardCharsets.US_ASCII));

            // "bye" makes the peer exit. The write's result is not checked.
            port.write(ascii("bye\n"), 4);
            // The first close returns 0. A second close, and any read or write after it, returns
            // -1.
            assertEquals(0, port.close());
            assertEquals(-1, port.close());
            assertEquals(-1, port.read(buf, buf.length, 10));
            assertEquals(-1, port.write(buf, 1));
        } finally {
            // Kills the peer even when an assertion fails, so no python process is left running
            // out its 30-second loop.
            peer.destroy();
        }
    }

    /** No RP1600 here: each port fails at its power switch file, or at its tty where it skips it. */
    @Test
    public void rp1600PortsFailTheWayTheirCodeSays() {
        // Each message names the file or permission the constructor stopped at. RfidPort's
        // no-argument constructor fails the permission check, while its (9600, 0) form fails
        // opening /dev/ttySC2 with error -2.
        assertEquals("This application cannot open :/sys/devices/rp1600-pm/scan_en/value",
                assertThrows(SecurityException.class, ScannerPort::new).getMessage());
        assertEquals("This application does not hold permission:com.zentemex.permission.RFID",
                assertThrows(SecurityException.class, RfidPort::new).getMessage());
        assertEquals("Error -2 opening /dev/ttySC2",
                assertThrows(IOException.class, () -> new RfidPort(9600, 0)).getMessage());
        assertEquals("This application does not hold permission:com.zentemex.permission.SMARTCARD",
                assertThrows(SecurityException.class, () -> new ICcardport(0)).getMessage());
        assertEquals("This application cannot open :/sys/devices/rp1600-pm/snapon_uart_on/value",
                assertThrows(SecurityException.class, MSROCRPort::new).getMessage());
    }

    /**
     * Encodes test text as ASCII bytes, one byte per character, so the length argument passed to
     * write equals the string length.
     */
    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
