/*
 * A thread that copies each line read from a stream to both the log and a PrintStream, with an
 * optional "[count] type> " prefix, until the stream ends; a read error is logged with its stack
 * trace and ends the thread.
 */
package com.sun.dps;

import com.sun.wizards.core.WizardState;
import com.sun.wizards.services.LogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class streamRedirect
        extends Thread
    {
    BufferedReader br;
    PrintStream capture;
    LogService log;
    String msg;
    WizardState ws;
    streamRedirect( WizardState wstat, 
                    LogService logService, 
                    PrintStream cap,
                    InputStream hose,
                    int count, 
                    String type )
        {
        ws = wstat;
        log = logService;
        capture = cap;
        br = new BufferedReader( new InputStreamReader( hose ) );
        if ( type == null )
            {
            msg = "";
            }
        else
            {
            // With count 2 and type "err" every line is written as "[2] err> " followed by the
            // text.
            msg = "[" + count + "] " + type + "> ";
            }
        }
    public void run()
        {
        try
            {
            String line = br.readLine();
            while ( line != null )
                {
                Util.writeLog( (msg + line), log, ws );
                capture.println( msg + line );
                line = br.readLine();
                }
            }
        catch ( IOException e )
            {
            Util.logStackTrace(ws, log, e);
            }
        }
    }
