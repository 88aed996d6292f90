/*
 * Exposes the exporter port as a static int filled from property AIOS.exporterPort, default 9101.
 */
package org.fenlario.ai;

import org.fenlario.core.GlobalProperty;
import org.fenlario.core.GlobalPropertyDefinition;

@GlobalPropertyDefinition
public class AIGlobalProperty {
    @GlobalProperty(name = "AIOS.exporterPort", defaultValue = "9101")
    public static int EXPORTER_PORT;
}
