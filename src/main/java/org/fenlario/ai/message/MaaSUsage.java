/*
 * One named usage counter of the MaaS usage report, for example the number of instance groups of
 * one model service type.
 */
package org.fenlario.ai.message;

public class MaaSUsage {
    private String name;
    private long value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
