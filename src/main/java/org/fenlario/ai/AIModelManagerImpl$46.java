/*
 * A flow step that turns every model service instance of the given groups into one nginx redirect
 * rule and sends all the rules in a single SyncAINginxConfigurationMsg. The step is skipped when
 * the group uuid list is empty. It moves on without sending anything when no instance matches.
 * Before sending, it sets the groups to ConfigSettingUp, and the reply callback in
 * AIModelManagerImpl$46$1 advances the trigger. As a NoRollbackFlow it defines only run and skip.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.ai.entity.ModelServiceInstanceGroupStatus;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO_;
import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO_;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.CollectionUtils;

class AIModelManagerImpl$46 extends NoRollbackFlow {
    String __name__ = "sync-nginx-configuration";
    final AIModelManagerImpl outer;
    /**
     * Uuids of the model service instance groups to sync. The same list filters the instances and
     * selects which groups get the status update.
     */
    private final List groupUuids;

    AIModelManagerImpl$46(AIModelManagerImpl outer, List list) {
        this.outer = outer;
        this.groupUuids = list;
    }

    /**
     * Returns true when the group uuid list is empty, so the step does nothing when there are no
     * groups.
     */
    public boolean skip(Map data) {
        return CollectionUtils.isEmpty(this.groupUuids);
    }

    public void run(FlowTrigger trigger, Map data) {
        SyncAINginxConfigurationMsg syncAINginxConfigurationMsg = new SyncAINginxConfigurationMsg();
        List<ModelServiceInstanceVO> instanceVOS = Q.New(ModelServiceInstanceVO.class).in(ModelServiceInstanceVO_.modelServiceGroupUuid, this.groupUuids).list();
        // No instances means no rules, so the group status is left unchanged and no message is
        // sent.
        if (instanceVOS.isEmpty()) {
            AIModelManagerImpl.logger.warn("no model service instance found, skip sync nginx configuration");
            trigger.next();
            return;
        }
        // The update covers every uuid in groupUuids, including groups that have no instances. It
        // runs only when at least one instance exists.
        SQL.New(ModelServiceInstanceGroupVO.class).in(ResourceVO_.uuid, this.groupUuids).set(ModelServiceInstanceGroupVO_.status, ModelServiceInstanceGroupStatus.ConfigSettingUp).update();
        List<NginxRedirectRule> nginxRedirectRules = new ArrayList<>();
        // Builds one rule per instance. For example, three instances spread over two groups give
        // three rules. Each rule is keyed by the instance uuid and carries that instance's
        // internal URL as its destination, plus its Jupyter URL.
        instanceVOS.forEach(modelServiceInstanceVO -> {
            ModelServiceInstanceInventory inv = new ModelServiceInstanceInventory(modelServiceInstanceVO);
            NginxRedirectRule nginxRedirectRule = new NginxRedirectRule();
            nginxRedirectRule.setUuid(inv.getUuid());
            nginxRedirectRule.setDestUrl(inv.getInternalUrl());
            nginxRedirectRule.setJupyterUrl(inv.getJupyterUrl());
            nginxRedirectRules.add(nginxRedirectRule);
        });
        syncAINginxConfigurationMsg.setNginxConfigRules(nginxRedirectRules);
        syncAINginxConfigurationMsg.setDryRun(false);
        // Sets the message's target service from the "ai" service name and the message's simple
        // class name before send.
        this.outer.bus.makeTargetServiceIdByResourceUuid(syncAINginxConfigurationMsg, "ai", SyncAINginxConfigurationMsg.class.getSimpleName());
        // The trigger is passed twice: once as the callback's AsyncBackup and once as the trigger
        // it later advances. The empty array adds no further backups.
        this.outer.bus.send(syncAINginxConfigurationMsg, new AIModelManagerImpl$46$1(this, trigger, new AsyncBackup[0], trigger));
    }
}
