/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.services;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Writes each log line to a log file when one is named, and to standard error when asked. */
public class LogService {
    private final PrintWriter file;
    private final boolean toStderr;

    public LogService(String fileName, boolean toStderr) throws IOException {
        this.file = fileName == null ? null : new PrintWriter(new FileWriter(fileName, true), true);
        this.toStderr = toStderr;
    }

    public synchronized void log(String line) {
        if (file != null) {
            file.println(line);
        }
        if (toStderr) {
            System.err.println(line);
        }
    }
}
