/* Stand-in for the container plug-in's settings that the plug-in reads. */
package org.fenlario.container;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;

@GlobalConfigDefinition
public class ContainerGlobalConfig {
    public static final String CATEGORY = "container";

    @GlobalConfigDef(type = String.class, defaultValue = "default", description = "namespace of the deployments of accounts in no project")
    public static GlobalConfig NAMESPACE = new GlobalConfig(CATEGORY, "namespace");

    @GlobalConfigDef(type = String.class, defaultValue = "fenlario", description = "label key that marks the pods and services made for a resource")
    public static GlobalConfig RESOURCE_LABEL_KEY = new GlobalConfig(CATEGORY, "resource.label.key");
}
