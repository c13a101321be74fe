/*
 * Starts the setup wizard: builds the product tree of the three install leaves, adds the panels
 * in the order an install (or, with -uninstall, an uninstall) needs them, and runs them in an AWT
 * window, or on the console with -console. The exit code is the wizard's.
 */
package com.sun.dps.setup;

import com.iplanet.install.util.wbResource;
import com.sun.dps.setup.panels.*;
import com.sun.install.products.InstallLeaf;
import com.sun.install.products.Product;
import com.sun.install.tasks.ProductTask;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import com.sun.wizards.services.LogService;
import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Setup
    {
    public static void main( String[] args ) throws Exception
        {
        // The panels build their AWT fields in console mode too, where no display is needed.
        System.setProperty( "java.awt.headless", "false" );
        System.exit( create( args ).run() );
        }

    /**
     * Builds the wizard for the flags -console and -uninstall; the log goes to the file named by
     * the wizard.logfile property (dps_setup.log in the temporary directory by default).
     */
    public static WizardTreeManager create( String[] args ) throws Exception
        {
        List<String> flags = Arrays.asList( args );
        boolean uninstall = flags.contains( "-uninstall" );
        String logFile = System.getProperty( "wizard.logfile",
            new File( System.getProperty( "java.io.tmpdir" ), "dps_setup.log" ).getPath() );
        WizardState state = new WizardState( uninstall ? "Uninstall" : "Install", new LogService( logFile, false ) );
        state.setData( "SDK.theResourceBundleKeyName", wbResource.BUNDLE );
        state.setData( "currentInstallDirectory", System.getProperty( "user.home" ) + File.separator + "dps" );
        Product product = new Product();
        InstallLeaf[] leaves = { new ServerInstallLeaf(), new InstanceInstallLeaf(), new ConfiguratorInstallLeaf() };
        String[] names = { Juncture.SERVER_COMPONENT, Juncture.INSTANCE_COMPONENT, Juncture.CONFIGURATOR_COMPONENT };
        for ( int i = 0; i < leaves.length; i++ )
            {
            leaves[i].setUniqueName( names[i] );
            product.addComponent( leaves[i] );
            }
        state.setData( "productTree", product );
        WizardTreeManager manager = new WizardTreeManager( state, !flags.contains( "-console" ) );
        manager.add( new InitializationTask() );
        manager.add( new DpsUserBlockJavaTooOld( state, "DpsUserBlockJavaTooOld" ) );
        manager.add( new DpsUserBlockUserPermissions( state, "DpsUserBlockUserPermissions" ) );
        manager.add( new DpsUserWarnNotGod( state, "DpsUserWarnNotGod" ) );
        manager.add( new DpsInstallType( state, "DpsInstallType" ) );
        manager.add( new GenericInputPanel( state, "DpsInstallDirectory" ) );
        manager.add( new DpsUserBlocknonCIDOwner( state, "DpsUserBlocknonCIDOwner" ) );
        manager.add( new DpsUserBlockFoundAdminServer( state, "DpsUserBlockFoundAdminServer" ) );
        DpsComponentPanel components = new DpsComponentPanel( state, "DpsComponentPanel" );
        components.addWizardComponentListener( new DpsComponentListener() );
        manager.add( components );
        manager.add( new DpsUserBlockDiskSpaceProblem( state, "DpsUserBlockDiskSpaceProblem" ) );
        manager.add( new DpsUserWarnPrivateJRE( state, "DpsUserWarnPrivateJRE" ) );
        manager.add( new DpsFetchAdminServerConfig( state, "DpsFetchAdminServerConfig" ) );
        if ( uninstall )
            {
            manager.add( new DpsCDSAdministrator( state, "DpsCDSAdministrator" ) );
            }
        else
            {
            manager.add( new QualifiedNamePanel( state, "QualifiedNamePanel" ) );
            manager.add( new DpsCDSLocation( state, "DpsCDSLocation" ) );
            manager.add( new DpsCDSAdministrator( state, "DpsCDSAdministrator" ) );
            manager.add( new DpsAdminDomain( state, "DpsAdminDomain" ) );
            manager.add( new DpsAdminSolicitPort( state, "DpsAdminSolicitPort" ) );
            manager.add( new DpsSolicitPort( state, "DpsSolicitPort" ) );
            manager.add( new DpsAdminServerUserGroup( state, "DpsAdminServerUserGroup" ) );
            manager.add( new DpsInstanceName( state, "DpsInstanceName" ) );
            manager.add( new PreexistingInstance( state, "PreexistingInstance" ) );
            manager.add( new DpsStopGap( state, "DpsStopGap" ) );
            }
        manager.add( new ProductTask( product ) );
        manager.addWizardStateListener( new DpsWizardStateListener() );
        return manager;
        }
    }
