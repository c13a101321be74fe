/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Console of the wizard: text goes to standard output and answers come from standard input.
 * The answer "<" goes back, "!" cancels, and the end of the input cancels too.
 */
public class TTYDisplay {
    public static String backOption = "<";
    public static String cancelOption = "!";
    private static BufferedReader in;

    public static void showNewline() { System.out.println(); }

    public static void showText(String text) { System.out.println(text); }

    public static void setNavEnabled(boolean enabled) {
    }

    /** Shows the prompt and returns the answer line. */
    public static synchronized String query(String prompt) {
        System.out.print(prompt + " ");
        System.out.flush();
        String line;
        try {
            if (in == null) {
                in = new BufferedReader(new InputStreamReader(System.in));
            }
            line = in.readLine();
        } catch (IOException e) {
            line = null;
        }
        if (line == null || line.trim().equals(cancelOption)) {
            throw new WizardTreeManager.Exit(WizardTreeManager.CANCELLED);
        }
        System.out.println();
        return line;
    }
}
