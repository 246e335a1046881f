/*
 * Static helpers for a MIDP application: exiting, file system listing and sizing, URL requests,
 * handset guessing, memory figures, random numbers, record-store persistence, HTTP download and
 * lenient integer parsing. Failures are swallowed and reported through return values: -1 for the
 * file helpers, null for loads and fetches, 0 for parsing. The one piece of shared state is the
 * random generator, which is created on first use.
 */
package bridano;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

final class DeviceUtil {
    private static Random rand;

    public static void exitApp() {
        App.midlet.notifyDestroyed();
    }

    public static String getPathSeparator() {
        return "/";
    }

    /**
     * The list is cleared before filling, so a failure partway can leave it partly filled. Any
     * Throwable, errors included, turns into -1 rather than reaching the caller.
     */
    public static int listRoots(StringList list) {
        try {
            list.removeAllElements();

            Enumeration roots = javax.microedition.io.file.FileSystemRegistry.listRoots();
            while (roots != null && roots.hasMoreElements())
                list.addElement((String) roots.nextElement());
            return 0;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static int listDirectory(String path, StringList list) {
        FileConnection conn = null;
        try {
            list.removeAllElements();

            conn = (FileConnection) Connector.open("file:///" + path);
            Enumeration files = conn.list();
            while (files != null && files.hasMoreElements())
                list.addElement((String) files.nextElement());
            conn.close();
            return 0;
        } catch (Throwable e) {
            // There is no finally block here, so the connection is closed again on the failure
            // path, and any error from that close is ignored.
            try {
                if (conn != null)
                    conn.close();
            } catch (Throwable x) {
            }
            return -1;
        }
    }

    public static int getFileSize(String path) {
        FileConnection conn = null;
        try {
            conn = (FileConnection) Connector.open("file:///" + path);
            // The long size is narrowed to int, so only sizes within int range come back intact,
            // and -1 is reserved for failure.
            int size = (int) conn.fileSize();
            conn.close();
            return size;
        } catch (Throwable e) {
            try {
                if (conn != null)
                    conn.close();
            } catch (Throwable x) {
            }
            return -1;
        }
    }

    public static boolean isAvailable() {
        return true;
    }

    public static Thread currentThread() {
        return Thread.currentThread();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void clearDisplay() {
        App.screens.display.setCurrent(null);
    }

    public static void showMainScreen() {
        App.screens.display.setCurrent(App.screens.mainScreen());
    }

    public static void openUrl(String url) {
        try {
            if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("file"))
                url = "http://" + url;

            App.midlet.platformRequest(url);
        } catch (Throwable e) {
        }
    }

    public static String getPlatform() {
        return getProperty("microedition.platform");
    }

    // Guesses the handset family from the platform string and vendor-specific classes
    public static int getPlatformId() {
        // Lowercasing makes the string tests case-insensitive. The checks run top to bottom and
        // the first match decides the id. Vendor-specific class probes are used when the platform
        // string is not conclusive.
        String platform = getPlatform().toLowerCase();
        int id = -1;
        if (platform.startsWith("exampleuser"))
            id = 11;
        else if (platform.startsWith("exampleuser"))
            id = 10;
        else if (platform.indexOf("exampleuser") != -1)
            id = 12;
        else if (platform.indexOf("exampleuser") != -1 || platform.equals("exampleuser") ||
                platform.equals("exampleuser") || platform.equals("exampleuser")) {
            id = 0;
        } else if (platform.indexOf("exampleuser") != -1)
            id = 7;
        else if (platform.indexOf("exampleuser") != -1)
            id = 14;
        else if (classExists("com.siemens.mp.lcdui.Image"))
            id = 2;
        else if (platform.indexOf("exampleuser") != -1 || platform.equals("exampleuser") ||
                classExists("com.sonyericsson.IMEI") || classExists("com.sonyericsson.imei"))
            id = 3;
        else if (classExists("com.motorola.phonebook.PhoneBookRecord") ||
                classExists("com.motorola.Dialer") ||
                classExists("com.motorola.phone.Dialer") ||
                classExists("com.motorola.graphics.j3d.Light") ||
                classExists("com.motorola.lwt.ComponentScreen") ||
                classExists("com.motorola.game.GameScreen") ||
                classExists("com.motorola.funlight.FunLight") ||
                classExists("com.motorola.multimedia.Lighting") ||
                classExists("com.motorola.io.ConnectorEvent") ||
                classExists("com.motorola.extensions.ScalableJPGImage") ||
                getProperty("batterylevel").length() > 0 ||
                getProperty("BatteryLevel").length() > 0)
            id = 1;
        else if (classExists("com.samsung.util.AudioClip") ||
                classExists("com.samsung.util.LCDLight") ||
                classExists("com.samsung.util.SM") ||
                classExists("com.samsung.util.SMS") ||
                classExists("com.samsung.util.Vibration"))
            id = 4;
        else if (platform.startsWith("exampleuser"))
            id = 15;
        // If no check matched, the result is -1.
        return id;
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getFreeMemory() {
        // Collecting first keeps reclaimable garbage out of the free figure, although System.gc is
        // only a request to the VM.
        System.gc();
        return Runtime.getRuntime().freeMemory();
    }

    public static int nextRandom() {
        // The generator is created lazily, seeded from the clock, and then shared by every later
        // call.
        if (rand == null)
            rand = new Random(currentTimeMillis());
        return Math.abs(rand.nextInt()) % Integer.MIN_VALUE;
    }

    private static String getProperty(String key) {
        String property = null;
        try {
            // System.getProperty may throw, for example a SecurityException. That case and a
            // missing key both fall through to the fallback string below, so callers never receive
            // null and can call methods such as toLowerCase directly.
            property = System.getProperty(key);
        } catch (Throwable e) {
        }

        if (property == null)
            property = "exampleuser";
        return property;
    }

    /**
     * Any Throwable from loading, including linkage errors, counts as the class being absent.
     */
    public static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void saveRecord(String key, byte[] buffer) {
        try {
            // Dropping the store before recreating it leaves only this buffer stored. A new key's
            // store is made first, so that the drop does not fail.
            RecordStore.openRecordStore(key, true).closeRecordStore();
            RecordStore.deleteRecordStore(key);
            // The recreated store is empty, so the buffer becomes its only record. Every failure
            // is swallowed and the caller gets no signal.
            RecordStore rs = RecordStore.openRecordStore(key, true);
            rs.addRecord(buffer, 0, buffer.length);
            rs.closeRecordStore();
        } catch (Throwable e) {
        }
    }

    public static byte[] loadRecord(String key) {
        byte[] buffer = null;
        try {
            // Opening with create set to true means an unknown key gets an empty store and the
            // method returns null. With no filter or comparator, the first record enumerated is
            // taken, which is the only one saveRecord leaves.
            RecordStore rs = RecordStore.openRecordStore(key, true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if (re.numRecords() > 0)
                buffer = re.nextRecord();
            rs.closeRecordStore();
        } catch (Throwable e) {
        }
        return buffer;
    }

    public static void sleep(int millis) {
        try {
            // Interruption and any other error simply end the sleep early.
            Thread.sleep(millis);
        } catch (Throwable e) {
        }
    }

    public static ByteData fetchResource(String url) {
        ByteData buffer = null;
        HttpConnection conn = null;
        DataInputStream dis = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            // HTTP getLength returns -1 when the length is unknown. Only a positive length is
            // read, so an unknown-length or empty response yields null.
            int len = (int) conn.getLength();
            if (len > 0) {
                dis = conn.openDataInputStream();
                byte[] data = new byte[len];
                // readFully blocks until exactly len bytes arrive, or throws, which leaves the
                // buffer null.
                dis.readFully(data);
                buffer = ByteData.fromBytes(data, 0, len);
            }
        } catch (Throwable e) {
        } finally {
            // The stream and then the connection are closed in separate try blocks, so a failure
            // closing one still lets the other close.
            try {
                if (dis != null)
                    dis.close();
            } catch (Throwable e) {
            }
            try {
                if (conn != null)
                    conn.close();
            } catch (Throwable e) {
            }
        }
        return buffer;
    }

    public static int parseInt(String s) {
        int value = 0;
        try {
            // The text is parsed as a long and narrowed to int, which keeps the low 32 bits:
            // "4294967297" gives 1. Null or malformed text leaves the result at 0.
            value = (int) Long.parseLong(s);
        } catch (Throwable e) {
        }
        return value;
    }
}
