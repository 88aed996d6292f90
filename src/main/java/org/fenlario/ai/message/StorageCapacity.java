/*
 * Holder pairing a path with a capacity. The capacity is a boxed Long, so it is null when no value
 * was set.
 */
package org.fenlario.ai.message;

public class StorageCapacity {
    private String path;
    private Long capacity;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }
}
