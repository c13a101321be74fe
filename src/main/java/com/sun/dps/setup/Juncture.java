/*
 * Collects the installer's shared helpers as static methods over a WizardState's data keys:
 * getters and setters for host, ports, admin credentials and domain, and path builders rooted at
 * the "currentInstallDirectory" value. Component checks look names up in the "selectedComponents"
 * Vector. Directory probes go through openCDS, which first tests the configured host and port with
 * an unauthenticated connection and then binds as the admin DN built by getAdminUser. Two checks,
 * doWeOwnAdminServer and jreDependentOnDPS, are computed once and kept in static fields. Those
 * fields are shared by every WizardState in the JVM and are never reset.
 */
package com.sun.dps.setup;

import com.iplanet.install.products.LDAP;
import com.iplanet.install.util.wbResource;
import com.sun.dps.CommandWidget;
import com.sun.dps.Util;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import com.sun.wizards.services.LogService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import netscape.ldap.LDAPException;
import netscape.ldap.LDAPv2;

public final class Juncture {
    /**
     * Component display names are looked up through wbResource. IsSelectedComponent compares them
     * by equals against the entries in "selectedComponents", so they must match what the wizard
     * stores there exactly.
     */
    public static final String CONFIGURATOR_COMPONENT = wbResource.getString("DPSCFGINS_NAME");
    /**
     * State key whose value is trueString or falseString, written by setDiskSpaceOk and read by
     * IsDiskSpaceOk.
     */
    public static String DISKSPACEOK = "DISKSPACEOK";
    public static String INSTANCE_COMPONENT = wbResource.getString("DPSINSINS_NAME");
    public static String SERVER_COMPONENT = wbResource.getString("DPSSVRINS_NAME");
    /**
     * State key for the instance suffix; selectInstanceSuffix writes it so that later calls reuse
     * the same suffix.
     */
    public static String DPS_INSTANCE_SUFFIX = "DPS_INSTANCE_SUFFIX";
    public static final String DPS_LISTEN_PORT = "DPS_LISTEN_PORT";
    public static final String DPS_PRODUCT_NAME = wbResource.getString("DPS_PRODUCT_NAME");
    public static final String falseString = "false";
    public static final String trueString = "true";

    /**
     * Holds trueString, falseString, or null until the first call computes it; a String is used so
     * that null can mean "not computed yet".
     */
    private static String cache_doWeOwnAdminServer = null;

    private static String cache_jreDependentOnDPS = null;

    /**
     * Adds one entry per class name, each a pair with a null first element, naming this class,
     * Util and AsPanelConstants.
     */
    public void addRuntimeResources(Vector allResources) {
        allResources.addElement(new String[] { null, 
          getClass().getName() });

        allResources.addElement(new String[] { null, 
          "com.sun.dps.Util" });

        allResources.addElement(new String[] { null, 
          "com.sun.admserv.install.panels.AsPanelConstants" });
    }

    /**
     * True only when openCDS returns an authenticated connection and reading the entry "ou=" plus
     * the domain under the root suffix succeeds. No connection, or any LDAPException from the
     * read, gives false.
     */
    public static boolean adminDomainExist(WizardState state, String adminDomain) {
        boolean rc = false;
        LDAP ldap = openCDS(state);

        if (ldap != null) {
            try {
                try {
                    ldap.read("ou=" + adminDomain + ", o=netscaperoot");
                    rc = true;
                } 
                catch (LDAPException e) {}

                // Reached whether or not the read succeeded, because the inner catch swallows read
                // failures, so the connection is always released.
                ldap.disconnect();
            }
            catch (LDAPException e) {}

            ldap = null;
        }
 
        return rc;
    }
        
    /**
     * Opens and drops an unauthenticated connection to the configured host and port; success of
     * the constructor is the whole test. A null or empty host returns false without connecting,
     * and an unparsable port is passed on as 0.
     */
    public static boolean cdsReachable(WizardState state) {
        boolean rc = false;
        String hostname = getCDSHost(state);

        if (((hostname != null) && (hostname.length() != 0))) {
            try {
                LDAP ldap = new LDAP(hostname, getCDSPortInt(state));
                rc = true;
                ldap.disconnect();
            }
            catch (LDAPException e) {}
        }

        return rc;
    }

