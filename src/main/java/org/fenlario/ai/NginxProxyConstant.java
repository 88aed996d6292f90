package org.fenlario.ai;

/**
 * Service id of the nginx proxy service that answers RefreshNginxRulesMsg.
 */
public class NginxProxyConstant {
    public static final String SERVICE_ID = "nginxProxy";
}
