/*
 * Shared helpers of the setup wizard: logging through the wizard's LogService, running commands
 * with their output redirected, platform and user checks, file operations and console prompts.
 */
package com.sun.dps;

import com.iplanet.install.sobj.wbServerObject;
import com.iplanet.install.util.wbResource;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.services.LogService;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Util
    {
    /** Counts the commands run by exec, to tell their output apart in the log. */
    private static int execCount = 0;

    public static void writeLog( String msg, LogService log, WizardState state )
        {
        if ( log != null )
            {
            log.log( msg );
            }
        }

    public static void writeLog( String msg, WizardState state )
        {
        writeLog( msg, state.getLogService(), state );
        }

    /** Trace lines are logged only when the wizard.trace system property is true. */
    public static void traceLog( String msg, LogService log, WizardState state )
        {
        if ( Boolean.getBoolean( "wizard.trace" ) )
            {
            writeLog( "trace: " + msg, log, state );
            }
        }

    public static void traceLog( String msg, WizardState state )
        {
        traceLog( msg, state.getLogService(), state );
        }

    public static void logStackTrace( WizardState state, LogService log, Throwable t )
        {
        StringWriter sw = new StringWriter();
        t.printStackTrace( new PrintWriter( sw ) );
        writeLog( sw.toString(), log, state );
        }

    public static int exec( WizardState state, LogService log, PrintStream out, CommandWidget cw )
        {
        return exec( state, log, out, "out", out, "err", cw );
        }

    /**
     * Runs the command, copies its output and error lines to out and err (and the log), prefixed
     * by type when a type is given, waits and returns its exit code; -1 when it could not run.
     */
    public static int exec( WizardState state, LogService log, PrintStream out, String outType,
                            PrintStream err, String errType, CommandWidget cw )
        {
        int count = ++execCount;
        writeLog( "[" + count + "] exec> " + cw, log, state );
        try
            {
            Process p = Runtime.getRuntime().exec( cw.toArray() );
            p.getOutputStream().close();
            streamRedirect o = new streamRedirect( state, log, out, p.getInputStream(), count, outType );
            streamRedirect e = new streamRedirect( state, log, err, p.getErrorStream(), count, errType );
            o.start();
            e.start();
            int rc = p.waitFor();
            o.join();
            e.join();
            out.flush();
            err.flush();
            writeLog( "[" + count + "] exit> " + rc, log, state );
            return rc;
            }
        catch ( IOException | InterruptedException e )
            {
            logStackTrace( state, log, e );
            return -1;
            }
        }

    private static String os()
        {
        return System.getProperty( "os.name" ).toLowerCase();
        }

    public static boolean IsSolaris()
        {
        return os().startsWith( "sunos" ) || os().startsWith( "solaris" );
        }

    public static boolean IsLinux()
        {
        return os().startsWith( "linux" );
        }

    public static boolean IsWindows()
        {
        return os().startsWith( "windows" );
        }

    /** The super-user: root on Unix, an administrator on Windows. */
    public static boolean IsGodLike()
        {
        if ( IsWindows() )
            {
            return getServerObject().executeRuntimeCommand( "net session", null, null ) == 0;
            }
        return "root".equals( System.getProperty( "user.name" ) );
        }

    /** True for the super-user, or when the running user owns dir or its nearest existing parent. */
    public static boolean IsOwner( File dir )
        {
        if ( IsGodLike() )
            {
            return true;
            }
        File f = dir.getAbsoluteFile();
        while ( f != null && !f.exists() )
            {
            f = f.getParentFile();
            }
        try
            {
            return f != null && Files.getOwner( f.toPath() ).getName().equals( System.getProperty( "user.name" ) );
            }
        catch ( IOException e )
            {
            return false;
            }
        }

    public static boolean IsUninstaller( WizardState state )
        {
        return "Uninstall".equals( state.getPurpose() );
        }

    public static boolean IsInstaller( WizardState state )
        {
        return !IsUninstaller( state );
        }

    /** True when a leaf script whose name the bundle gives has recorded a non-zero exit code. */
    public static boolean IsBadStatus( WizardState state )
        {
        String[] handles = { "DpsCfg", "DpsIns", "DpsSvr" };
        for ( int i = 0; i < handles.length; i++ )
            {
            for ( int j = 0; j < 2; j++ )
                {
                String script = wbResource.getString( handles[i] + (j == 0 ? "Install" : "Uninstall") + "-Script" );
                Object status = script.length() == 0 ? null : state.getData( script );
                if ( status != null && !"0".equals( status ) )
                    {
                    return true;
                    }
                }
            }
        return false;
        }

    /**
     * True when bin/dps/install/admserv.txt under the server root names ("id:path" on its last
     * line) an admin server that exists outside this server root.
     */
    public static boolean IsAdminServerRegisteredElsewhere( WizardState state, File serverRoot )
        {
        File admserv = appendPath( serverRoot, new String[] { "bin", "dps", "install", "admserv.txt" } );
        String last = "";
        try ( LineNumberReader in = new LineNumberReader( new FileReader( admserv ) ) )
            {
            for ( String line = in.readLine(); line != null; line = in.readLine() )
                {
                if ( line.trim().length() > 0 )
                    {
                    last = line.trim();
                    }
                }
            }
        catch ( IOException e )
            {
            return false;
            }
        int delim = last.indexOf( ":" );
        if ( delim <= 0 )
            {
            return false;
            }
        File target = new File( last.substring( delim + 1 ) ).getAbsoluteFile();
        String root = escapeFileName( serverRoot.getAbsoluteFile() ) + "/";
        return target.exists() && !escapeFileName( target ).startsWith( root );
        }

    /** True when the running Java's version is lower than minimum, compared number by number. */
    public static boolean isJRETooOld( String minimum )
        {
        String[] have = System.getProperty( "java.version" ).split( "[._+-]" );
        String[] need = minimum.split( "[._+-]" );
        for ( int i = 0; i < need.length; i++ )
            {
            int h = i < have.length ? number( have[i] ) : 0;
            int n = number( need[i] );
            if ( h != n )
                {
                return h < n;
                }
            }
        return false;
        }

    private static int number( String s )
        {
        int end = 0;
        while ( end < s.length() && Character.isDigit( s.charAt( end ) ) )
            {
            end++;
            }
        return end == 0 ? 0 : Integer.parseInt( s.substring( 0, end ) );
        }

    public static File appendPath( File base, String[] subPath )
        {
        File f = base;
        if ( subPath != null )
            {
            for ( int i = 0; i < subPath.length; i++ )
                {
                f = new File( f, subPath[i] );
                }
            }
        return f;
        }

    /** The bytes of all files under dir; 0 when it does not exist. */
    public static long dirSize( File dir )
        {
        long size = 0;
        File[] list = dir.listFiles();
        if ( list == null )
            {
            return dir.length();
            }
        for ( int i = 0; i < list.length; i++ )
            {
            size += dirSize( list[i] );
            }
        return size;
        }

    /** Deletes dir and everything under it. */
    public static void directoryDelete( File dir, WizardState state )
        {
        File[] list = dir.listFiles();
        if ( list != null )
            {
            for ( int i = 0; i < list.length; i++ )
                {
                directoryDelete( list[i], state );
                }
            }
        if ( dir.exists() && !dir.delete() )
            {
            writeLog( "Could not delete " + dir.getAbsolutePath(), state );
            }
        }

    /** Copies src and everything under it to dst; a missing src copies nothing. */
    public static void directoryCopy( File src, File dst, WizardState state )
        {
        File[] list = src.listFiles();
        try
            {
            if ( list == null )
                {
                if ( src.exists() )
                    {
                    Files.copy( src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES );
                    }
                return;
                }
            dst.mkdirs();
            for ( int i = 0; i < list.length; i++ )
                {
                directoryCopy( list[i], new File( dst, list[i].getName() ), state );
                }
            }
        catch ( IOException e )
            {
            logStackTrace( state, state.getLogService(), e );
            }
        }

    /** The path with forward slashes, as Tcl and the path comparisons want it. */
    public static String escapeFileName( String name )
        {
        return name == null ? null : name.replace( '\\', '/' );
        }

    public static String escapeFileName( File f )
        {
        return escapeFileName( f.getAbsolutePath() );
        }

    /** The class name of a .class file: its file name without the extension. */
    public static String className( File classFile )
        {
        String name = classFile.getName();
        int dot = name.lastIndexOf( '.' );
        return dot > 0 ? name.substring( 0, dot ) : name;
        }

    public static String cmd( String name )
        {
        return IsWindows() ? name + ".exe" : name;
        }

    /** The java program of the running JVM. */
    public static File java()
        {
        return appendPath( new File( System.getProperty( "java.home" ) ), new String[] { "bin", cmd( "java" ) } );
        }

    /** Registers the uninstall command of the product with Windows. */
    public static void setUninstallCmd( String name, String cmd, WizardState state )
        {
        String key = "HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + name;
        CommandWidget cw = new CommandWidget( new File( cmd( "reg" ) ) );
        cw.addParm( "add" );
        cw.addParm( key );
        cw.addParm( "/v" );
        cw.addParm( "UninstallString" );
        cw.addParm( "/d" );
        cw.addParm( cmd );
        cw.addParm( "/f" );
        exec( state, state.getLogService(), System.out, cw );
        }

    public static String getLocalHostname()
        {
        try
            {
            return InetAddress.getLocalHost().getCanonicalHostName();
            }
        catch ( IOException e )
            {
            return "localhost";
            }
        }

    /** Asks on the console; an empty answer gives the default. The password flag hides the default. */
    public static String queryValue( String prompt, String defaultValue, boolean password )
        {
        String shown = ( password && defaultValue.length() > 0 ) ? "********" : defaultValue;
        String answer = wbResource.TTYQueryValue( prompt + " [" + shown + "]:" );
        return answer.trim().length() == 0 ? defaultValue : answer;
        }

    public static wbServerObject getServerObject()
        {
        return new wbServerObject();
        }
    }
