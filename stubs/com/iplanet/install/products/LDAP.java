/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.products;

import java.net.InetAddress;
import java.net.UnknownHostException;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchResults;

/** A connection to the configuration directory, through the Netscape LDAP SDK. */
public class LDAP extends LDAPConnection {
    public LDAP(String host, int port) throws LDAPException {
        connect(host, port);
    }

    public LDAP(String host, int port, String dn, String password) throws LDAPException {
        connect(3, host, port, dn, password);
    }

    /** Waits for all results (batch size 0), so that getCount() gives the whole count. */
    public LDAPSearchResults search(String base, int scope, String filter, String[] attrs, boolean attrsOnly) throws LDAPException {
        LDAPSearchConstraints all = (LDAPSearchConstraints) getSearchConstraints().clone();
        all.setBatchSize(0);
        return search(base, scope, filter, attrs, attrsOnly, all);
    }

    /**
     * The admin domain DN: the domain of this host when the directory holds it, else the first
     * admin domain found under o=NetscapeRoot.
     */
    public String guessAdminDomain() throws LDAPException {
        String host;
        try {
            host = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            host = "";
        }
        String dn = "ou=" + host.substring(host.indexOf('.') + 1) + ", o=NetscapeRoot";
        try {
            read(dn);
            return dn;
        } catch (LDAPException e) {
            LDAPSearchResults res = search("o=NetscapeRoot", SCOPE_ONE, "(objectclass=nsadmindomain)", new String[] {"dn"}, false);
            if (!res.hasMoreElements()) {
                throw new LDAPException("no admin domain", LDAPException.NO_SUCH_OBJECT);
            }
            return res.next().getDN();
        }
    }
}
