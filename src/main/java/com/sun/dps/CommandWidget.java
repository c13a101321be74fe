/*
 * A command line to run: the program named at construction, then the arguments in the order they
 * are added. Files are given by their absolute paths.
 */
package com.sun.dps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommandWidget
    {
    private final List<String> args = new ArrayList<String>();

    public CommandWidget( File program )
        {
        args.add( program.getAbsolutePath() );
        }

    public void addFile( File f )
        {
        args.add( f.getAbsolutePath() );
        }

    public void addFlagFile( String flag, File f )
        {
        args.add( flag );
        addFile( f );
        }

    public void addParm( String parm )
        {
        args.add( parm );
        }

    public String[] toArray()
        {
        return args.toArray( new String[0] );
        }

    public String toString()
        {
        return String.join( " ", args );
        }
    }
