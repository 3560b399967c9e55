/*
 * Runs both RMI servers and a small HTTP server inside the test JVM, once for all tests, then
 * drives the GUI's open-from-server, open-from-URL and help commands against them. The dialogs
 * these commands open are answered by handlers registered beforehand through answer(). The web
 * server logs each request's host and path in requested, so tests can check what the client asked
 * for. The registry, servers and web server are shared statics created in start() and released in
 * stop().
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import musr.server.GUI_RMIServerImpl;
import musr.server2.GUI_RMIServer2Impl;

/**
 * The two RMI servers, exported in this JVM and bound as their main methods bind them, and the
 * web stand-in's files served on this machine's port 80 (the hosts file points the code's host
 * names here).
 */
class RemoteTest {

    /**
     * Created on port 1099 here rather than located, so no outside registry is needed.
     */
    static Registry registry;
    static GUI_RMIServerImpl server1;
    static GUI_RMIServer2Impl server2;
    static HttpServer web;
    /**
     * Host header plus path of every web request, kept across all tests.
     */
    static List<String> requested = new ArrayList<>();

    GUI gui = new GUI(new GUI_RMIApplet());

    @BeforeAll
    static void start() throws Exception {
        registry = LocateRegistry.createRegistry(1099);
        server1 = new GUI_RMIServerImpl();
        server2 = new GUI_RMIServer2Impl();
        registry.rebind("GUI_RMIServer", server1);
        registry.rebind("GUI_RMIServer2", server2);
        File www = new File("../stubs/www");
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        web.createContext("/", exchange -> {
            // Files under ../stubs/www are served by request path; a missing file gets 404 and,
            // with length -1, no body.
            requested.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            File file = new File(www, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // HttpServer routes a request to the longest matching context, so this path overrides the
        // file context. Its body has no final newline, which the URL test relies on.
        web.createContext("/~user/dbfiles/unended.db", exchange -> {
            byte[] body = "DATA X\n1,,,\n2,,,".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
    }

    @AfterAll
    static void stop() throws Exception {
        web.stop(0);
        // Force is true, so calls still in progress do not prevent the unexport.
        UnicastRemoteObject.unexportObject(server1, true);
        UnicastRemoteObject.unexportObject(server2, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    /** Types text into the next URLDialog and presses Enter. */
    private static void answer(String text) {
        // Registered before the command so it answers the URLDialog the command opens; the action
        // event on the field acts as pressing Enter.
        UserInput.whenShown(URLDialog.class, d -> {
            d.URLField.setText(text);
            d.URLField.dispatchEvent(new ActionEvent(d.URLField, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    @Test
    void bothServersHandTheClientAFileTheyRead() {
        String sample = new File(getClass().getResource("/sample.db").getPath()).getPath();
        answer(sample);
        gui.command("Open .db File from Server 1");
        answer(sample);
        gui.command("Open .db File from Server 2");

        // The GUI starts with one table, and each server load adds one.
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("File: " + sample + "; Title: Silver at low temperature", gui.dataTableList.getItem(1));
        assertEquals("0.20", gui.tempDataColumns.getColumn("A").getValue(1));
        assertEquals("Asymmetry", gui.tempDataColumns.getColumn("A").getLabel());
    }

    @Test
    void aPathTheServerCannotReadOrThatLiesOutsideItsFolderLoadsNothingAndIsReported(@TempDir File elsewhere) throws Exception {
        answer("/no/such/file.db");
        gui.command("Open .db File from Server 1");
        // Nothing is added, and the status line names the server and the path.
        assertEquals(1, gui.dataTableList.getItemCount());
        assertEquals("Server 1 could not read /no/such/file.db", gui.statusTextField.getText());

        File outside = new File(elsewhere, "sample.db");
        // The copy is readable but lies in a temp folder outside the server's, so server 2 refuses
        // it.
        Files.copy(new File(getClass().getResource("/sample.db").getPath()).toPath(), outside.toPath());
        answer(outside.getPath());
        gui.command("Open .db File from Server 2");
        assertEquals(1, gui.dataTableList.getItemCount());
        assertEquals("Server 2 could not read " + outside.getPath(), gui.statusTextField.getText());
    }

    @Test
    void urlLoaderReadsTheFileUnderTheUsersFolderOfTheDataHost() {
        answer("dbfiles/temp.db");
        gui.command("Open .db File from URL");
        // A relative path is resolved against the user's folder on the data host, as the logged
        // request shows.
        assertTrue(requested.contains("musr-data.example/~user/dbfiles/temp.db"), requested.toString());
        assertEquals("File: dbfiles/temp.db; Title: Sample run from the web host", gui.dataTableList.getSelectedItem());
        assertEquals(4, gui.tempDataColumns.getColumn("T").getSize());

        answer("dbfiles/unended.db");
        gui.command("Open .db File from URL");
        // Two rows load even though the body ends without a newline.
        assertEquals(2, gui.tempDataColumns.getColumn("X").getSize());
    }

    @Test
    void helpShowsTheManualAndItsConsoleSection() throws Exception {
        gui.command("Manual");
        gui.command("Console Commands");
        List<String> pages = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w instanceof InfoDialog && w.isShowing()) {
                InfoDialog d = (InfoDialog) w;
                JEditorPane pane = UserInput.all(d.dataScrollPane, JEditorPane.class).get(0);
                // Each pane is polled up to 100 times at 50 ms (5 s) until its document has text.
                for (int i = 0; i < 100 && pane.getDocument().getLength() == 0; i++) Thread.sleep(50);
                pages.add(pane.getPage() + " " + pane.getDocument().getText(0, pane.getDocument().getLength()).contains("4.1 Command Line Console"));
            }
        // Each command opens its own dialog: one at the manual page and one at the console
        // section's anchor, and both must contain the section heading.
        assertEquals(2, pages.size(), pages.toString());
        assertTrue(pages.contains("http://docs-host.example/html/MANUAL.html true"), pages.toString());
        assertTrue(pages.contains("http://docs-host.example/html/MANUAL.html#4.1_Command_Line_Console true"), pages.toString());
        assertTrue(requested.contains("docs-host.example/html/MANUAL.html"), requested.toString());
    }
}