    /**
     * Reads the last line of bin/dps/install/admserv.txt, expected as "prefix:path". It runs the
     * class at that path with "-id" and checks that the line starts with the first prefix-length
     * characters of the command's stderr. Example: for the line "abc:/x/y/Id.class", fileDelim is
     * 3, so the check runs Id with "-cp /x/y" and sets ours when stderr begins with "abc". Any
     * Throwable, including stderr shorter than the prefix, leaves ours false.
     */
    public static boolean doWeOwnAdminServer(WizardState state) {
        // The result is computed once and cached.
        if (cache_doWeOwnAdminServer == null) {

            boolean ours = false;

            File admservPath = serverRootPath(state, new String[] { 
                "bin", 
                "dps", 
                "install", 
                "admserv.txt" });

            // A missing or empty file skips the whole check, so the cached answer becomes false.
            if (admservPath.exists() && (admservPath.length() > 0L)) {
                try {
                    FileReader admservFR = new FileReader(admservPath);
                    LineNumberReader admservLNR = new LineNumberReader(admservFR);
                    boolean gotToken = true;
                    String fileData = "";

                    // Keep the last line of the file.
                    do {
                        try {
                            String aString = admservLNR.readLine();

                            if (aString == null) {
                                gotToken = false;
                            }
                            else {
                                fileData = aString.trim();
                            }
                        }
                        catch (IOException e) {
                            gotToken = false;
                        }
                    } 
                    while (gotToken);

                    admservLNR.close();
                    admservFR.close();

                    int fileDelim = fileData.indexOf(":");

                    // Requiring fileDelim > 0 needs a non-empty prefix; a line with no colon, or
                    // one starting with a colon, leaves ours false.
                    if (fileDelim > 0) {
                        String adminServerTarget = fileData.substring(fileDelim + 1, 
                                fileData.length());
                        File entry = new File(adminServerTarget);

                        // The target named after the colon must exist on disk before anything is
                        // executed.
                        if (entry.exists()) {
                            ByteArrayOutputStream stdOutput = 
                                    new ByteArrayOutputStream();
                            ByteArrayOutputStream errOutput = 
                                    new ByteArrayOutputStream();
                            LogService log = state.getLogService();
                            CommandWidget cw = new CommandWidget(Util.java());

                            cw.addFlagFile("-cp", entry.getParentFile());
                            cw.addParm(Util.className(entry));
                            cw.addParm("-id");

                            Util.exec(state, log, new PrintStream(stdOutput),
                                    null, new PrintStream(errOutput), null, 
                                    cw);

                            ours = fileData.startsWith(errOutput.toString().substring(0, fileDelim));
                        }
                    }
                }
                catch (Throwable t) {}
            }

            // Stored even when false, so a failed or skipped check is not retried on later calls.
            cache_doWeOwnAdminServer = ours ? Juncture.trueString : Juncture.falseString;
        }

        return Juncture.trueString.equals(cache_doWeOwnAdminServer);
    }

    /**
     * Resolves to <server root>/dps-<suffix>/etc/<subPath>; like instanceRootPath, it may choose
     * and store a suffix as a side effect.
     */
    public static File etcPath(WizardState state, String[] subPath) {
        return Util.appendPath(instanceRootPath(state, new String[] { 
            "etc" }), subPath);
    }

    /**
     * Falls back to the domain part of FullMachineName when AdminDomain is null or empty. For
     * example, "host.example.com" gives "example.com".
     */
    public static String getAdminDomain(WizardState state) {
        String s = (String) state.getData("AdminDomain");

        if (s == null || s.length() == 0) {
            s = getDomain(getFullHostname(state));
        }

        return s;
    }

