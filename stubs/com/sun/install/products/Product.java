/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.products;

import com.sun.wizards.core.Task;

/** The root of the product tree, with the task that installs it. */
public class Product extends InstallNode {
    private Task task;

    public Task getTask() { return task; }

    public void setTask(Task task) { this.task = task; }
}
