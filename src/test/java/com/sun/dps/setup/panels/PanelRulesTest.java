/*
 * Each test builds a fresh console wizard, seeds its shared WizardState, adds one panel to the
 * manager, runs skip(), types the answers into the panel's text fields, and then checks
 * isDisplayComplete() or values the panel wrote back into the state. Panels share state with the
 * assertions through the same WizardState object. Some cases need outside resources: local server
 * sockets for port checks, an in-memory LDAP server for the admin domain, and a temporary
 * directory holding an admin server config. Tests that change JVM system properties put them back
 * in a finally block.
 */
package com.sun.dps.setup.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.dps.LdapToolsTest;
import com.sun.dps.setup.Juncture;
import com.sun.dps.setup.Setup;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

/** The rules by which the setup panels accept or reject an answer, on the wizard the start builds. */
public class PanelRulesTest {
    /**
     * Both fields are rebuilt before every test, so state written by one test never reaches
     * another.
     */
    private WizardTreeManager manager;
    private WizardState state;

    @Before
    public void wizard() throws Exception {
        // The "-console" argument gives a wizard without a GUI, so panels read their answers from
        // txtFields rather than from GUI-only controls.
        manager = Setup.create(new String[] { "-console" });
        state = manager.getWizardState();
        // Gives panels that read the install directory a value under the temp directory; the
        // admin-config test points this key at its own directory.
        state.setData("currentInstallDirectory", System.getProperty("java.io.tmpdir") + "/dps-panel-test-none");
        // Marks server, instance and configurator as chosen, so panels that consult
        // selectedComponents see all three.
        state.setData("selectedComponents", new Vector<String>(Arrays.asList(
            Juncture.SERVER_COMPONENT, Juncture.INSTANCE_COMPONENT, Juncture.CONFIGURATOR_COMPONENT)));
    }

    /**
     * The panel is added to the manager before skip() so that it can reach the tree manager.
     * Answer i goes into txtFields[i]; passing more answers than the panel has fields throws
     * ArrayIndexOutOfBoundsException.
     */
    private <P extends GenericInputPanel> P panel(P p, String... answers) {
        manager.add(p);
        // skip() runs before the answers are set, and its result is dropped; only its effects on
        // the panel and the state matter here.
        p.skip();
        for (int i = 0; i < answers.length; i++) {
            p.txtFields[i].setText(answers[i]);
        }
        return p;
    }

    @Test
    public void hostNameMustBeQualifiedAndResolve() {
        // "localhost" has no dot, so it is not a qualified name.
        assertFalse(panel(new QualifiedNamePanel(state, "QualifiedNamePanel"), "localhost").isDisplayComplete());
        // This name is qualified, but .invalid is a reserved domain that never resolves.
        assertFalse(panel(new QualifiedNamePanel(state, "QualifiedNamePanel"), "nowhere.example.invalid").isDisplayComplete());
        assertTrue(panel(new QualifiedNamePanel(state, "QualifiedNamePanel"), "dps.example.com").isDisplayComplete());
        // An accepted name is expected to be stored under FullMachineName.
        assertEquals("dps.example.com", state.getData("FullMachineName"));
    }

    @Test
    public void portMustBeNumericInRangeFreeAndNotTheAdminPort() throws Exception {
        // The three cases are a non-numeric value, 0 below the range, and 70000 above the highest
        // port, 65535.
        assertFalse(panel(new DpsSolicitPort(state, "DpsSolicitPort"), "80x").isDisplayComplete());
        assertFalse(panel(new DpsSolicitPort(state, "DpsSolicitPort"), "0").isDisplayComplete());
        assertFalse(panel(new DpsSolicitPort(state, "DpsSolicitPort"), "70000").isDisplayComplete());
        // Port 0 makes the OS pick a free port, which stays bound inside this block, so the panel
        // must see it as busy.
        try (ServerSocket busy = new ServerSocket(0)) {
            String port = "" + busy.getLocalPort();
            assertFalse(panel(new DpsSolicitPort(state, "DpsSolicitPort"), port).isDisplayComplete());
        }
        int free;
        // The socket closes at the end of the block, leaving a port that was just free.
        try (ServerSocket s = new ServerSocket(0)) {
            free = s.getLocalPort();
        }
        state.setData("AdminPort", "" + free);
        // The only difference from the accepted case below is that the answer equals AdminPort.
        assertFalse(panel(new DpsSolicitPort(state, "DpsSolicitPort"), "" + free).isDisplayComplete());
        state.setData("AdminPort", "1");
        assertTrue(panel(new DpsSolicitPort(state, "DpsSolicitPort"), "" + free).isDisplayComplete());
    }

