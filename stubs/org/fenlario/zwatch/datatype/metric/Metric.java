/* Stand-in for a ZWatch metric, known by its name. */
package org.fenlario.zwatch.datatype.metric;

public class Metric {
    private String name;

    public Metric(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
