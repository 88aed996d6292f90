/*
 * Environment settings that can override a model service's port and boot timeout. Each constant
 * applies its value in three ways: from a map looked up by the constant's own name, from a raw
 * string, or onto a config YAML service entry. fromString maps a tag back to its constant.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Map;

import org.fenlario.ai.message.ModelService;

public enum AIModelServiceEnvironments {
    
    MAAS_SERVICE_PORT {
        @Override
        public void applyToService(ModelService args, Map<String,String> envs) {
            // Absent key leaves the service unchanged; a key present with a null value still
            // passes null on.
            if (envs.containsKey("MAAS_SERVICE_PORT")) {
                applyToService(args, envs.get("MAAS_SERVICE_PORT"));
            }
        }

        @Override
        public void applyToService(ModelService modelService, String value) {
            // The port is stored as the raw string with no numeric check.
            modelService.setPort(value);
        }

        @Override
        public void applyToService(AIConfigYaml.Service configService, String value) {
            // The port list is replaced, not appended to, so "8080" always yields [8080]; clearing
            // comes before parsing, so a non-numeric value throws NumberFormatException with the
            // list left empty.
            if(configService.getPorts() == null){
                configService.setPorts(new ArrayList<>());
            }else {
                configService.getPorts().clear();
            }
            configService.getPorts().add( Integer.valueOf(value));
        }
    },
    MAAS_SERVICE_TIMEOUT{
        @Override
        public void applyToService(ModelService modelService, Map<String,String> envs ) {
            // Absent key leaves the timeout unchanged.
            if (envs.containsKey("MAAS_SERVICE_TIMEOUT")) {
                applyToService(modelService , envs.get("MAAS_SERVICE_TIMEOUT"));
            }
        }

        @Override
        public void applyToService(ModelService modelService,String value) {
            try {
                // For example "300" sets 300; "abc" or null fails parsing and is rethrown as
                // IllegalArgumentException naming the value.
                modelService.setServiceBootUptime(Integer.valueOf(value));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid MAAS_SERVICE_TIMEOUT value: " + value, e);
            }
        }

        @Override
        public void applyToService(AIConfigYaml.Service configService, String value) {
            try {
                // Same parsing and error wrapping as for a ModelService.
                configService.setServiceBootupTime( Integer.valueOf(value));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid MAAS_SERVICE_TIMEOUT value: " + value, e);
            }
        }
    };

    public  abstract void applyToService(ModelService modelService ,  Map<String,String> envs );

    public  abstract void applyToService(ModelService service , String value);

    public  abstract void applyToService(AIConfigYaml.Service configService, String value);

    /**
     * Matching ignores case, so "maas_service_port" gives MAAS_SERVICE_PORT.
     */
    public static AIModelServiceEnvironments fromString(String sysTag) {
        for (AIModelServiceEnvironments env : AIModelServiceEnvironments.values()) {
            if (env.name().equalsIgnoreCase(sysTag)) {
                return env;
            }
        }
        // Reached for any unknown tag, and for null, since equalsIgnoreCase(null) is false.
        return null;
    }
}