    @Test
    public void instanceNameNeedsAllowedCharactersAndLength() {
        assertFalse(panel(new DpsInstanceName(state, "DpsInstanceName"), "").isDisplayComplete());
        assertFalse(panel(new DpsInstanceName(state, "DpsInstanceName"), "bad name!").isDisplayComplete());
        // This name has 25 letters, so that length is already too long.
        assertFalse(panel(new DpsInstanceName(state, "DpsInstanceName"), "abcdefghijklmnopqrstuvwxy").isDisplayComplete());
    }

    @Test
    public void blankDirectoryHostIsRejected() {
        // A host of one blank is expected to count as empty, even with a valid port of 389.
        assertFalse(panel(new DpsCDSLocation(state, "DpsCDSLocation"), " ", "389").isDisplayComplete());
    }

    @Test
    public void domainPanelIsSkippedOnlyForOneExistingDomain() throws Exception {
        InMemoryDirectoryServer server = LdapToolsTest.start();
        try {
            // These keys point the panel's directory connection at the in-memory server.
            state.setData("ConfigDirectoryHost", "localhost");
            state.setData("ConfigDirectoryPort", "" + server.getListenPort());
            state.setData("ConfigDirectoryAdminID", "admin");
            state.setData("ConfigDirectoryAdminPwd", "admin");
            DpsAdminDomain domain = new DpsAdminDomain(state, "DpsAdminDomain");
            manager.add(domain);
            // Against the server as started, the panel is expected to be skipped.
            assertTrue(domain.skip());
            // Adds a second nsAdminDomain entry, after which the domain must be asked for.
            server.add("dn: ou=other.net,o=NetscapeRoot", "objectclass: organizationalUnit",
                "objectclass: nsAdminDomain", "ou: other.net");
            // Repeated: a count of the results received so far differed from run to run.
            for (int i = 0; i < 10; i++) {
                assertFalse(domain.skip());
            }
        } finally {
            server.shutDown(true);
        }
    }

    @Test
    public void missingAdminServerSettingEndsTheInstallWithItsReason() throws Exception {
        // Builds root/admin-serv/config/adm.conf with an ldapHost line and no port line.
        File config = new File(Files.createTempDirectory("dps-root").toFile(), "admin-serv/config");
        config.mkdirs();
        Files.write(new File(config, "adm.conf").toPath(), Arrays.asList("ldapHost: localhost"));
        // Goes up two levels from config, for example from /tmp/dps-rootX/admin-serv/config to
        // /tmp/dps-rootX.
        state.setData("currentInstallDirectory", config.getParentFile().getParent());
        DpsFetchAdminServerConfig fetch = new DpsFetchAdminServerConfig(state, "DpsFetchAdminServerConfig");
        manager.add(fetch);
        assertFalse(fetch.skip());
        try {
            // beginDisplay must end the wizard by throwing Exit; returning normally fails the
            // test.
            fetch.beginDisplay();
            fail();
        } catch (WizardTreeManager.Exit e) {
            assertEquals("DpsFetchAdminServerConfig-Error-cdsPortNotFound", state.getData("exitMsg"));
        }
    }

    @Test
    public void solarisUninstallByPlainUserForcesFullInstall() throws Exception {
        // The saved values are restored in finally, because other code in the same JVM reads these
        // properties.
        String os = System.getProperty("os.name");
        String user = System.getProperty("user.name");
        try {
            // A separate manager built with "-uninstall" gives the panel the uninstall purpose.
            WizardTreeManager uninstall = Setup.create(new String[] { "-console", "-uninstall" });
            DpsInstallType type = new DpsInstallType(uninstall.getWizardState(), "DpsInstallType");
            uninstall.add(type);
            System.setProperty("os.name", "Linux");
            assertFalse(type.skip());
            // On SunOS with a user other than the one who installed, the panel is expected to skip
            // and force installType to FULL.
            System.setProperty("os.name", "SunOS");
            System.setProperty("user.name", "nobody");
            assertTrue(type.skip());
            assertEquals("FULL", uninstall.getWizardState().getData("installType"));
        } finally {
            System.setProperty("os.name", os);
            System.setProperty("user.name", user);
        }
    }
}
