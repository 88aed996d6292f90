/*
 * Lists the lifecycle states a model service instance group can be in.
 */
package org.fenlario.ai.entity;

// ModelServiceGroup状态，包括：部署中，正在启动，正在配置设置，服务启动中，运行中，未知
public enum ModelServiceInstanceGroupStatus {
    Deploying,
    Starting,
    ConfigSettingUp,
    ServiceBootingUp,
    Running,
    Unknown,
    // set by the group tracker when no instance runs and one failed
    Failed
}