    public static String getAdminPassword(WizardState state) {
        return (String)state.getData("ConfigDirectoryAdminPwd");
    }

    public static String getAdminPort(WizardState state) {
        return (String)state.getData("AdminPort");
    }

    /**
     * Returns 0 when AdminPort is missing or not a decimal integer.
     */
    public static int getAdminPortInt(WizardState state) {
        int lp = 0;
        String s = getAdminPort(state);

        if (s != null) {
            try {
                lp = Integer.parseInt(s);
            }
            catch (Exception ignored) {}
        }

        return lp;
    }

    public static String getAdminServerSysGroup(WizardState state) {
        return (String) state.getData("ServerGroup");
    }

    public static String getAdminServerSysUser(WizardState state) {
        return (String) state.getData("ServerUser");
    }

    /**
     * Turns the admin ID into a bind DN. "admin" becomes "uid=admin, ou=Administrators, ..."; any
     * value containing "=" is taken as a DN already; a null or blank ID gives "", which makes
     * openCDS skip binding.
     */
    public static String getAdminUser(WizardState state) {
        String s = getAdminUserID(state);

        if (s == null || s.trim().length() == 0) {
            s = "";
        }
        else {
            if (s.indexOf("=") >= 0) {
                // Already a DN; use it as is.
            }
            else {
                s = "uid=" + s +
                    ", ou=Administrators, ou=TopologyManagement, o=NetscapeRoot";
            }
        }
        return s;
    }

    public static String getAdminUserID(WizardState state) {
        return (String) state.getData("ConfigDirectoryAdminID");
    }

    public static String getCDSHost(WizardState state) {
        return (String) state.getData("ConfigDirectoryHost");
    }

    public static String getCDSPort(WizardState state) {
        return (String)state.getData("ConfigDirectoryPort");
    }

    /**
     * Returns 0 when the port is missing or unparsable; Integer.parseInt(null) throws
     * NumberFormatException, which is caught here.
     */
    public static int getCDSPortInt(WizardState state) {
        int lp = 0;

        try {
            lp = Integer.parseInt(getCDSPort(state));
        }
        catch (Exception e) {}

        return lp;
    }

    /**
     * Returns the text after the first dot, so "host.example.com" gives "example.com". Null,
     * empty, no dot, or a leading dot (p == 0) all give "".
     */
    public static String getDomain(String h) {
        String rc = "";

        if (h != null && h.length() != 0) 
        {
            int p = h.indexOf('.');

            if (p > 0) {
                rc = h.substring(p + 1);
            }
        }

        return rc;
    }

    public static String getFullHostname(WizardState state) {
        return (String)state.getData("FullMachineName");
    }

    /**
     * Returns the text before the first dot, so "host.example.com" gives "host". A name without a
     * dot is returned whole, and null stays null.
     */
    public static String getHostname(WizardState state) {
        String h = getFullHostname(state);

        if (h != null) {
            int p = h.indexOf('.');

            if (p > 0) {
                h = h.substring(0, p);
            }
        }

        return h;
    }

    /**
     * Builds "dps-" plus the suffix; through getInstanceSuffix it may pick and store a new suffix.
     */
    public static String getInstanceName(WizardState state) {
        return getInstanceName(getInstanceSuffix(state));
    }

    public static String getInstanceName(String suffix) {
        return "dps-" + suffix;
    }

    /**
     * A null or blank stored suffix triggers selectInstanceSuffix, which also stores its choice,
     * so repeated calls agree.
     */
    public static String getInstanceSuffix(WizardState state) {
        String suffix = (String)state.getData(DPS_INSTANCE_SUFFIX);

        if (suffix == null || suffix.trim().length() == 0) {
            suffix = selectInstanceSuffix(state);
        }

        return suffix;
    }

    public static File getInstanceRoot(WizardState state) {
        return instanceRootPath(state, null);
    }

    public static String getListenPort(WizardState state) {
        return (String)state.getData(DPS_LISTEN_PORT);
    }

    public static String getProductSysGroup(WizardState state) {
        return (String) state.getData("ServerGroup");
    }

