/*
 * Runs the setup wizard end to end against the directory that LdapToolsTest.start builds. The
 * console tests start Setup in a child JVM with -console, write every answer to its stdin at once,
 * and then read the log file. The GUI test builds the wizard in this JVM with Setup.create and
 * presses Next itself. Each test gets a fresh server and an install directory inst that does not
 * exist yet inside a new temporary directory.
 */
package com.sun.dps.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.dps.LdapToolsTest;
import com.sun.dps.Util;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.sun.wizards.core.WizardTreeManager;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The console install and uninstall as a user runs them, on the example configuration directory. */
public class SetupTest {
    /**
     * The install is expected to add this entry and the uninstall to remove it.
     */
    static final String HOST_ENTRY = "cn=dps.example.com,ou=example.com,o=NetscapeRoot";
    private InMemoryDirectoryServer server;
    private File dir;
    private File log;

    @Before
    public void start() throws Exception {
        server = LdapToolsTest.start();
        dir = new File(Files.createTempDirectory("dps").toFile(), "inst");
        log = File.createTempFile("setup", ".log");
    }

    @After
    public void stop() {
        server.shutDown(true);
    }

    private int run(String answers, String... flags) throws Exception {
        // jdk.net.hosts.file makes the child resolve names from example/hosts instead of DNS.
        // wizard.logfile sends the wizard's log to the file the tests read.
        List<String> cmd = new ArrayList<>(Arrays.asList(Util.java().getPath(), "-Djdk.net.hosts.file=example/hosts",
            "-Dwizard.logfile=" + log, "-cp", System.getProperty("java.class.path"), Setup.class.getName(), "-console"));
        cmd.addAll(Arrays.asList(flags));
        // Output and error go to a file beside the log, so the child never blocks on an unread
        // pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(new File(log.getPath() + ".out")).start();
        // Closing stdin after the answers gives end of input to any prompt beyond them.
        try (OutputStream in = p.getOutputStream()) {
            in.write(answers.getBytes());
        }
        // A hung wizard fails the test after 120 seconds instead of blocking the build.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue();
    }

    private int install() throws Exception {
        // The first port answer is out of range and is asked again.
        return run("1\n" + dir + "\ndps.example.com\nlocalhost\n70000\n\n" + server.getListenPort()
            + "\nadmin\nadmin\n\n\n\n\n\n\n");
    }

    @Test
    public void consoleInstallRunsEachLeafScript() throws Exception {
        assertEquals(0, install());
        // The instance config must carry the host name and the server's port.
        String conf = new String(Files.readAllBytes(new File(dir, "dps-dps/etc/dps.conf").toPath()));
        assertTrue(conf, conf.contains("host dps.example.com") && conf.contains("cdsPort " + server.getListenPort()));
        assertTrue(new File(dir, "admin-serv/config/adm.conf").exists());
        String text = new String(Files.readAllBytes(log.toPath()));
        // The log must show a third command finishing with 0. The regex also fails on any exit
        // line whose code does not start with 0, including -1.
        assertTrue(text, text.contains("[3] exit> 0"));
        assertFalse(text, text.matches("(?s).*exit> [^0].*"));
    }

    /**
     * Collects text fields depth first, in component order, so the answers for a panel are given
     * in that order.
     */
    private static void textFields(Container c, List<TextField> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof TextField) {
                found.add((TextField) child);
            } else if (child instanceof Container) {
                textFields((Container) child, found);
            }
        }
    }

    @Test
    public void guiInstallWalksThePanels() throws Exception {
        // create reads the property while building the log, so it can be cleared at once.
        System.setProperty("wizard.logfile", log.getPath());
        WizardTreeManager manager = Setup.create(new String[0]);
        System.clearProperty("wizard.logfile");
        Map<String, String[]> answers = new HashMap<>();
        answers.put("DpsInstallDirectory", new String[] { dir.getPath() });
        answers.put("QualifiedNamePanel", new String[] { "dps.example.com" });
        answers.put("DpsCDSLocation", new String[] { "localhost", "" + server.getListenPort() });
        answers.put("DpsCDSAdministrator", new String[] { "admin", "admin" });
        // run blocks until the wizard ends, so it runs on another thread while this one drives the
        // panels.
        FutureTask<Integer> wizard = new FutureTask<>(manager::run);
        Thread thread = new Thread(wizard);
        thread.start();
        Frame frame = manager.getWizardFrame();
        List<String> walked = new ArrayList<>();
        Component last = null;
        while (!wizard.isDone()) {
            Thread.sleep(300);
            // The panel on show is the CENTER component of the frame's BorderLayout.
            Component shown = ((BorderLayout) frame.getLayout()).getLayoutComponent(BorderLayout.CENTER);
            // Acts once per new panel, and only while the wizard thread is waiting. Panels without
            // answers get Next with their defaults.
            if (shown != null && shown != last && thread.getState() == Thread.State.WAITING) {
                last = shown;
                walked.add(shown.getName());
                List<TextField> fields = new ArrayList<>();
                textFields((Container) shown, fields);
                String[] given = answers.getOrDefault(shown.getName(), new String[0]);
                for (int i = 0; i < given.length; i++) {
                    fields.get(i).setText(given[i]);
                }
                manager.nextButtonPressed();
            }
        }
        assertEquals(0, (int) wizard.get());
        // containsAll rather than equality, because which panels the wizard shows depends on the
        // checks it makes along the way.
        assertTrue(walked.toString(), walked.containsAll(Arrays.asList("DpsInstallType", "DpsInstallDirectory",
            "QualifiedNamePanel", "DpsCDSLocation", "DpsSolicitPort", "DpsInstanceName")));
        assertTrue(new File(dir, "dps-dps/etc/dps.conf").exists());
    }

    @Test
    public void consoleUninstallRemovesTheInstallAndHostEntry() throws Exception {
        assertEquals(0, install());
        assertNotNull(server.getEntry(HOST_ENTRY));
        // Uninstalls what install just made. The test expects exit code 72 from this run, and also
        // expects the directory and the host entry to be gone.
        assertEquals(72, run("1\n" + dir + "\nadmin\nadmin\n", "-uninstall"));
        assertFalse(dir.exists());
        assertNull(server.getEntry(HOST_ENTRY));
    }
}
