/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import com.sun.wizards.awt.HeaderPanel;
import com.sun.wizards.event.WizardComponentEvent;
import com.sun.wizards.event.WizardComponentListener;
import com.sun.wizards.event.WizardStateEvent;
import com.sun.wizards.event.WizardStateListener;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the panels and tasks given to it in order, on the console or in an AWT frame. A panel that
 * skip() passes over is not shown; Next moves on only when isDisplayComplete() agrees, and Back
 * returns to the last panel shown. run() returns the exit code: 0 after an install, 72 after an
 * uninstall, CANCELLED or FATAL otherwise; the WizardStateListeners are told of it.
 */
public class WizardTreeManager {
    public static final int FATAL = 1;
    public static final int CANCELLED = 2;

    /** Thrown to leave the wizard with an exit code. */
    public static class Exit extends RuntimeException {
        final int code;

        public Exit(int code) { this.code = code; }
    }

    private static final String NEXT = "next", BACK = "back", CANCEL = "cancel";
    private final WizardState state;
    private final boolean gui;
    private final List<Object> items = new ArrayList<Object>();
    private final List<WizardStateListener> stateListeners = new ArrayList<WizardStateListener>();
    private final LinkedBlockingQueue<String> actions = new LinkedBlockingQueue<String>();
    private Frame frame;
    private HeaderPanel header;
    private Button back, next;

    public WizardTreeManager(WizardState state, boolean gui) {
        this.state = state;
        this.gui = gui;
        if (gui) {
            frame = new Frame();
            header = new HeaderPanel();
            back = button("< Back", BACK);
            next = button("Next >", NEXT);
            Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(back);
            buttons.add(next);
            buttons.add(button("Cancel", CANCEL));
            frame.add(header, BorderLayout.NORTH);
            frame.add(buttons, BorderLayout.SOUTH);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { actions.add(CANCEL); }
            });
            frame.setSize(640, 420);
            frame.setVisible(true);
        }
    }

    private Button button(String label, final String action) {
        Button b = new Button(label);
        b.addActionListener(e -> actions.add(action));
        return b;
    }

    public void add(WizardComponent panel) {
        panel.attach(this);
        items.add(panel);
    }

    public void add(Task task) {
        task.setWizardState(state);
        items.add(task);
    }

    public void addWizardStateListener(WizardStateListener l) { stateListeners.add(l); }

    public WizardState getWizardState() { return state; }

    public boolean hasGUI() { return gui; }

    public boolean hasConsole() { return !gui; }

    public Frame getWizardFrame() { return frame; }

    public HeaderPanel getHeaderPanel() { return header; }

    public void setButtonEnabled(String name, boolean enabled) {
        if (gui) {
            (BACK.equals(name) ? back : next).setEnabled(enabled);
        }
    }

    public void backButtonPressed() { actions.add(BACK); }

    public void nextButtonPressed() { actions.add(NEXT); }

    /** Runs the wizard to its end and returns its exit code, after telling the state listeners. */
    public int run() {
        int code;
        try {
            Stack<Integer> shown = new Stack<Integer>();
            int i = 0;
            while (i < items.size()) {
                Object item = items.get(i);
                if (item instanceof Task) {
                    ((Task) item).perform();
                    i++;
                } else if (((WizardComponent) item).skip()) {
                    i++;
                } else if (display((WizardComponent) item, !shown.contains(i))) {
                    shown.push(i++);
                } else if (!shown.isEmpty()) {
                    i = shown.pop();
                }
            }
            code = "Uninstall".equals(state.getPurpose()) ? 72 : 0;
        } catch (Exit e) {
            code = e.code;
        }
        WizardStateEvent event = new WizardStateEvent(state);
        for (WizardStateListener l : stateListeners) {
            l.wizardIsExiting(code, event);
        }
        if (frame != null) {
            frame.dispose();
        }
        return code;
    }

    /** Shows one panel until Next is accepted (true) or Back is pressed (false). */
    private boolean display(WizardComponent p, boolean first) {
        WizardComponentEvent evt = new WizardComponentEvent(p);
        for (WizardComponentListener l : p.listeners) {
            if (first) {
                l.componentInitializing(evt);
            } else {
                l.componentDisplaying(evt);
            }
        }
        actions.clear();
        if (gui) {
            p.removeAll();
            p.createUI();
            frame.add(p, BorderLayout.CENTER);
            frame.validate();
        }
        p.beginDisplay();
        for (WizardComponentListener l : p.listeners) {
            l.componentShowing(evt);
        }
        while (true) {
            String action;
            if (gui) {
                try {
                    action = actions.take();
                } catch (InterruptedException e) {
                    action = CANCEL;
                }
            } else {
                for (WizardComponentListener l : p.listeners) {
                    l.componentConsoleInteracting(evt);
                }
                p.consoleInteraction();
                action = actions.contains(BACK) ? BACK : NEXT;
                actions.clear();
            }
            if (!NEXT.equals(action)) {
                p.abortDisplay();
                for (WizardComponentListener l : p.listeners) {
                    l.componentAborting(evt);
                }
                if (CANCEL.equals(action)) {
                    throw new Exit(CANCELLED);
                }
                if (gui) {
                    frame.remove(p);
                }
                return false;
            }
            boolean valid = true;
            for (WizardComponentListener l : p.listeners) {
                valid &= l.componentValidating(evt);
            }
            if (valid && p.isDisplayComplete()) {
                for (WizardComponentListener l : p.listeners) {
                    l.componentFinishing(evt);
                }
                if (gui) {
                    frame.remove(p);
                }
                return true;
            }
        }
    }
}