    public static String getProductSysUser(WizardState state) {
        return (String) state.getData("ServerUser");
    }

    /**
     * currentInstallDirectory must be set; a null value makes the File constructor throw
     * NullPointerException, and every path helper here depends on this method.
     */
    public static File getServerRoot(WizardState state) {
        return new File((String)state.getData("currentInstallDirectory"));
    }

    /**
     * Path bin/tcl8.2/<name> under the server root, where the command name comes from
     * Util.cmd("tclsh").
     */
    public static File getTclsh(WizardState state) {
        return serverRootPath(state, new String[] { 
            "bin", "tcl8.2", Util.cmd("tclsh") });
    }

    /**
     * Asks the directory for an admin-domain DN. If the DN starts with "ou" and ends with the root
     * suffix name (case-insensitive), it takes the trimmed text between the first "=" and the last
     * ",". Example: "ou=sales, o=<root>" gives "sales".
     */
    public static String guessDomain(WizardState state) {
        String rc = null;
        LDAP ldap = openCDS(state);

        if (ldap != null) {
            try {
                try {
                    String dn = ldap.guessAdminDomain().trim();

                    String lc = dn.toLowerCase();

                    if (lc.startsWith("ou") && lc.endsWith("netscaperoot")) {
                        int begin = dn.indexOf("=");
                        int end = dn.lastIndexOf(",");

                        if ((begin > -1) && (end > -1 && begin < end)) {
                            rc = dn.substring(begin + 1, end).trim();
                        }
                    }
                } 
                catch (LDAPException e) {}

                ldap.disconnect();
            }
            catch (LDAPException e) {}

            ldap = null;
        }

        // The host-name fallback applies both when no connection could be made and when the DN did
        // not have the expected shape.
        if (((rc == null) || (rc.length() == 0))) {
            rc = getDomain(getFullHostname(state));
        }

        return rc;
    }

    public static File installScriptPath(WizardState state, String[] subPath) {
        return Util.appendPath(serverRootPath(state, new String[] { 
            "bin", "dps", "install", "script" }), subPath);
    }

    /**
     * Resolves to <server root>/dps-<suffix>/<subPath>.
     */
    public static File instanceRootPath(WizardState state, String[] subPath) {
        return Util.appendPath(serverRootPath(state, new String[] { 
            getInstanceName(state) }), subPath);
    }

    /**
     * Counts as installed only when both adm.conf and magnus.conf exist under admin-serv/config.
     */
    public static boolean IsAdminServerInstalled(WizardState state) {
        File admconf_trg = serverRootPath(state, new String[] { 
            "admin-serv", "config", "adm.conf" });

        File magnus_trg = serverRootPath(state, new String[] { 
            "admin-serv", "config", "magnus.conf" });

        return (admconf_trg.exists() && magnus_trg.exists());
    }

    public static boolean IsConfiguratorSelected(WizardState state) {
        return IsSelectedComponent(state, CONFIGURATOR_COMPONENT);
    }

    public static boolean IsConfiguratorNotSelected(WizardState state) {
        return !IsSelectedComponent(state, CONFIGURATOR_COMPONENT);
    }

    public static boolean IsDiskSpaceOk(WizardState state) {
        return Juncture.trueString.equals(state.getData(DISKSPACEOK));
    }

    public static boolean IsInstanceSelected(WizardState state) {
        return IsSelectedComponent(state, INSTANCE_COMPONENT);
    }

    public static boolean IsInstanceNotSelected(WizardState state) {
        return !IsSelectedComponent(state, INSTANCE_COMPONENT);
    }

    /**
     * A linear scan that stops at the first equal entry. "selectedComponents" must hold a Vector
     * of Strings in the state.
     */
    public static boolean IsSelectedComponent(WizardState state, String component) {
        boolean rc = false;
        Enumeration e = ((Vector)state.getData("selectedComponents")).elements();

        while (e.hasMoreElements() && !rc) {
            rc = component.equals(e.nextElement());
        }

        return rc;
    }

