/*
 * Checks DeviceUtil in a headless emulator host: file listing under the emulator's filesystem
 * folder, saving and replacing records, reading an HTTP body, opening URLs, platform text, memory
 * figures and number parsing. Before each test, ScreensTest.start starts the program.
 */
package bridano;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DeviceUtilTest {
    @Before
    public void startHost() throws Exception {
        ScreensTest.start();
    }

    @Test
    public void filesUnderTheEmulatorsFileSystem() throws Exception {
        // The emulator serves this home-directory folder as root c/, so the file written here
        // appears as c/docs/a.txt.
        File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/docs");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "a.txt"));
        out.write("abc".getBytes());
        out.close();
        StringList list = new StringList();
        // 0 means success; the listing of a missing folder below gives -1.
        assertEquals(0, DeviceUtil.listRoots(list));
        assertTrue(list.contains("c/"));
        assertEquals(0, DeviceUtil.listDirectory("c/docs/", list));
        // The list is expected to hold only this folder's entries, so listDirectory replaces what
        // listRoots put into it.
        assertEquals(1, list.size());
        assertEquals("a.txt", list.elementAt(0));
        assertEquals(3, DeviceUtil.getFileSize("c/docs/a.txt"));
        assertEquals(-1, DeviceUtil.listDirectory("c/none/", list));
    }

    @Test
    public void recordsAreSavedReplacedAndLoaded() {
        // A name that was never saved gives null, not an empty array.
        assertNull(DeviceUtil.loadRecord("never"));
        DeviceUtil.saveRecord("r", new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, DeviceUtil.loadRecord("r"));
        // Saving again under the same name replaces the data; it does not add to it.
        DeviceUtil.saveRecord("r", new byte[] {3});
        assertArrayEquals(new byte[] {3}, DeviceUtil.loadRecord("r"));
    }

    @Test
    public void fetchResourceReadsABodyOfStatedLength() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "hello".getBytes();
                // The path /stated sends a Content-Length of 5. Any other path passes 0, which
                // makes HttpServer use chunked encoding with no stated length.
                exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/stated") ? body.length : 0);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("hello", new String(DeviceUtil.fetchResource(url + "/stated").bytes));
            // A body without a stated length is expected to give null.
            assertNull(DeviceUtil.fetchResource(url + "/chunked"));
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, the connection fails, and that gives null as well.
        assertNull(DeviceUtil.fetchResource(url + "/stated"));
    }

    @Test
    public void openUrlAddsHttp() throws Exception {
        // Room for the two openUrl calls; the emulator reports each URL it is asked to open
        // through its Message listeners.
        final BlockingQueue requests = new ArrayBlockingQueue(2);
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.add(text);
            }
        });
        DeviceUtil.openUrl("example.org/x");
        assertTrue(((String) requests.poll(5, TimeUnit.SECONDS)).endsWith(" http://example.org/x"));
        DeviceUtil.openUrl("file:///c/a");
        assertTrue(((String) requests.poll(5, TimeUnit.SECONDS)).endsWith(" file:///c/a"));
    }

    @Test
    public void platformMemoryAndNumbers() {
        assertEquals("MicroEmulator-2.0", DeviceUtil.getPlatform());
        // No vendor test matches the host; the battery-level test then takes the fallback text.
        assertEquals(1, DeviceUtil.getPlatformId());
        // Free memory must be positive and no more than the total.
        assertTrue(DeviceUtil.getFreeMemory() > 0 && DeviceUtil.getFreeMemory() <= DeviceUtil.getTotalMemory());
        for (int i = 0; i < 1000; i++)
            assertTrue(DeviceUtil.nextRandom() >= 0);
        // 4294967297 is 2^32 + 1, so a parse that wraps in 32-bit int arithmetic gives 1. A
        // non-digit anywhere is expected to make the result 0.
        assertEquals(1, DeviceUtil.parseInt("4294967297"));
        assertEquals(0, DeviceUtil.parseInt("5x"));
    }
}
