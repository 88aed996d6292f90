/* Stand-in for one ZWatch datapoint: a value and its labels. */
package org.fenlario.zwatch.datatype;

import java.util.Map;

public class Datapoint {
    private Double value;
    private Map<String, String> labels;

    public Datapoint(Double value, Map<String, String> labels) {
        this.value = value;
        this.labels = labels;
    }

    public Double getValue() {
        return value;
    }

    public Map<String, String> getLabels() {
        return labels;
    }
}
