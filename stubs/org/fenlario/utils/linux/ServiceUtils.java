/*
 * Stand-in for the platform's systemd helpers: writes a service unit and starts it with systemctl. The host points
 * systemd.unitDir under its data folder unless it is given, so systemctl finds the unit only when it names the
 * machine's folder; on a machine that runs no systemd (a container, CI) the unit is only written, and starting it fails
 * as systemctl would.
 */
package org.fenlario.utils.linux;

import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.utils.ShellUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class ServiceUtils {
    // Folder of the unit files; the system property "systemd.unitDir" overrides it.
    private static String unitDir() {
        return System.getProperty("systemd.unitDir", "/etc/systemd/system");
    }

    public static void installService(String name, String description, String documentation, List<String> after, String execStart) {
        String unit = String.format("[Unit]\nDescription=%s\nDocumentation=%s\nAfter=%s\n\n"
                        + "[Service]\nType=forking\nExecStart=%s\nRestart=on-failure\n\n"
                        + "[Install]\nWantedBy=multi-user.target\n",
                description, documentation, String.join(" ", after), execStart);
        Path file = Paths.get(unitDir(), name + ".service");
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, unit.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot write the service unit %s", file), e);
        }
        if (Files.isDirectory(Paths.get("/run/systemd/system"))) {
            ShellUtils.run("systemctl daemon-reload");
        }
    }

    public static void startService(String name) {
        ShellUtils.run(String.format("systemctl start %s", name));
    }
}
