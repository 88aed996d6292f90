/* Stand-in for the platform's shell-script block: execute() runs scripts(), whose helpers run in a real shell. */
package org.fenlario.utils;

public abstract class Bash {
    protected abstract void scripts();

    public void execute() {
        scripts();
    }

    protected void mkdirs(String path) {
        ShellUtils.run(String.format("mkdir -p '%s'", path.replace("'", "'\\''")));
    }
}
