package org.fenlario.ai.entity;

/**
 * Probe result of one model service instance. The group tracker records probe results as
 * ModelServiceInstanceGroupStatus names and reads them back through valueOf, so each name here
 * must match the group status of the same meaning.
 */
public enum ModelServiceInstanceStatus {
    Running,
    Failed,
    Unknown
}
