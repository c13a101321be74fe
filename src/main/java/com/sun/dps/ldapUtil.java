/*
 * Removes configuration entries below o=NetscapeRoot from a directory server, selected by
 * command-line options. main parses flag/value pairs plus two value-less switches, -killidarplugin
 * and -scrubdps, that set the static flags; -domain is always required and -config and
 * -fullhostname only when neither switch is given. It then connects and runs killIdarPlugin,
 * scrubDps or scrubDarConfig, in that order of preference. scrub walks a subtree depth first and
 * hands each entry to scrubIfLeaf, which deletes it only when it has no children, matches a filter
 * and lacks a given attribute, so containers fall only after their contents. Most LDAP errors are
 * swallowed and the exit status counts only argument and connection problems.
 */
package com.sun.dps;

import java.lang.reflect.Array;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSearchResults;

public class ldapUtil {

    public static final String domain = "-domain";
    public static final String cdshost = "-cdshost";
    public static final String cdsport = "-cdsport";
    public static final String fullhostname = "-fullhostname";
    public static final String config = "-config";
    public static final String scrubplugin = "-scrubdps";
    public static final String killplugin = "-killidarplugin";
    public static final String user = "-user";
    public static final String password = "-password";
    /**
     * Entries carrying this attribute are kept by scrub, and so are the containers above them,
     * since those still have children.
     */
    public static final String belongsTo = "ids-proxy-sch-belongs-to";
    public static final String allFilter = "objectclass=*";
    /**
     * Matches any entry whose object class is one of the six listed, so scrub deletes only these
     * configuration entries.
     */
    public static final String dpsEntryFilter = "(|" +
                 "(objectclass=nsdarconfiguration)" +
                 "(objectclass=ids-proxy-sch-property)" +
                 "(objectclass=ids-proxy-sch-group)" +
                 "(objectclass=ids-proxy-sch-action)" +
                 "(objectclass=ids-proxy-sch-rule)" +
                 "(objectclass=ids-proxy-top)" +
                 ")";
    /**
     * Index order here is what findMode returns and where main stores each value; the two switches
     * are not listed because they take no value.
     */
    public static final String[] modes =
    {
    cdshost,
    cdsport,
    config,
    domain,
    fullhostname,
    password,
    user
    };

    protected LDAPConnection _ldap = null;
    /**
     * Set only by main while parsing; plugin is true when either switch was seen, which drops the
     * -config and -fullhostname requirement.
     */
    protected static boolean killPlugin = false;
    protected static boolean plugin = false;
    protected static boolean scrubPlugin = false;

