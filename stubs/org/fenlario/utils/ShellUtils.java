/* Stand-in for the platform's shell runner: runs a command with /bin/bash -c. */
package org.fenlario.utils;

import org.fenlario.header.exception.CloudRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

public class ShellUtils {
    // Runs the command; a non-zero exit code throws, with the command's output in the message.
    public static String run(String cmd) {
        ShellResult ret = runAndReturn(cmd);
        if (!ret.isReturnCode(0)) {
            throw new CloudRuntimeException(ret.toString());
        }
        return ret.getStdout();
    }

    public static ShellResult runAndReturn(String cmd) {
        try {
            Process p = new ProcessBuilder("/bin/bash", "-c", cmd).start();
            p.getOutputStream().close();
            CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> read(p.getErrorStream()));
            String out = read(p.getInputStream());
            int code = p.waitFor();
            return new ShellResult(cmd, code, out, err.join());
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot run command [%s]", cmd), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CloudRuntimeException(String.format("interrupted while running command [%s]", cmd), e);
        }
    }

    private static String read(InputStream in) {
        try (in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
