/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.tasks;

import com.sun.install.products.InstallComponent;
import com.sun.install.products.InstallLeaf;
import com.sun.install.products.InstallNode;
import com.sun.install.products.Product;
import com.sun.wizards.core.Task;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.services.LogService;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Installs the selected leaves of a product. An install first copies the product's files (the
 * directory named by the wizard.payload property, default stubs/payload) into
 * currentInstallDirectory; an uninstall runs the leaves in reverse order and then removes those
 * files again.
 */
public class ProductTask extends Task {
    private final Product product;

    public ProductTask(Product product) {
        this.product = product;
        product.setTask(this);
    }

    public void perform() {
        WizardState state = getWizardState();
        LogService log = state.getLogService();
        boolean uninstall = "Uninstall".equals(state.getPurpose());
        List<InstallLeaf> leaves = new ArrayList<InstallLeaf>();
        collect(product, (Vector) state.getData("selectedComponents"), leaves);
        Path payload = new File(System.getProperty("wizard.payload", "stubs/payload")).toPath();
        Path root = new File((String) state.getData("currentInstallDirectory")).toPath();
        int total = 0;
        for (InstallLeaf leaf : leaves) {
            total += uninstall ? leaf.countUninstallable() : leaf.countInstallable();
        }
        state.setData("install.total", String.valueOf(total));
        state.setData("install.subtotal", "0");
        try {
            if (uninstall) {
                Collections.reverse(leaves);
            } else {
                copy(payload, root);
            }
            for (InstallLeaf leaf : leaves) {
                leaf.setWizardState(state);
                boolean ok = uninstall ? leaf.uninstall(state) : leaf.install(state);
                log.log((uninstall ? "Uninstall of " : "Install of ") + leaf.getUniqueName()
                        + (ok ? " succeeded" : " failed"));
            }
            if (uninstall) {
                remove(payload, root);
            }
        } catch (IOException e) {
            log.log("Product files: " + e);
        }
        updateProgress(100);
    }

    private static void collect(InstallComponent c, Vector selected, List<InstallLeaf> out) {
        if (c instanceof InstallLeaf) {
            if (selected != null && selected.contains(c.getUniqueName())) {
                out.add((InstallLeaf) c);
            }
        } else if (c instanceof InstallNode) {
            Enumeration e = ((InstallNode) c).getComponents();
            while (e.hasMoreElements()) {
                collect((InstallComponent) e.nextElement(), selected, out);
            }
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /** Deletes the copied files, then each copied directory that is left empty. */
    private static void remove(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            List<Path> paths = s.collect(Collectors.toList());
            Collections.reverse(paths);
            for (Path p : paths) {
                File target = to.resolve(from.relativize(p).toString()).toFile();
                String[] left = target.list();
                if (left == null || left.length == 0) {
                    target.delete();
                }
            }
        }
    }

    /** Reports the progress of the install in percent. */
    public void updateProgress(int percent) {
        getWizardState().getLogService().log("Progress: " + percent + "%");
    }
}
