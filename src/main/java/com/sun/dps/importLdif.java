/*
 * Applies the change records of an LDIF file to a directory server over this object's own LDAP
 * connection, logging each step as a prefixed message. load resets the message list, opens the
 * file and hands it to doModify. doModify reads records one at a time, turns each into a modify,
 * add, delete or rename call, and records any LDAPException without stopping. main reads
 * flag/value pairs from the command line, checks them, connects, loads, disconnects, prints the
 * messages and exits with the error count as its status.
 */
package com.sun.dps;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPConstraints;
import netscape.ldap.LDAPControl;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchConstraints;
import netscape.ldap.LDAPSocketFactory;
import netscape.ldap.util.LDIF;
import netscape.ldap.util.LDIFAddContent;
import netscape.ldap.util.LDIFAttributeContent;
import netscape.ldap.util.LDIFContent;
import netscape.ldap.util.LDIFDeleteContent;
import netscape.ldap.util.LDIFModDNContent;
import netscape.ldap.util.LDIFModifyContent;
import netscape.ldap.util.LDIFRecord;

public class importLdif extends LDAPConnection {
    public static final String ldif = "-ldif";
    public static final String host = "-host";
    public static final String port = "-port";
    public static final String user = "-user";
    public static final String password = "-password";
    /**
     * The order here fixes the index that findMode returns and the slot each value takes in main's
     * serverInfo array; main requires every flag listed.
     */
    public static final String[] modes =
    {
    host,
    ldif,
    password,
    port,
    user
    };

