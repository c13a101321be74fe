/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import com.sun.wizards.services.LogService;
import java.util.HashMap;
import java.util.Map;

/** Key/value store of the wizard's data; the purpose "Uninstall" marks an uninstall run. */
public class WizardState {
    private final Map<String, Object> data = new HashMap<String, Object>();
    private final String purpose;
    private final LogService log;

    public WizardState(String purpose, LogService log) {
        this.purpose = purpose;
        this.log = log;
    }

    public Object getData(String key) { return data.get(key); }

    public void setData(String key, Object value) { data.put(key, value); }

    public String getPurpose() { return purpose; }

    public LogService getLogService() { return log; }
}
