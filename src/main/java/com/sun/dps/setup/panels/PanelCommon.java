/*
 * Serves as the base for the setup wizard's panels and adds four groups of helpers. Back and next
 * are re-enabled whenever display begins or aborts. The Die family handles fatal states: a
 * graphical install disables next, and a console install exits. Thin wrappers pass the wizard
 * state to Juncture's selection queries and run commands through the server object. The verify
 * methods report each failure through OneButtonModal, using resource keys built from prefixes, and
 * return a boolean. They compose: the service checks call verifyHostPort, which calls verifyHost
 * and then verifyPort, and the string overloads first parse the port through verifyInteger.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.panels.common.SetupSDKPanelBase;
import com.iplanet.install.sobj.wbServerObject;
import com.iplanet.install.util.wbResource;
import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class PanelCommon extends com.iplanet.install.panels.common.SetupSDKPanelBase {
    public PanelCommon() {
        super();
    }

    public PanelCommon(WizardState wizardState, String panelId) {
        super(wizardState, panelId);
    }

    public PanelCommon(String panelId, Route route, WizardTreeManager manager) {
        super(panelId, route, manager);
    }

    public void abortDisplay() {
        super.abortDisplay();
        // Re-enables both buttons after the parent's handling, undoing a next button that Die left
        // disabled.
        getTreeManager().setButtonEnabled("back", true);
        getTreeManager().setButtonEnabled("next", true);
    }

    public void addRuntimeResources(Vector appendVector) {
        appendVector.addElement(new String[]{null, "com.sun.dps.setup.panels.PanelCommon"});
        appendVector.addElement(new String[]{null, com.sun.dps.setup.Config.class.getName()});
        appendVector.addElement(new String[]{null, com.sun.dps.setup.Juncture.class.getName()});
        appendVector.addElement(new String[]{null, com.sun.dps.streamRedirect.class.getName()});
        appendVector.addElement(new String[]{null, com.sun.dps.Util.class.getName()});
        super.addRuntimeResources(appendVector);
    }

    public void beginDisplay() {
        super.beginDisplay();
        // Each display starts with back and next enabled, so a panel whose earlier Die disabled
        // next can be navigated again once shown.
        getTreeManager().setButtonEnabled("back", true);
        getTreeManager().setButtonEnabled("next", true);
    }

    //
    // Die methods.
    //
    public void Die() {
        // The overloads chain as Die() to Die(true) to Die(true, "DpsForcedExit") to Die(String),
        // so this call always reaches the fatal path.
        Die(true);
    }

    public void Die(boolean condition) {
        String exitMsg = "DpsForcedExit";
        Die(condition, exitMsg);
    }

    public void Die(boolean condition, String exitMsg) {
        if (condition == true) {
            Die(exitMsg);
        } else {
            // A false condition only writes a trace line naming the message, and the install
            // carries on.
            Util.traceLog(exitMsg + " not marked for death.", getWizardState());
        }
    }

    public void Die(String exitMsg) {
        Util.writeLog("Fatal state identified: " + exitMsg, getWizardState());
        setData("exitMsg", exitMsg);

        // A graphical install stays open with next disabled so the user cannot advance; a console
        // install exits through exit_fatal.
        if (isGUIInstall()) {
            getTreeManager().setButtonEnabled("next", false);
        } else {
            exit_fatal();
        }
    }

    public void DieIfBadStatus() {
        String exitMsg = "DpsBadStatusForcedExit";
        DieIfBadStatus(exitMsg);
    }

    public void DieIfBadStatus(String exitMsg) {
        // Dies with the given message when Util.IsBadStatus reports a bad status for the wizard
        // state; otherwise it only traces.
        Die(Util.IsBadStatus(getWizardState()), exitMsg);
    }

    public void DieIfSilent() {
        DieIfSilent(true);
    }

    public void DieIfSilent(boolean condition) {
        String exitMsg = "DpsSilentForcedExit";
        DieIfSilent(condition, exitMsg);
    }

    public void DieIfSilent(boolean condition, String exitMsg) {
        // Both must hold: a true condition and a silent install according to Juncture. Interactive
        // runs only trace, which leaves the panel open for the user to correct the input.
        Die((condition == true) && Juncture.IsSilent(getTreeManager()), exitMsg);
    }

    public void DieIfSilent(String exitMsg) {
        boolean condition = true;

        DieIfSilent(condition, exitMsg);
    }

    //
    // Wrapper methods.
    //
    public int executeRuntimeCommand(String command, StringBuffer outputBuffer) {
        // Passes null as the middle argument and returns the command's exit value; the verifiers
        // treat only 0 as success. outputBuffer may be null when the output is not read, as in
        // verifyGroup and verifyUser.
        return wso().executeRuntimeCommand(command, null, outputBuffer);
    }

    public boolean IsConfiguratorSelected() {
        return Juncture.IsConfiguratorSelected(getWizardState());
    }

    public boolean IsConfiguratorNotSelected() {
        return Juncture.IsConfiguratorNotSelected(getWizardState());
    }

    public boolean IsInstanceSelected() {
        return Juncture.IsInstanceSelected(getWizardState());
    }

    public boolean IsInstanceNotSelected() {
        return Juncture.IsInstanceNotSelected(getWizardState());
    }

    public boolean IsServerSelected() {
        return Juncture.IsServerSelected(getWizardState());
    }

    public boolean IsServerNotSelected() {
        return Juncture.IsServerNotSelected(getWizardState());
    }

    public String getDesc() {
        // The key joins name and purpose, giving for example "Name-Purpose-Desc".
        return wbResource.getString(getName() + "-" + getPurpose() + "-Desc");
    }

    public String getGroup() {
        StringBuffer sb = new StringBuffer();
        String groupList = "";
        String prefix = "";

        // On Linux the command runs from /usr/bin, elsewhere from /bin; the same choice repeats in
        // each verifier.
        if (Util.IsLinux()) {
            prefix = "/usr";
        }

        executeRuntimeCommand(prefix + "/bin/groups", sb);
        // The appended space means indexOf always finds a space, so the result is the first word
        // of the output: "staff wheel" gives "staff", and empty output gives "".
        sb.append(' ');
        groupList = sb.toString();

        return groupList.substring(0, groupList.indexOf(" "));
    }

    public String getUser() {
        return wso().getSystemInfo(6);
    }

    public boolean skip() {
        boolean condition = super.skip();

        // initializeRuntime runs on every call, after the parent's skip and whether or not the
        // panel ends up skipped.
        initializeRuntime();

        if (!condition) {
            // A panel the parent would show is still skipped once the wizard state carries a bad
            // status.
            condition = Util.IsBadStatus(getWizardState());
        }
        return condition;
    }

    public boolean verifyGroup(String group) {
        int exitValue;
        String prefix = "";
        // A blank or whitespace-only name fails here with its own dialog, and no command runs.
        boolean validGroup = verifyNonBlank(group, "DpsPanelCommonVerifyGroup");

        if (validGroup) {
            if (Util.IsLinux()) {
                prefix = "/usr";
            }

            exitValue = executeRuntimeCommand(prefix + "/bin/getent group " + group, null);
            // getent exits 0 only when the group is found; any other exit value counts as an
            // unknown group.
            validGroup = (exitValue == 0);

            if (!validGroup) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyGroup-Error-UnknownGroup");
            }
        }
        return validGroup;
    }

    public boolean verifyHost(String host) {
        boolean validHost = verifyNonBlank(host, "DpsPanelCommonVerifyHost");
        char c;

        if (validHost) {
            c = host.charAt(0);
            // Only the first character is checked: "host1" passes, while "9host" shows the
            // alphabetic error.
            validHost = (c >= 'A') && (c <= 'Z');
            if (!validHost) {
                validHost = (c >= 'a') && (c <= 'z');
                if (!validHost) {
                    OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyHost-Error-HostnameMustBeAlphabetic");
                }
            }
        }
        return validHost;
    }

    public boolean verifyHostPort(String host, int port) {
        // Short-circuits: when the host fails, the port is not checked and its dialog is not
        // shown.
        return verifyHost(host) && verifyPort(port);
    }

    public int verifyInteger(String number, String resourcePrefix) throws Exception {
        try {
            // "8080" returns 8080, while "80x", "" or null throws NumberFormatException.
            return Integer.parseInt(number);
        } catch (Exception e) {
            OneButtonModal.Ask(isGUIInstall(), getTreeManager(), resourcePrefix + "-Error-NotAnInteger");
            // The exception is rethrown after the dialog so the caller stops. The string overloads
            // of verifyService and verifyNotService turn it into false.
            throw e;
        }
    }

    public boolean verifyNonBlank(String s, String resourcePrefix) {
        boolean nonEmpty = s.trim().length() > 0;

        if (nonEmpty == false) {
            OneButtonModal.Ask(isGUIInstall(), getTreeManager(), resourcePrefix + "-DpsPanelCommonVerifyNonBlank-Error-MustNotBeBlank");
        }
        return nonEmpty;
    }

    public boolean verifyNotService(String host, int port, String resourcePrefix) {
        boolean validHostPort = verifyHostPort(host, port);

        if (validHostPort) {
            // verifyService returning true means something already answers on this host and port,
            // so success here is its inverse.
            validHostPort = !(wso().verifyService(host, port));
            if (!validHostPort) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), resourcePrefix + "-DpsPanelCommonVerifyNotService-Error-AlreadyInUse");
            }
        }
        return validHostPort;
    }

    public boolean verifyNotService(String host, String port, String resourcePrefix) {
        boolean validHostPort;

        try {
            validHostPort = this.verifyNotService(host, this.verifyPort(port), resourcePrefix);
        } catch (Exception e) {
            validHostPort = false;
        }
        return validHostPort;
    }

    public boolean verifyPort(int port) {
        // There are three failure cases: 0 gives PortEqualToZero, -1 gives PortLessThanZero and
        // 70000 gives PortTooLarge. Values 1 through 65535 pass without a dialog.
        boolean validPort = (port > 0);

        if (validPort) {
            validPort = (port <= 65535);
            if (!validPort) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyPort-Error-PortTooLarge");
            }
        } else {
            if (port == 0) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyPort-Error-PortEqualToZero");
            } else {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyPort-Error-PortLessThanZero");
            }
        }
        return validPort;
    }

    public int verifyPort(String port) throws Exception {
        String resourcePrefix = "DpsPanelCommonVerifyPort";
        int validPort;

        try {
            // Only parses, with no range check; verifyHostPort checks the range later. A parse
            // failure reports under "DpsPanelCommonVerifyPort-Error-NotAnInteger".
            validPort = this.verifyInteger(port, resourcePrefix);
        } catch (Exception e) {
            throw e;
        }
        return validPort;
    }

    public boolean verifyService(String host, int port, String resourcePrefix) {
        boolean validHostPort = verifyHostPort(host, port);

        if (validHostPort) {

            // Succeeds only when something answers on the host and port; otherwise the NoAnswer
            // dialog is shown.
            validHostPort = wso().verifyService(host, port);

            if (!validHostPort) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), resourcePrefix + "-DpsPanelCommonVerifyService-Error-NoAnswer");
            }
        }
        return validHostPort;
    }

    public boolean verifyService(String host, String port, String resourcePrefix) {
        boolean validHostPort;

        try {
            validHostPort = this.verifyService(host, this.verifyPort(port), resourcePrefix);
        } catch (Exception e) {
            validHostPort = false;
        }
        return validHostPort;
    }

    public boolean verifyUser(String user) {
        String prefix = "";
        int exitValue;
        boolean validUser = verifyNonBlank(user, "DpsPanelCommonVerifyUser");

        if (validUser) {
            if (Util.IsLinux()) {
                prefix = "/usr";
            }
            // id exits 0 only for a known user.
            exitValue = executeRuntimeCommand(prefix + "/bin/id " + user, null);
            validUser = (exitValue == 0);
            if (!validUser) {
                OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyUser-Error-UnknownUser");
            }
        }
        return validUser;
    }

    public boolean verifyUserGroup(String user, String group) {
        StringBuffer sb;
        boolean rc;

        // Leave on false as soon as any check fails.
        rc = verifyUser(user);
        if (rc == true) {
            // The group's existence is checked before the membership test, so an unknown group
            // gets its own message.
            rc = verifyGroup(group);
            if (rc == true) {
                sb = new StringBuffer();
                String prefix = "";

                if (Util.IsLinux()) {
                    prefix = "/usr";
                }
                int exitValue = executeRuntimeCommand(prefix + "/bin/groups " + user, sb);

                // A nonzero exit from groups fails without any dialog.
                rc = (exitValue == 0);
                if (rc) {
                    sb.append(' ');
                    String groupString = sb.toString();

                    int colonIndex = groupString.indexOf(": ");
                    if (colonIndex >= 0) {
                        // Drops any "name : " label ahead of the list. For example, "alice : staff
                        // wheel" becomes "staff wheel ", and then " staff wheel " contains " staff
                        // " but not " sta ".
                        groupString = groupString.substring(colonIndex + 2);
                    }
                    // Match whole group names only, not suffixes of longer names.
                    rc = ((" " + groupString).indexOf(" " + group + " ") >= 0);
                    if (!rc) {
                        OneButtonModal.Ask(isGUIInstall(), getTreeManager(), "DpsPanelCommonVerifyUserGroup-Error-UserNotInGroup");
                    }
                }
            }
        }
        return rc;
    }

    public wbServerObject wso() {
        // Each call fetches the server object through Util.getServerObject; this class keeps no
        // reference to it.
        return Util.getServerObject();
    }
}
