/*
 * Exercises importLdif and ldapUtil against an in-memory LDAP server that start builds from
 * example/netscaperoot.ldif, then checks the results by reading entries straight from the server
 * rather than through the classes under test. startServer and stopServer give every test a fresh
 * copy of the data, so deletions in one test cannot leak into another. A test that needs an
 * interceptor shuts down the fresh server and puts its own in the field. The last test runs
 * ldapUtil in a separate JVM to check its argument parsing and exit code.
 */
package com.sun.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** importLdif and ldapUtil against an in-memory server holding the example configuration directory. */
public class LdapToolsTest {
    static final String MANAGER = "cn=Directory Manager";
    static final String PLUGINS = "cn=topologyplugin,ou=4.0,ou=Admin,ou=Global Preferences,ou=example.com,o=NetscapeRoot";
    static final String GROUP = "cn=Proxy Administrators,ou=example.com,o=NetscapeRoot";
    private InMemoryDirectoryServer server;

    /**
     * Public and static so SetupTest can start the same directory. Interceptors must be added to
     * the config before the server is built from it. setSchema(null) turns off schema checking, so
     * the LDIF may use object classes and attributes the default schema lacks. The returned server
     * is already listening; callers get its port from getListenPort.
     */
    public static InMemoryDirectoryServer start(InMemoryOperationInterceptor... interceptors) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=NetscapeRoot");
        for (InMemoryOperationInterceptor interceptor : interceptors) {
            config.addInMemoryOperationInterceptor(interceptor);
        }
        // Makes MANAGER a bindable DN even though no entry for it exists in the data.
        config.addAdditionalBindCredentials(MANAGER, "secret");
        config.setSchema(null);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // true clears any existing data first; the path is relative, so the tests must run from
        // the project root.
        server.importFromLDIF(true, "example/netscaperoot.ldif");
        server.startListening();
        return server;
    }

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        // true also closes open connections, so a client a test never disconnected cannot keep the
        // server alive.
        server.shutDown(true);
    }

    private boolean exists(String dn) throws Exception {
        return server.getEntry(dn) != null;
    }

    /**
     * Both factories bind as MANAGER with the credential that start registered.
     */
    private importLdif importer() throws Exception {
        return new importLdif("localhost", server.getListenPort(), MANAGER, "secret");
    }

    private ldapUtil util() throws Exception {
        return new ldapUtil("localhost", server.getListenPort(), MANAGER, "secret");
    }

    /**
     * load returns false because one record of changes.ldif fails, yet the other records still
     * apply: the entry is renamed from jdoe to john, two attributes take new values, description
     * is removed and ou=Temporary is deleted. Two messages are expected: one beginning "prob:
     * uid=nobody" and one beginning "prob: Additional info".
     */
    @Test
    public void importAppliesEachChangeTypeAndCountsTheFailedRecord() throws Exception {
        importLdif cds = importer();
        assertFalse(cds.load("example/changes.ldif"));
        cds.disconnect();
        Entry john = server.getEntry("uid=john,ou=People,o=NetscapeRoot");
        assertNotNull(john);
        assertFalse(exists("uid=jdoe,ou=People,o=NetscapeRoot"));
        assertEquals("+1 555 0100", john.getAttributeValue("telephoneNumber"));
        assertEquals("john.doe@example.com", john.getAttributeValue("mail"));
        assertNull(john.getAttributeValue("description"));
        assertFalse(exists("ou=Temporary,o=NetscapeRoot"));
        List<?> msg = cds.getMsg();
        assertEquals(2, msg.stream().filter(m -> m.toString().startsWith("prob: uid=nobody")
            || m.toString().startsWith("prob: Additional info")).count());
    }

    /**
     * Records without a changetype. The first names an existing entry, written with spaces after
     * the commas; the second names a new entry. The record gives no sn, so that value comes from
     * the directory or from load, not from the file.
     */
    @Test
    public void importOfPlainEntryAddsOrUpdates() throws Exception {
        File ldif = File.createTempFile("plain", ".ldif");
        ldif.deleteOnExit();
        Files.write(ldif.toPath(), Arrays.asList(
            "dn: uid=admin, ou=Administrators, ou=TopologyManagement, o=NetscapeRoot",
            "cn: Administrator", "mail: admin@example.com", "",
            "dn: ou=New, o=NetscapeRoot", "objectclass: organizationalUnit", "ou: New", ""));
        importLdif cds = importer();
        assertTrue(cds.load(ldif.getPath()));
        Entry admin = server.getEntry("uid=admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot");
        assertEquals("Administrator", admin.getAttributeValue("cn"));
        assertEquals("admin@example.com", admin.getAttributeValue("mail"));
        assertEquals("admin", admin.getAttributeValue("sn"));
        assertTrue(exists("ou=New,o=NetscapeRoot"));
        // The same importer is reused. The check on index 0 needs the earlier successful load to
        // leave no message ahead of the read failure.
        assertFalse(cds.load("no-such-file.ldif"));
        assertTrue(cds.getMsg().get(0).toString().startsWith("prob: Failed to read LDIF file"));
    }

    @Test
    public void scrubDarConfigRemovesTheConfigAndHostEntry() throws Exception {
        // The test expects only part of proxy1's subtree to go: rule1 is removed and kept stays.
        // Both containers stay, and the host entry under the domain is removed.
        util().scrubDarConfig("proxy1", "dps.example.com", "example.com");
        assertFalse(exists("cn=rule1,cn=proxy1,ou=dar-config,o=NetscapeRoot"));
        assertTrue(exists("cn=kept,cn=proxy1,ou=dar-config,o=NetscapeRoot"));
        assertTrue(exists("ou=dar-config,o=NetscapeRoot"));
        assertFalse(exists("cn=dps.example.com,ou=example.com,o=NetscapeRoot"));
        assertTrue(exists("ou=example.com,o=NetscapeRoot"));
    }

    @Test
    public void killIdarPluginRemovesOnlyThatPlugin() throws Exception {
        // Only the idar plugin entry goes; its dps sibling and their parent stay.
        util().killIdarPlugin("example.com");
        assertFalse(exists("cn=idarconfigplugin," + PLUGINS));
        assertTrue(exists("cn=dpsconfigplugin," + PLUGINS));
        assertTrue(exists(PLUGINS));
    }

    @Test
    public void scrubDpsRemovesPluginAndMissingGroupMembers() throws Exception {
        // The dps plugin goes while the idar plugin stays. uniqueMember ends with a single value,
        // the one beginning uid=admin.
        util().scrubDps("example.com");
        assertFalse(exists("cn=dpsconfigplugin," + PLUGINS));
        assertTrue(exists("cn=idarconfigplugin," + PLUGINS));
        String[] members = server.getEntry(GROUP).getAttributeValues("uniqueMember");
        assertEquals(1, members.length);
        assertTrue(members[0].startsWith("uid=admin"));
    }

    @Test
    public void scrubDpsKeepsWhatTheServerRefusesToShow() throws Exception {
        // The server from startServer is stopped first; otherwise it would keep running, since
        // stopServer only shuts down the server in the field.
        server.shutDown(true);
        server = start(new InMemoryOperationInterceptor() {
            @Override
            public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
                // Refuses any search based at the admin entry, or whose filter names
                // ids-proxy-top. With those searches refused, the test expects scrubDps to keep
                // both the admin member and the plugin.
                if (request.getRequest().getBaseDN().startsWith("uid=admin")
                    || request.getRequest().getFilter().toString().contains("ids-proxy-top")) {
                    throw new LDAPException(ResultCode.INSUFFICIENT_ACCESS_RIGHTS);
                }
            }
        });
        util().scrubDps("example.com");
        assertTrue(exists("cn=dpsconfigplugin," + PLUGINS));
        String[] members = server.getEntry(GROUP).getAttributeValues("uniqueMember");
        assertEquals(1, members.length);
        assertTrue(members[0].startsWith("uid=admin"));
    }

    @Test
    public void scrubDpsKeepsPluginWhileAProxyConfigRemains() throws Exception {
        // One more entry of class ids-proxy-top under the domain is enough for the plugin to be
        // kept.
        server.add("dn: cn=proxy2,ou=example.com,o=NetscapeRoot", "objectclass: ids-proxy-top", "cn: proxy2");
        util().scrubDps("example.com");
        assertTrue(exists("cn=dpsconfigplugin," + PLUGINS));
    }

    @Test
    public void scrubIfLeafDeletesOnlyMatchingLeaves() throws Exception {
        ldapUtil util = util();
        // scrubIfLeaf returns true only when it deleted. proxy1 is refused because it has
        // children, kept because it fails the filter or belongsTo, and the admin entry because it
        // fails dpsEntryFilter. The third argument may be null.
        assertFalse(util.scrubIfLeaf("cn=proxy1,ou=dar-config,o=NetscapeRoot", ldapUtil.allFilter, null));
        assertFalse(util.scrubIfLeaf("cn=kept,cn=proxy1,ou=dar-config,o=NetscapeRoot", ldapUtil.dpsEntryFilter, ldapUtil.belongsTo));
        assertFalse(util.scrubIfLeaf("uid=admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot", ldapUtil.dpsEntryFilter, null));
        assertTrue(util.scrubIfLeaf("cn=rule1,cn=proxy1,ou=dar-config,o=NetscapeRoot", ldapUtil.dpsEntryFilter, ldapUtil.belongsTo));
        assertFalse(exists("cn=rule1,cn=proxy1,ou=dar-config,o=NetscapeRoot"));
        assertTrue(exists("cn=proxy1,ou=dar-config,o=NetscapeRoot"));
    }

    @Test
    public void ldapUtilRejectsMissingArguments() throws Exception {
        // Runs ldapUtil's main in a child JVM on the test classpath, with stderr merged into
        // stdout.
        Process p = new ProcessBuilder(Util.java().getPath(), "-cp", System.getProperty("java.class.path"),
            "com.sun.dps.ldapUtil", "-cdshost", "localhost", "-cdsport", "" + server.getListenPort(), "-bogus")
            .redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(4, p.waitFor());
        // Both problems must be reported, so ldapUtil keeps parsing after the unknown flag and
        // checks required flags before it exits with 4.
        assertTrue(out, out.contains("-bogus is not recognized.") && out.contains("-domain is required, yet missing."));
    }
}
