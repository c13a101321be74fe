/*
 * Runs as a thread that advances install progress in whole-percent steps over a fixed number of
 * timed steps, reporting either to the product's ProductTask or to a JProgressBar. The
 * constructors prepare the starting fraction, per-step portion and step interval through init. run
 * then steps until all steps are done. While it runs, egress lets another thread stretch the
 * remaining steps over a given time and blocks for that time. Fields touched by both threads are
 * read and written under _lock.
 */
package com.sun.dps.setup;

import com.sun.install.products.Product;
import com.sun.install.tasks.ProductTask;
import com.sun.wizards.core.WizardState;

import java.util.Vector;

import javax.swing.JProgressBar;

public class MakeProgressLookBusy extends Thread {
    final JProgressBar _bar;

    double _current;
    long _interval;
    String _lock;
    double _portion;
    long _step;
    long _steps;
    final ProductTask _task;

    /**
     * install.subtotal and install.total must hold decimal strings, or Integer.valueOf throws.
     * This instance starts from subtotal/total and advances install.subtotal by n, so the next
     * instance starts where this one ends.
     */
    public MakeProgressLookBusy(int n, long dt, WizardState state) {
        int subtotal = Integer.valueOf((String) state.getData("install.subtotal")).intValue();
        int total = Integer.valueOf((String) state.getData("install.total")).intValue();
        Product product = (Product) state.getData("productTree");

        _task = (ProductTask) product.getTask();
        _bar = null;
        init(n, dt, subtotal, total);

        state.setData("install.subtotal", String.valueOf(subtotal + n));
    }

    /**
     * Uses 1000 steps on a scale of 1000 starting at 0, so each step adds 0.001 and ten steps make
     * one percent on the bar.
     */
    public MakeProgressLookBusy(long dt, JProgressBar bar) {
        int maxValue = 1000;
        int subtotal = 0;

        _task = null;
        _bar = bar;
        init(maxValue, dt, subtotal, maxValue);
    }

    public void addRuntimeResources(Vector allResources) {
        allResources.addElement(new String[] { null, 
          "com.sun.dps.setup.MakeProgressLookBusy" });
        allResources.addElement(new String[] { null, 
          "com.sun.install.products.InstallConstants" });
        allResources.addElement(new String[] { null, 
          "com.sun.install.products.Product" });
        allResources.addElement(new String[] { null, 
          "com.sun.install.tasks.ProductTask" });
        allResources.addElement(new String[] { null, 
          "com.sun.wizards.core.WizardState" });
    }

    /**
     * Times under 750 ms are raised to 751, so the interval computed below is never negative.
     */
    public void egress(long timeAllotted) {

        //
        // Make sure the allotted time is not silly:
        //

        if (timeAllotted < 750L) {
            timeAllotted = 751L;
        }

        synchronized (_lock) {

            //
            // Adjust the interval to fill the allotted time while the thread
            // is running.
            //
            // Subtract 750 to ensure the bar is nearly full when we finish
            // the last step; 
            // Otherwise when the next component posts the bar will jump.
            // Avoid an exception by making sure we do not divide by zero
            //

            long stepsLeft = _steps - _step;

            if (stepsLeft > 0L) {
                // Example: with 10 steps left and 2750 ms allotted, each remaining step waits 200
                // ms, ending about 750 ms before egress returns.
                _interval = (timeAllotted - 750L) / stepsLeft;
            }
            else {
                _interval = 1L;
            }
        }

        //
        // Now sleep for the requested time:
        //

        try {
            Thread.sleep(timeAllotted);
        }
        catch (InterruptedException e) {}
    }

    /**
     * Example: with n=50, dt=5000, subtotal=100 and total=400, progress starts at 0.25, and each
     * step adds 0.0025 every 100 ms. An n below 1 becomes 1, and total is raised to at least n, so
     * the bar cannot pass 100%.
     */
    public void init(int n, long dt, int subtotal, int total) {
        _lock = "";
        _step = 0L;

        if (n < 1) {
            n = 1;
        }

        _steps = n;

        if (total < n) {
            total = n;
        }

        _current = (double) subtotal / total;
        _interval = dt / n;
        _portion = 1.0D / total;
    }

    /**
     * Moves the starting fraction into a local and resets _current to 0, so _current then counts
     * the hundredths already reported. The first step therefore reports the starting percentage
     * too: a start of 0.25 plus 0.0025 counts about 25 hundredths.
     */
    public void run() {
        long millisecs = 1L;
        int percent = 0;
        double progress;

        synchronized (_lock) {
            progress = _current;
            _current = 0.0D;
        }

        boolean more;

        do {
            try {
                sleep(millisecs);
            }
            catch (InterruptedException exception) {}

            int update = 0;

            synchronized (_lock) {
                progress += _portion;

                // Count whole percent steps reached since the last update.
                while (progress - _current > 0.01D) {
                    _current += 0.01D;
                    update++;
                }

                _step += 1L;
                more = _step < _steps;
                // Reading _interval on each step lets a change made by egress take effect on the
                // next sleep.
                millisecs = _interval;
            }

            if (update > 0) {
                percent += update;

                if (_task == null) {
                    _bar.setValue(percent);
                }
                else {
                    _task.updateProgress(percent);
                }
            }
        } 
        while (more);
    }
}
