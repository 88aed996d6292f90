/* Stand-in for the platform's core properties (filled when the class loads; -DunitTestOn=true sets the test mode). */
package org.fenlario.core;

@GlobalPropertyDefinition
public class CoreGlobalProperty {
    @GlobalProperty(name = "unitTestOn", defaultValue = "false")
    public static boolean UNIT_TEST_ON;

    static {
        GlobalPropertyLoader.load(CoreGlobalProperty.class);
    }
}
