/* Stand-in for the platform's result of a shell command: exit code, stdout and stderr. */
package org.fenlario.utils;

public class ShellResult {
    private final String command;
    private final int retCode;
    private final String stdout;
    private final String stderr;

    public ShellResult(String command, int retCode, String stdout, String stderr) {
        this.command = command;
        this.retCode = retCode;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    public boolean isReturnCode(int code) {
        return retCode == code;
    }

    public String getStdout() {
        return stdout;
    }

    @Override
    public String toString() {
        return String.format("command [%s] exited with %s, stdout: %s, stderr: %s", command, retCode, stdout, stderr);
    }
}
