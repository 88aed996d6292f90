/* Stand-in for the container plug-in's extension point through which a plug-in reports its container usage. */
package org.fenlario.container;

import java.util.List;

public interface ContainerUsageExtensionPoint {
    List<ContainerUsage> reportUsage();
}