    /**
     * Lines are added in call order, each prefixed "info: " or "prob: ", and are kept until the
     * next initMsg.
     */
    protected ArrayList _msg;
    /**
     * Counts errorNote calls since the last initMsg; load reports success only when this is still
     * zero.
     */
    protected int _errCount;
    /**
     * Scans modes from the last entry back and stops at the first case-insensitive match, so
     * "-PORT" gives 3; any unlisted string gives -1.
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
    protected void doModify( LDIF ldif )
            throws IOException
        {
        LDAPEntry ent;
        LDIFRecord record;
        // These connection-wide constraints are used as they are for every record that carries no
        // controls of its own.
        LDAPConstraints cons = getConstraints();
        for ( record = ldif.nextRecord();
              record != null;
              record = ldif.nextRecord() )
            {
            /* use the original constraints unless the record carries controls */
            LDAPConstraints clone = cons;
            LDAPControl[] controls = record.getControls();
            if ( controls != null )
                {
                // With no server controls on the connection, the record's controls are used alone.
                LDAPControl[] merged = controls;
                LDAPControl[] serverControls = cons.getServerControls();
                if ( serverControls != null )
                    {
                    // Connection controls go first and the record's follow: with 2 server controls
                    // and 1 record control the array has 3 slots and the record control sits at
                    // index 2.
                    merged = new LDAPControl[(serverControls.length + controls.length)];
                    for ( int i = 0; i < serverControls.length; i++ )
                        {
                        merged[i] = serverControls[i];
                        }
                    for ( int i = 0; i < controls.length; i++ )
                        {
                        merged[i+serverControls.length] = controls[i];
                        }
                    }
                // The merged controls are set on a copy, so one record's controls never carry over
                // to later records or to the connection defaults.
                clone = (LDAPSearchConstraints)cons.clone();
                clone.setServerControls(merged);
                }
            // At most one of lm, la, del and mdnw is set below; a content type not listed here
            // leaves all of them unset and the record does nothing.
            LDIFContent myContent = record.getContent();
            LDAPModification[] lm = null;
            LDAPAttribute[]    la = null;
            boolean            del = false;
            boolean           mdnw = false;
            LDAPEntry          add = null;
            if ( myContent instanceof LDIFModifyContent )
                {
                lm = ((LDIFModifyContent)myContent).getModifications();
                }
            else if ( myContent instanceof LDIFAddContent )
                {
                la = ((LDIFAddContent)myContent).getAttributes();
                }
            else if ( myContent instanceof LDIFAttributeContent )
                {
                la = ((LDIFAttributeContent)myContent).getAttributes();
                }
            else if ( myContent instanceof LDIFDeleteContent )
                {
                del = true;
                }
            else if ( myContent instanceof LDIFModDNContent )
                {
                mdnw = true;
                }
            // Add and attribute-only records become an add when the DN cannot be read, and
            // otherwise become modifications of the existing entry.
            if ( la != null )
                {
                try
                    {
                    // A failed read is treated the same as a missing entry, so the record is then
                    // sent as an add.
                    ent = read( record.getDN() );
                    }
                catch ( LDAPException lde )
                    {
                    ent = null;
                    }
                if ( ent == null )
                    {
                    LDAPAttributeSet lat = new LDAPAttributeSet();
                    for ( int i = 0; i < la.length; i++ )
                        {
                        lat.add(la[i]);
                        }
                    add = new LDAPEntry( record.getDN(), lat );
                    }
                else
                    {
                    LDAPAttributeSet lat = ent.getAttributeSet();
                    // Each record attribute is added if the entry lacks it and replaced if
                    // present: if the entry has cn and the record gives cn and mail, cn is
                    // replaced and mail is added.
                    lm = new LDAPModification[la.length];
                    for ( int i = 0; i < la.length; i++ )
                        {
                        LDAPAttribute atr = lat.getAttribute(la[i].getName());
                        if ( atr == null )
                            {
                            lm[i] = new LDAPModification(LDAPModification.ADD,la[i]);
                            }
                        else
                            {
                            lm[i] = new LDAPModification(LDAPModification.REPLACE,la[i]);
                            }
                        }
                    }
                }
            // An LDAPException here is caught per record, so one failed record is logged and the
            // loop moves on to the next.
            try
                {
                if ( lm != null )
                    {
                    LDAPModificationSet lms = new LDAPModificationSet();
                    infoNote( "Modifying entry " + record.getDN() );
                    for (int i = 0; i < lm.length; ++i) 
                        {
                        // Null slots in the array are skipped rather than passed to the
                        // modification set.
                        if ( lm[i] != null )
                            {
                            lms.add( lm[i].getOp(), lm[i].getAttribute() );
                            }
                        }
                    modify( record.getDN(), lms, clone );
                    }
                else if ( add != null )
                    {
                    infoNote( "Adding new entry " + add.getDN() );
                    add(add, clone);
                    }
                else if ( del )
                    {
                    infoNote( "Deleting entry " + record.getDN() );
                    delete(record.getDN(), clone);
                    }
                else if ( mdnw )
                    {
                    infoNote( "Modifying RDN of entry " + record.getDN() + " and/or moving it beneath a new parent" );
                    infoNote( "\t" + myContent.toString() );
                    LDIFModDNContent mdn = (LDIFModDNContent)myContent;
                    // Passes the new RDN, the new parent and the delete-old-RDN flag from the
                    // record straight to the server.
                    rename( record.getDN(), mdn.getRDN(), mdn.getNewParent(), mdn.getDeleteOldRDN(), clone );
                    infoNote( "Rename completed" );
                    }
                }
            catch (LDAPException e)
                {
                // Logs the DN with the server's error code text; errorNote raises the error count
                // that load returns.
                errorNote( record.getDN() + ": " + e.errorCodeToString() );
                String s = e.getLDAPErrorMessage();
                if ( s != null )
                    {
                    errorNote( "Additional info: " + s );
                    }
                }
            }
        }
    /**
     * Every call counts as one error for load's result.
     */
    public void errorNote( String note )
        {
        _errCount++;
        _msg.add( "prob: " + note );
        }
    public ArrayList getMsg()
        {
        return _msg;
        }
    public void infoNote( String note )
        {
        _msg.add( "info: " + note );
        }
    /**
     * Both this constructor and the socket-factory one leave the object unconnected, with an empty
     * message list.
     */
    public importLdif()
        {
        super();
        initMsg();
        }
    public importLdif(LDAPSocketFactory factory)
        {
        super(factory);
        initMsg();
        }
    public importLdif(String host, int port)
            throws LDAPException
        {
        this();
        connect(host,port);
        }
    /**
     * Connects and binds with the given DN and password; an LDAPException propagates to the
     * caller.
     */
    public importLdif(String host, int port, String dn, String passwd)
            throws LDAPException
        {
        this();
        connect(host,port,dn,passwd);
        }
    protected void initMsg()
        {
        _msg = new ArrayList();
        _errCount = 0;
        }
    /**
     * The argument is the LDIF file path. Returns true only when no error was noted during this
     * call.
     */
    public boolean load( String ldifFile )
            throws LDAPException
        {
        LDIF ldiff = null;
        // Earlier messages and errors are dropped, so getMsg afterwards shows only this load.
        initMsg();
        try
            {
            ldiff = new LDIF(ldifFile);
            }
        catch ( Exception e )
            {
            // When the file cannot be opened, ldiff stays null and doModify is skipped, leaving
            // this one error.
            errorNote( "Failed to read LDIF file " + ldifFile + ", " + e.toString() );
            }
        if ( ldiff != null )
            {
            try
                {
                doModify(ldiff);
                }
            catch (IOException ioe)
                {
                // An IOException while reading records ends the run; records already applied stay
                // applied.
                errorNote( ioe.toString() );
                }
            }
        return (_errCount == 0);
        }
    /**
     * The exit status is the number of problems found, so 0 means every step succeeded.
     */
    public static void main( String[] args )
        {
        int len = Array.getLength(args);
        int errCnt = 0;
            {
            int mode = -1;
            int modeCnt = Array.getLength( modes );
            String[] serverInfo = new String[modeCnt];
            // Arguments alternate flag then value. An unrecognized flag is counted and skipped,
            // and the next argument is read as a flag again.
            for ( int i = 0; i < len; )
                {
                if ( mode < 0 )
                    {
                    mode = findMode( args[i] );
                    if ( mode < 0 )
                        {
                        System.out.println( args[i] + " is not recognized." );
                        ++errCnt;
                        }
                    ++i;
                    }
                else
                    {
                    // Whatever follows a recognized flag is taken as its value, even if it starts
                    // with a dash; a repeated flag keeps the last value.
                    serverInfo[mode] = args[i++];
                    mode = -1;
                    }
                }
            // Every flag in modes must have been given; a flag at the end with no value is
            // reported here as missing.
            for ( int i = 0; i < modeCnt; i++ )
                {
                if ( serverInfo[i] == null )
                    {
                    System.out.println( modes[i] + " is required, yet missing." );
                    errCnt++;
                    }
                }
            if ( errCnt == 0 )
                {
                File f = new File( serverInfo[findMode(ldif)] );
                if ( ! f.exists() )
                    {
                    System.out.println( f.getAbsolutePath() + " does not exist." );
                    ++errCnt;
                    }
                }
            int intPort = 0;
            if ( errCnt == 0 )
                {
                try
                    {
                    intPort = Integer.parseInt( serverInfo[findMode(port)] );
                    }
                 catch ( Exception e )
                     {
                     System.out.println( "The value for " + port + "(" + serverInfo[findMode(port)] + ") is not numeric." );
                     errCnt++;
                     }
                }
            if ( errCnt == 0 )
                {
                importLdif cds = null;
                try
                    {
                            // Connects and binds in one step; any failure is reported as not
                            // reaching the server and skips the load.
                            cds = new importLdif(serverInfo[findMode(host)],
                                                 intPort,
                                                 serverInfo[findMode(user)],
                                                 serverInfo[findMode(password)]);
                    }
                catch ( Exception e )
                    {
                    cds = null;
                    System.out.println( "Could not contact server.\n" + e.toString() );
                    ++errCnt;
                    }
                if ( cds != null )
                    {
                    try
                        {
                        // A false result or an exception from load adds one to the exit status;
                        // the messages are still printed below.
                        if ( ! cds.load( serverInfo[findMode(ldif)] ) )
                            {
                            ++errCnt;
                            }
                        }
                    catch (Exception lde)
                        {
                        ++errCnt;
                        }
                    // A failure to disconnect is ignored and does not change the exit status.
                    try
                        {
                        cds.disconnect();
                        }
                    catch ( LDAPException le )
                        {
                        }
                    cds.printMsg(System.out);
                    }
                }
            }
        System.exit(errCnt);
        }
    /**
     * Prints each stored line in the order it was added.
     */
    public void printMsg( PrintStream str )
        {
        for ( Iterator it = _msg.iterator(); it.hasNext(); )
            {
            str.println( it.next() );
            }
        }
    }
