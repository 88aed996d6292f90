/*
 * Stand-in for the platform's ToInventory: an entity turns itself into the inventory class of the same
 * package whose @Inventory maps it (XVO -> XInventory), through that class's static valueOf.
 */
package org.fenlario.header.vo;

import java.lang.reflect.Method;

import org.fenlario.header.exception.CloudRuntimeException;

public interface ToInventory {
    default Object toInventory() {
        String name = getClass().getName().replaceAll("VO$", "Inventory");
        try {
            Method valueOf = Class.forName(name).getMethod("valueOf", getClass());
            return valueOf.invoke(null, this);
        } catch (ReflectiveOperationException e) {
            throw new CloudRuntimeException(String.format("no inventory %s for %s", name, getClass().getName()), e);
        }
    }
}
