/* Stand-in for the container plug-in's usage figure that other plug-ins report to it. */
package org.fenlario.container;

public class ContainerUsage {
    private String name;
    private long value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
