/*
 * Checks that Config.dpsSetup passes the wizard's values to a Tcl script, returns the script's
 * exit code and, with tracing on, logs the context without the password. state points the install
 * directory at the given root and stores values full of characters that are special in Tcl.
 */
package com.sun.dps.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.wizards.core.WizardState;
import com.sun.wizards.services.LogService;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/** Config's Tcl context file, read back by the payload's tclsh and dpsSetup.tcl. */
public class ConfigTest {
    private File log;

    private WizardState state(String root) throws Exception {
        log = File.createTempFile("config", ".log");
        WizardState state = new WizardState("Install", new LogService(log.getPath(), false));
        state.setData("currentInstallDirectory", root);
        // Dollar, brackets, a quote and a backslash; the script must print them unchanged.
        state.setData("ConfigDirectoryHost", "a$b[c]\"q\\");
        state.setData("ConfigDirectoryAdminPwd", "se$cret");
        return state;
    }

    @Test
    public void scriptReadsTheContextValuesAndItsExitCodeIsReturned() throws Exception {
        WizardState state = state(new File("stubs/payload").getAbsolutePath());
        File script = File.createTempFile("probe", ".tcl");
        Files.write(script.toPath(), Arrays.asList(
            "puts \"host=$cfg(cdsHost) pw=$cfg(password) installer=$cfg(isInstaller) uninstaller=$cfg(isUninstaller)\"",
            "exit 3"));
        Config config = new Config();
        // Turned on so that the context's set lines reach the log; cleared in finally so other
        // tests run without tracing.
        System.setProperty("wizard.trace", "true");
        try {
            assertEquals(3, config.dpsSetup(state, script));
        } finally {
            System.clearProperty("wizard.trace");
        }
        // toString holds the script's output. The flags are 1 and 0 because the purpose is
        // Install.
        assertTrue(config.toString(), config.toString().contains("host=a$b[c]\"q\\ pw=se$cret installer=1 uninstaller=0"));
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("set x(cdsHost)"));
        // The host is traced, but no line naming the password is.
        assertFalse(text, text.contains("x(password)"));
    }

    @Test
    public void missingTclshRunsNothing() throws Exception {
        // An empty root has no tclsh, so dpsSetup runs nothing, returns -1 and logs why.
        WizardState state = state(Files.createTempDirectory("empty").toString());
        assertEquals(-1, new Config().dpsSetup(state, new File("none.tcl")));
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("tclsh not found."));
    }
}
