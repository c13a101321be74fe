/*
 * Tests Util's exec, its JRE version check, the recursive copy and delete, and the console prompt.
 * state gives each test a WizardState whose log is a temporary file, deleted when the JVM exits,
 * so the helpers can log as they do in the wizard.
 */
package com.sun.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.wizards.core.WizardState;
import com.sun.wizards.services.LogService;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class UtilTest {
    private static WizardState state() throws Exception {
        File log = File.createTempFile("util", ".log");
        log.deleteOnExit();
        return new WizardState("Install", new LogService(log.getPath(), false));
    }

    @Test
    public void execReturnsExitCodeAndCopiesOutput() throws Exception {
        WizardState state = state();
        CommandWidget cw = new CommandWidget(new File("/bin/sh"));
        cw.addParm("-c");
        cw.addParm("echo hello; echo oops >&2; exit 3");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(3, Util.exec(state, state.getLogService(), new PrintStream(out, true), cw));
        String text = out.toString();
        assertTrue(text, text.contains("hello"));
        assertTrue(text, text.contains("oops"));
    }

    @Test
    public void jreTooOldComparesVersionNumbers() {
        // 1.4.1 is below any running Java, the running version equals itself and so is not too
        // old, and 99.0 is above it.
        assertFalse(Util.isJRETooOld("1.4.1"));
        assertFalse(Util.isJRETooOld(System.getProperty("java.version")));
        assertTrue(Util.isJRETooOld("99.0"));
    }

    @Test
    public void directoryCopyAndDeleteWholeTree() throws Exception {
        WizardState state = state();
        File src = Files.createTempDirectory("src").toFile();
        new File(src, "a/b").mkdirs();
        Files.write(new File(src, "a/b/file.txt").toPath(), "data".getBytes());
        // dst does not exist yet, so directoryCopy has to create it with mkdirs.
        File dst = new File(Files.createTempDirectory("dst").toFile(), "copy");
        Util.directoryCopy(src, dst, state);
        assertEquals("data", new String(Files.readAllBytes(new File(dst, "a/b/file.txt").toPath())));
        Util.directoryDelete(src, state);
        Util.directoryDelete(dst, state);
        assertFalse(src.exists());
        assertFalse(dst.exists());
    }

    @Test
    public void queryValueGivesDefaultOnEmptyAnswer() {
        InputStream in = System.in;
        try {
            // Two answers: the empty first line gives the default, the second gives the typed
            // text. This relies on wbResource.TTYQueryValue reading System.in, which the finally
            // block restores.
            System.setIn(new ByteArrayInputStream("\ntyped\n".getBytes()));
            assertEquals("dflt", Util.queryValue("Value", "dflt", false));
            assertEquals("typed", Util.queryValue("Value", "dflt", false));
        } finally {
            System.setIn(in);
        }
    }
}
