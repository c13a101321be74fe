/*
 * Declares the server component's install leaf and reports how much disk space it needs under the
 * install directory. The estimate is larger when the admin server is not yet installed.
 */
package com.sun.dps.setup;

import com.sun.dps.Util;
import com.sun.wizards.core.WizardState;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class ServerInstallLeaf extends InstallLeaf {
    public ServerInstallLeaf() {
        super("DpsSvr", 5050);
    }

    public void addRuntimeResources(Vector allResources) {
        allResources.addElement(new String[] { null, 
          "com.sun.dps.setup.ServerInstallLeaf" });
        super.addRuntimeResources(allResources);
    }

    /**
     * The estimate starts from a fixed base when the admin server must be installed. It adds the
     * size of setup_data/admin_server/setup_data under user.dir when that directory is not
     * writable; otherwise a smaller fixed base is used. The single entry is keyed by
     * currentInstallDirectory, which must be non-null for Hashtable.put.
     */
    public Hashtable destinationTable(WizardState state) {
        Hashtable rc = new Hashtable();
        long size;

        // Estimate how much space this would use.

        if (Juncture.mustInstallAdminServer(state)) {
            size = 192025600L;

            File statpath = Util.appendPath(new File(System.getProperty("user.dir")), 
                    new String[] { "setup_data", "admin_server", "setup_data" });

            if (!statpath.canWrite()) {
                size += Util.dirSize(statpath);
            }
        }
        else {
            size = 204800L;
        }

        rc.put(state.getData("currentInstallDirectory"), 
            new Long(size));

        return rc;
    }
}