    public static boolean IsServerSelected(WizardState state) {
        return IsSelectedComponent(state, SERVER_COMPONENT);
    }

    public static boolean IsServerNotSelected(WizardState state) {
        return !IsSelectedComponent(state, SERVER_COMPONENT);
    }

    /**
     * Silent means the manager has neither a console nor a GUI.
     */
    public static boolean IsSilent(WizardTreeManager manager) {
        return !(manager.hasConsole()) && !(manager.hasGUI());
    }

    /**
     * Decides whether the running JRE (java.home) lies inside this installation by comparing path
     * prefixes, case-insensitively on Windows. Example in the installer: a user.dir of
     * "/inst/setup_data" becomes "/inst", so a java.home of "/inst/jre" gives true. The result is
     * cached like doWeOwnAdminServer.
     */
    public static boolean jreDependentOnDPS(WizardState state) {
        // The result is computed once and cached.
        if (cache_jreDependentOnDPS == null) {
            boolean jreDependent = false;
            String target = Util.escapeFileName(System.getProperty("java.home"));

            if (Util.IsInstaller(state)) {
                String candidate = Util.escapeFileName(System.getProperty("user.dir"));
                String identifyWith = "/setup_data";

                // Only a trailing "/setup_data" is stripped, so a launch from the setup data
                // directory compares against the directory above it.
                if (candidate.endsWith(identifyWith)) {
                    candidate = candidate.substring(0, 
                            candidate.length() - identifyWith.length());
                }

                boolean identical1;

                if (Util.IsWindows()) {
                    identical1 = target.toLowerCase().startsWith(candidate.toLowerCase());
                }
                else {
                    identical1 = target.startsWith(candidate);
                }

                if (identical1) {
                    jreDependent = true;
                }
                else {
                    // A JRE under bin/base/jre of the server root also counts.
                    candidate = Util.escapeFileName(serverRootPath(state, 
                            new String[] { "bin", "base", "jre" }));

                    boolean identical2;

                    if (Util.IsWindows()) {
                        identical2 = target.toLowerCase().startsWith(candidate.toLowerCase());
                    }
                    else {
                        identical2 = target.startsWith(candidate);
                    }

                    jreDependent = identical2;
                }
            }
            else {
                // Outside the installer, the JRE depends on DPS only if it lies
                // under the server root and DPS owns the admin server.
                String candidate = Util.escapeFileName(getServerRoot(state));
                boolean identical;

                if (Util.IsWindows()) {
                    identical = target.toLowerCase().startsWith(candidate.toLowerCase());
                }
                else {
                    identical = target.startsWith(candidate);
                }

                // Evaluation stops early, so doWeOwnAdminServer runs, and fills its cache, only
                // when the prefix matches and the server component is selected.
                jreDependent = identical && Juncture.IsServerSelected(state) && 
                        doWeOwnAdminServer(state);
            }

            cache_jreDependentOnDPS = jreDependent ? trueString : falseString;
        }

        return trueString.equals(cache_jreDependentOnDPS);
    }

    public static boolean mustInstallAdminServer(WizardState state) {
        return !IsAdminServerInstalled(state);
    }

    /**
     * Runs a one-level search under the root suffix for nsadmindomain entries. It is true only for
     * exactly one match; no connection, an error, zero or several matches give false.
     */
    public static boolean onlyOneDomain(WizardState state) {
        boolean rc = false;
        LDAP ldap = openCDS(state);

        if (ldap != null) {
            try {
                try {
                    rc = (ldap.search("o=netscaperoot", 
                            LDAPv2.SCOPE_ONE, "(objectclass=nsadmindomain)", 
                            new String[] { "dn" }, false).getCount() == 1);
                }
                catch (LDAPException e) {}

                ldap.disconnect();
            }
            catch (LDAPException e) {}

            ldap = null;
        }

        return rc;
    }

