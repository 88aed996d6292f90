/*
 * Deployment states, stored in the service row by constant name.
 */
package org.fenlario.ai.entity;

public enum DeploymentStatus {
    DEPLOYED,
    DEPLOYING,
    UNDEPLOYED
}
