package com.altetra.rp1600.sdk.msrocr;

import static org.junit.Assert.assertEquals;

import com.zentemex.rp1600.sdk.util.SerialPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import sun.reflect.ReflectionFactory;

/**
 * MSROCRCtrl over a pseudo-terminal (the serial JNI stand-in), with a python3 peer on its master
 * side playing the MSR/OCR board: it prints each AVR command it gets as cmd, oper and data
 * ("LOR") and acknowledges it, and as the board's bootloader it acknowledges every step (or, given
 * "nak", refuses addresses; given "mute", leaves blocks unanswered) and prints the data of each
 * block written, in hex.
 */
@RunWith(RobolectricTestRunner.class)
public class MSROCRCtrlTest {

    private static final String PEER = String.join("\n",
            "import os, select, sys",
            "m, s = os.openpty()",
            "print(os.ttyname(s), flush=True)",
            "mode = sys.argv[-1]",
            "buf = b''",
            "def get(n):",
            "    global buf",
            "    while len(buf) < n:",
            "        if not select.select([m], [], [], 30)[0]: sys.exit()",
            "        buf += os.read(m, 4096)",
            "    out, buf = buf[:n], buf[n:]",
            "    return out",
            "while True:",
            "    c = get(1)",
            "    if c == b'\\x1e':",
            "        f = get(6)",
            "        print(f[1:4].decode('latin-1'), flush=True)",
            "        os.write(m, b'\\x1e\\x02\\x06' + f[1:4] + b'\\x03\\x1f')",
            "    elif c == b'S': os.write(m, b'AVRBOOT')",
            "    elif c == b's': os.write(m, bytes([0x46, 0x97, 0x1e]))",
            "    elif c == b'b': os.write(m, b'Y\\x00\\x04')",
            "    elif c in (b'A', b'H'):",
            "        get(2 if c == b'A' else 3)",
            "        os.write(m, b'?' if mode == 'nak' else b'\\r')",
            "    elif c in (b'c', b'C'):",
            "        get(1)",
            "        os.write(m, b'\\r')",
            "    elif c in (b'e', b'm'): os.write(m, b'\\r')",
            "    elif c == b'B':",
            "        n = int.from_bytes(get(2), 'big')",
            "        get(1)",
            "        print(get(n).hex(), flush=True)",
            "        if mode != 'mute': os.write(m, b'\\r')");

    private static final String EOF = ":00000001FF";

    @Test
    public void ledAndDebugCommandsSendTheirOwnCodes() throws Exception {
        Process peer = peer("ack");
        try {
            BufferedReader said = new BufferedReader(new InputStreamReader(peer.getInputStream()));
            MSROCRCtrl ctrl = ctrlOn(said.readLine());

            boolean ok = ctrl.AVR_CMD_SetLED_Color(1, 1);
            assertEquals("LOR true", said.readLine() + " " + ok);
            ok = ctrl.AVR_CMD_SetDebug(1);
            assertEquals("DSO true", said.readLine() + " " + ok);
        } finally {
            peer.destroy();
        }
    }

    /** The bootloader takes 4-byte pages; the result comes first, then what the peer printed. */
    @Test
    public void firmwareIsWrittenWholeOrReportedAsFailed() throws Exception {
        // An odd byte count: the last byte goes out padded with 0xFF.
        assertEquals("true RSR 00112233 44ff", flash("ack", ":05000000001122334451", EOF));
        // The bootloader refuses the address of the only byte.
        assertEquals("false RSR", flash("nak", ":01000100AA54", EOF));
        // It does not answer the first block.
        assertEquals("false RSR 00112233", flash("mute", ":05000000001122334451", EOF));
        // A checksum error, then a bad hex digit, in the second record.
        assertEquals("false RSR",
                flash("ack", ":040000000011223396", ":040004004455667783", EOF));
        assertEquals("false RSR",
                flash("ack", ":040000000011223396", ":04000400GG55667782", EOF));
    }

    private static Process peer(String mode) throws Exception {
        return new ProcessBuilder("python3", "-c", PEER, mode)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    /** Flashes the HEX records through AVR_CMD_FW. */
    private static String flash(String mode, String... records) throws Exception {
        File hex = File.createTempFile("firmware", ".hex");
        Files.write(hex.toPath(), Arrays.asList(records));
        Process peer = peer(mode);
        try {
            BufferedReader said = new BufferedReader(new InputStreamReader(peer.getInputStream()));
            String out = String.valueOf(ctrlOn(said.readLine()).AVR_CMD_FW(hex.getPath()));
            // The peer prints a block before it acknowledges it, so all it printed is here now.
            while (said.ready()) out += " " + said.readLine();
            return out;
        } finally {
            peer.destroy();
            hex.delete();
        }
    }

    /**
     * An MSROCRCtrl as Openmsrocr leaves it, its port on tty. MSROCRPort's constructors first
     * switch the board's power through a file only the RP1600 has, so the port object is made
     * without them and given the descriptor of a plain SerialPort on tty.
     */
    private static MSROCRCtrl ctrlOn(String tty) throws Exception {
        MSROCRPort port = (MSROCRPort) ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(MSROCRPort.class, SerialPort.class.getDeclaredConstructor())
                .newInstance();
        ReflectionHelpers.setField(SerialPort.class, port, "mFd",
                ReflectionHelpers.getField(new SerialPort(tty, 115200), "mFd"));
        MSROCRCtrl ctrl = new MSROCRCtrl();
        ReflectionHelpers.setField(ctrl, "msrocrport", port);
        return ctrl;
    }
}
