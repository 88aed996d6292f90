/* Stand-in for the platform's base of the quota settings (category "quota"). */
package org.fenlario.identity;

import org.fenlario.core.config.GlobalConfigDefinition;

@GlobalConfigDefinition
public class QuotaGlobalConfig {
}
