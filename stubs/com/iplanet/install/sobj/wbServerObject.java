/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.sobj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Access to the local system: commands, services and system values. */
public class wbServerObject {
    /** Value 6 of getSystemInfo: the name of the user running the wizard. */
    public static final int USER_NAME = 6;

    /**
     * Runs the command (split at blanks) and returns its exit code; its trimmed output goes into
     * output when given. A command that cannot start returns -1.
     */
    public int executeRuntimeCommand(String command, String[] env, StringBuffer output) {
        try {
            Process p = Runtime.getRuntime().exec(command.trim().split("\\s+"), env);
            p.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            in.transferTo(out);
            int rc = p.waitFor();
            if (output != null) {
                output.append(out.toString().trim());
            }
            return rc;
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    /** True when something answers on the port of the host. */
    public boolean verifyService(String host, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 2000);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    public String getSystemInfo(int what) {
        return what == USER_NAME ? System.getProperty("user.name") : "";
    }
}
