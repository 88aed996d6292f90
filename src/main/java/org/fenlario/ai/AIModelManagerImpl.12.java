package org.fenlario.ai;

import org.fenlario.header.AbstractService;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.proxy.ProxyResourceExtensionPoint;

/**
 * A single instance serves as the AI model manager and as each listed management-node, proxy,
 * quota and initial-value extension point.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager,
        ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint,
        org.fenlario.header.identity.ReportQuotaExtensionPoint,
        PrepareDbInitialValueExtensionPoint {
}