    /**
     * Returns null when the host is unreachable, the admin DN or password is empty, or the bind
     * fails. A non-null result is bound as the admin, and the caller must disconnect it.
     */
    public static LDAP openCDS(WizardState state) {
        LDAP ldap = null;

        if (cdsReachable(state)) {
            String hostname = getCDSHost(state);
            String adminUser = getAdminUser(state);

            if (adminUser != null && adminUser.length() != 0) {
                String adminPwd = getAdminPassword(state);

                if (adminPwd != null && adminPwd.length() != 0) {
                    try {
                        ldap = new LDAP(hostname, getCDSPortInt(state), 
                                adminUser, adminPwd);
                    }
                    catch (LDAPException e) {}
                }
            }
        }

        return ldap;
    }
    /**
     * Applies the same preconditions as openCDS, but performs the unauthenticated probe inline
     * before binding, and returns null on any failure.
     */
    public static LDAP openCDSoriginal(WizardState state) {
        LDAP ldap = null;
        String hostname = getCDSHost(state);

        if ((hostname != null) && (hostname.length() != 0)) {
            String adminUser = getAdminUser(state);

            if ((adminUser != null) && (adminUser.length() != 0)) {
                String adminPwd = getAdminPassword(state);

                if ((adminPwd != null) && (adminPwd.length() != 0)) {

                    try {
                        ldap = new LDAP(hostname, getCDSPortInt(state));

                        // This opens up the port and checks that whatever we see
                        // there is LDAP. Without this, if ldap is not really
                        // listening on the specified port we will have to wait 
                        // for very long time here before this operation returns 
                        // back to us.

                        ldap.disconnect();
                        ldap = null;

                        // Now that the LDAP port is verified, we can go ahead
                        // and authenticate as admin and do a pwd check.

                        try {
                            ldap = new LDAP(hostname, getCDSPortInt(state), 
                                    adminUser, adminPwd);
                        }
                        catch (LDAPException e) {}
                    }
                    catch (LDAPException e) {}
                }
            }
        }

        return ldap;
    }

    /**
     * Tries the host name as the suffix, then host1, host2 and so on, until <server
     * root>/dps-<suffix> does not exist. Example: if dps-web and dps-web1 exist, the result is
     * "web2". The choice is stored in the state; a null host gives "" and stores nothing.
     */
    public static String selectInstanceSuffix(WizardState state) {
        String h = getHostname(state);
        String suffix;

        if (h != null) {
            int count = 0;
            File instanceRoot;

            for (suffix = h, 
                  instanceRoot = new File(getServerRoot(state), getInstanceName(suffix)); 
                                        instanceRoot.exists(); 
                                        instanceRoot = new File(getServerRoot(state), getInstanceName(suffix))) 
            {
                count++;
                suffix = h + count;
            }
            state.setData(DPS_INSTANCE_SUFFIX, suffix);
        }
        else {
            suffix = "";
        }

        return suffix;
    }

    public static File serverRootPath(WizardState state, String[] subPath) {
        return Util.appendPath(getServerRoot(state), subPath);
    }

    /**
     * Each setter trims its argument, so a null argument throws NullPointerException.
     */
    public static void setAdminListenPort(WizardState state, String newPort) {
        state.setData("AdminPort", newPort.trim());
    }

    /**
     * Stores the flag as a string so IsDiskSpaceOk can compare it with trueString.
     */
    public static void setDiskSpaceOk(WizardState state, boolean newStatus) {
        state.setData(DISKSPACEOK, (newStatus) ? Juncture.trueString : Juncture.falseString);
    }

    public static void setDomain(WizardState state, String newDomain) {
        state.setData("AdminDomain", newDomain.trim());
    }

    public static void setFullHostname(WizardState state, String newHostname) {
        state.setData("FullMachineName", newHostname.trim());
    }

    public static void setCDSHost(WizardState state, String newHost) {
        state.setData("ConfigDirectoryHost", newHost.trim());
    }

    public static void setCDSPort(WizardState state, String newPort) {
        state.setData("ConfigDirectoryPort", newPort.trim());
    }
}