    /**
     * Returns 1 and prints a message when v is null, otherwise 0, so main can add the result to
     * its error count.
     */
    public static int cryIfMissing( String s, String v )
        {
        int x = 0;
        if ( v == null )
            {
            System.out.println( s + " is required, yet missing." );
            x++;
            }
        return x;
        }
    /**
     * Scans modes from the end for a case-insensitive match; returns -1 when none matches, which
     * main then checks against the two switches.
     */
    private static int findMode( String mode )
        {
        int rc = -1;
        int len = Array.getLength( modes );
        while ( (rc < 0) && 
                (--len >= 0) )
            {
            if ( mode.equalsIgnoreCase( modes[len] ) )
                {
                rc = len;
                }
            }
        return rc;
        }
    /**
     * Connects, sets the batch size to 0 and binds as user with pw over LDAP version 3; any
     * LDAPException propagates to main.
     */
    public ldapUtil( String host, int port, String user, String pw )
            throws LDAPException
        {
        _ldap = new LDAPConnection();
        _ldap.connect( host, port );
        _ldap.setOption( LDAPConnection.BATCHSIZE, new Integer(0) );
        _ldap.authenticate( 3, user, pw );
        }
    public static void main( String[] args )
        {
        int cntErr  = 0;
        int len = Array.getLength(args);
            {
            int mode = -1;
            int modeCnt = Array.getLength( modes );
            String[] serverInfo = new String[modeCnt];
            // A recognized flag takes the next argument as its value; the switches and
            // unrecognized arguments consume only themselves.
            for ( int i = 0; i < len; )
                {
                if ( mode < 0 )
                    {
                    mode = findMode( args[i] );
                    if ( mode < 0 )
                        {
                        if ( args[i].equalsIgnoreCase( killplugin ) )
                            {
                            plugin = true;
                            killPlugin = true;
                            }
                        else if ( args[i].equalsIgnoreCase( scrubplugin ) )
                            {
                            plugin = true;
                            scrubPlugin = true;
                            }
                        else
                            {
                            System.out.println( args[i] + " is not recognized." );
                            ++cntErr;
                            }
                        }
                    ++i;
                    }
                else
                    {
                    // not quite right, if same option appears twice, 
                    // adjacent to each other...
                    serverInfo[mode] = args[i++];
                    mode = -1;
                    }
                }
            // Only -domain, -config and -fullhostname are checked here; the host, port, user and
            // password values are not.
            cntErr   += cryIfMissing( modes[findMode(domain)], serverInfo[findMode(domain)] );
            if ( ! plugin )
                {
                    cntErr   += cryIfMissing( modes[findMode(config)], serverInfo[findMode(config)] );
                cntErr   += cryIfMissing( modes[findMode(fullhostname)], serverInfo[findMode(fullhostname)] );
                }
            int intPort = 0;
            if ( cntErr == 0 )
                {
                try
                    {
                    // A missing -cdsport value arrives here as null and is reported by the
                    // non-numeric message below.
                    intPort = Integer.parseInt( serverInfo[findMode(cdsport)] );
                    }
                 catch ( Exception e )
                     {
                     System.out.println( "The value for " + cdsport + "(" + serverInfo[findMode(cdsport)] + ") is not numeric." );
                     cntErr++;
                     }
                }
            if ( cntErr == 0 )
                {
                ldapUtil cds = null;
                try
                    {
                            cds = new ldapUtil(serverInfo[findMode(cdshost)],
                                               intPort,
                                               serverInfo[findMode(user)],
                                               serverInfo[findMode(password)]);
                    // If both switches are given, only killIdarPlugin runs.
                    if ( killPlugin )
                        {
                        cds.killIdarPlugin( serverInfo[findMode(domain)] );
                        }
                    else if ( scrubPlugin )
                        {
                        cds.scrubDps( serverInfo[findMode(domain)] );
                        }
                    else
                        {
                        cds.scrubDarConfig( serverInfo[findMode(config)], 
                                        serverInfo[findMode(fullhostname)],
                                        serverInfo[findMode(domain)] );
                        }
                    }
                catch ( Exception e )
                    {
                    // Any exception from connecting or from the chosen cleanup is reported with
                    // this message and counts as one error.
                    System.out.println( "Could not contact server.\n" + e.toString() );
                    ++cntErr;
                    }
                }
            }
        System.exit( cntErr );
        }
    /**
     * Recurses into every child first and then tries the entry itself, so a parent can be deleted
     * only after its whole subtree has been emptied. A failed search ends this branch silently.
     */
    public void scrub( String dn, String filter, String attrname )
        {
        try
            {
            String[] attrs = null;
            LDAPSearchResults res = _ldap.search( dn, LDAPConnection.SCOPE_ONE, allFilter, attrs, false );
            while ( res.hasMoreElements() )
                {
                LDAPEntry leaf = (LDAPEntry)res.next();
                String subdn = leaf.getDN();
                scrub( subdn, filter, attrname );
                }
            scrubIfLeaf( dn, filter, attrname );
            }
        catch ( LDAPException le )
            {
            }
        }
    /**
     * Works from the deepest entries up: the two named config subtrees, then the properties and
     * system containers if now empty, then the cn=config subtree, the dar-config container, and
     * finally the host entry. Each container step deletes only if everything below it is gone, so
     * this order matters.
     */
    public void scrubDarConfig( String config, String fullhost, String domain )
        {
        scrub( "ids-proxy-con-config-name=" + config + ", ou=system, ou=dar-config, o=NetscapeRoot",
               dpsEntryFilter,
               belongsTo
             );
        scrub( "ids-proxy-con-name=" + config + ", ou=properties, ou=system, ou=dar-config, o=NetscapeRoot",
               dpsEntryFilter,
               belongsTo
             );
        scrubIfLeaf( "ou=properties, ou=system, ou=dar-config, o=NetscapeRoot",
               allFilter,
               null
             );
        scrubIfLeaf( "ou=system, ou=dar-config, o=NetscapeRoot",
               allFilter,
               null
             );
        scrub( "cn=" + config + ", ou=dar-config, o=NetscapeRoot",
               dpsEntryFilter,
               belongsTo
             );
        scrubIfLeaf( "ou=dar-config, o=NetscapeRoot",
               allFilter,
               null
             );
        scrubIfLeaf( "cn=" + fullhost + ", ou=" + domain + ", o=NetscapeRoot",
               allFilter,
               null
             );
        }
    /**
     * Deletes dn only when a one-level search finds no children, a base search with filter finds
     * exactly the entry, and the entry lacks attrname (or attrname is null). Returns true only
     * when the delete was issued; any LDAPException just yields false.
     */
    public boolean scrubIfLeaf( String dn, String filter, String attrname )
        {
        boolean rc = false;
        try
            {
            String[] s = null;
            LDAPSearchResults res = _ldap.search( dn, LDAPConnection.SCOPE_ONE, allFilter, s, false );
            // A childless container passed with allFilter and a null attrname is therefore deleted
            // outright.
            if ( res.getCount() == 0 )
                {
                try
                    {
                    res = _ldap.search( dn, LDAPConnection.SCOPE_BASE, filter, s, false );
                    if ( res.getCount() == 1 )
                        {
                        if ( attrname == null )
                            {
                            _ldap.delete(dn);
                            rc = true;
                            }
                        else 
                            {
                            LDAPEntry leaf = (LDAPEntry)res.next();
                            LDAPAttribute att = leaf.getAttribute(attrname);
                            if ( att == null )
                                {
                                _ldap.delete(dn);
                                rc = true;
                                }
                            }
                        }
                    }
                catch ( LDAPException le )
                    {
                    }
                }
            }
        catch ( LDAPException le )
            {
            }
        return rc;
        }
    /**
     * Removes the entries under the topology plugin node that match this filter; the node itself
     * goes only if it ends up childless and matches too.
     */
    public void killIdarPlugin( String ldomain )
        {
        scrub( "cn=topologyplugin, ou=4.0, ou=Admin, ou=Global Preferences, ou=" + ldomain + ", o=NetscapeRoot",
            "(&(objectclass=nstopologyplugin)(cn=idarconfigplugin))",
            null
            );
        }
    /**
     * First step: the dpsconfigplugin entries are removed only when no ids-proxy-top entry remains
     * under the domain. Second step: prunes uniqueMember values of every nsadmingroup entry that
     * point to entries which no longer exist.
     */
    public void scrubDps( String ldomain )
        {
        // The connection's batch size of 0 hides a search's error; a batch of 1 reports it.
        LDAPSearchConstraints checkCons = (LDAPSearchConstraints)_ldap.getSearchConstraints().clone();
        checkCons.setBatchSize(1);
        try
            {
            String[] attrs = null;
            LDAPSearchResults res = _ldap.search( "ou=" + ldomain + ", o=NetscapeRoot",
                                  LDAPConnection.SCOPE_SUB,
                                  "objectclass=ids-proxy-top", attrs, false, checkCons );
            if ( !res.hasMoreElements() )                      
                {
                scrub( "cn=topologyplugin, ou=4.0, ou=Admin, ou=Global Preferences, ou=" + ldomain + ", o=NetscapeRoot",
                    "(&(objectclass=nstopologyplugin)(cn=dpsconfigplugin))",
                    null
                    );
                }
            }
        catch ( LDAPException le )
            {
            }
        try
            {
            String[] attrs = null;
            LDAPSearchResults results = _ldap.search( "ou=" + ldomain + ", o=NetscapeRoot",
                                  LDAPConnection.SCOPE_SUB,
                                  "(objectclass=nsadmingroup)", attrs, false );

            while ( results.hasMoreElements() )
                {
                LDAPEntry entry = (LDAPEntry)results.next();
                LDAPAttribute attr = entry.getAttribute("uniqueMember");
                if ( attr == null )
                    {
                    continue;
                    }
                int cntEliminated = 0;
                String [] list = attr.getStringValueArray();
                // Each member DN is checked with a base search; a value is removed when the search
                // finds no entry or the server answers that none exists, and kept on any other error.
                for ( int j = 0; j < Array.getLength(list); j++ )
                    {
                    LDAPSearchResults resultsIter;
                    try
                        {
                        resultsIter = _ldap.search( list[j],
                                   LDAPConnection.SCOPE_BASE,
                                   "objectclass=*", attrs, false, checkCons );
                        }
                    catch ( LDAPException le )
                        {
                        if ( le.getLDAPResultCode() != LDAPException.NO_SUCH_OBJECT )
                            {
                            continue;
                            }
                        resultsIter = null;
                        }
                    if ( (resultsIter == null) ||
                         (!resultsIter.hasMoreElements() ) )
                        {
                        attr.removeValue(list[j]);
                        ++cntEliminated;
                        }
                    }
                // The server is written only when a value was removed: with 3 members and 1
                // missing, REPLACE stores the 2 that remain. A failed write is ignored.
                if ( cntEliminated > 0 )
                    {
                    try
                        {
                        _ldap.modify(entry.getDN(), new LDAPModification(LDAPModification.REPLACE, attr));
                        }
                    catch ( LDAPException le )
                        {
                        }
                    }
                }
            }
        catch ( LDAPException le )
            {
            }
        }
    /**
     * Returns false when any entry under o=NetscapeRoot has nsserverid equal to sid; a search
     * failure is thrown to the caller.
     */
    public boolean uniqueInstance( String sid )
            throws LDAPException
        {
        boolean unique = true;
        String[] attrs = null;
        String filt = "nsserverid=" + sid;
        LDAPSearchResults res = _ldap.search( "o=NetscapeRoot",
                              LDAPConnection.SCOPE_SUB,
                              filt, attrs, false );
        if ( res.hasMoreElements() )
            {
            unique = false;
            }
        return unique;
        }
    }
