/*
 * Workflow step named delete-nginx-rule-configs that asks the ai service to remove the nginx rule
 * of each model instance in one model center. run first builds one DeleteInstanceNginxRuleMsg per
 * bundle, in bundle order. It then walks the bundles with While, and each iteration finds its
 * message by the bundle's index and sends it on the bus. A reply callback ends each iteration, and
 * $19$2 turns the finished loop into next or fail on the trigger. As a NoRollbackFlow, it offers
 * no undo step.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.DeleteInstanceNginxRuleMsg;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.CollectionUtils;

class AIModelManagerImpl$19 extends NoRollbackFlow {
    String __name__ = "delete-nginx-rule-configs";
    final AIModelManagerImpl aiModelManager;
    private final List<AIModelManagerImpl.ModelInstanceBundle> instanceBundles;
    private final ModelCenterVO modelCenterVO;

    AIModelManagerImpl$19(AIModelManagerImpl aiModelManager, List<AIModelManagerImpl.ModelInstanceBundle> instanceBundles, ModelCenterVO modelCenterVO) {
        super();
        this.aiModelManager = aiModelManager;
        this.instanceBundles = instanceBundles;
        this.modelCenterVO = modelCenterVO;
    }

    public boolean skip(Map data) {
        // Returns true, so the workflow skips this step, whenever CollectionUtils reports the
        // bundle list empty.
        return CollectionUtils.isEmpty(this.instanceBundles);
    }

    public void run(final FlowTrigger trigger, Map data) {
        // Each message's index equals its bundle's index in instanceBundles, and the send step
        // depends on this. For example, bundles [A, B] give messages [mA, mB], and B at index 1
        // picks mB. The list is synchronized because iterations may read it from other threads.
        List msgs = Collections.synchronizedList(new ArrayList());
        this.instanceBundles.forEach((bundle) -> {
            DeleteInstanceNginxRuleMsg msg = new DeleteInstanceNginxRuleMsg();
            msg.setUuid(bundle.getInstanceUuid());
            msg.setInternalUrl(bundle.getInternalUrl());
            msg.setModelCenterUuid(this.modelCenterVO.getUuid());
            // Targets the message at the ai service, using the instance UUID to choose the
            // destination.
            this.aiModelManager.bus.makeTargetServiceIdByResourceUuid(msg, "ai", bundle.getInstanceUuid());
            msgs.add(msg);
        });
        (new While(this.instanceBundles)).each((bundle, completion) ->
                this._lambda$1(msgs, this.instanceBundles, (AIModelManagerImpl.ModelInstanceBundle) bundle, completion)
        ).run(new AIModelManagerImpl$19$2(this, trigger, new AsyncBackup[0], trigger));
    }

    /**
     * Finds the message through indexOf on the bundle list. indexOf returns the first equal
     * element, so equal bundles would share the first one's message. Then sends it, and the
     * callback $19$1 gets the loop completion so it can end this iteration.
     */
    static final void lambda$1_aroundBody0(AIModelManagerImpl$19 aiModelManagerImpl$19,List list,List list1,org.fenlario.ai.AIModelManagerImpl.ModelInstanceBundle modelInstanceBundle,WhileCompletion whileCompletion,JoinPoint joinPoint){DeleteInstanceNginxRuleMsg msg=(DeleteInstanceNginxRuleMsg)(list).get(list1.indexOf(modelInstanceBundle));aiModelManagerImpl$19.aiModelManager.bus.send(msg,new AIModelManagerImpl$19$1(aiModelManagerImpl$19,(whileCompletion),new AsyncBackup[]{},modelInstanceBundle,(whileCompletion)));}

    /**
     * Each iteration runs under AsyncSafeAspect's around advice. The arguments and a fresh join
     * point are packed into a closure that later calls lambda$1_aroundBody0.
     */
    private void _lambda$1(List list,List list1,org.fenlario.ai.AIModelManagerImpl.ModelInstanceBundle modelInstanceBundle,WhileCompletion whileCompletion) { JoinPoint joinPoint=Factory.makeJP(ajc$tjp_0,this,this,new Object[]{list,list1,modelInstanceBundle,whileCompletion});    AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new AIModelManagerImpl$19$AjcClosure1(new Object[]{this,list,list1,modelInstanceBundle,whileCompletion,joinPoint}),joinPoint); }


/**
 * Builds the static description of lambda$1 once, at class load. makeJP in _lambda$1 uses it to
 * create each iteration's join point.
 */
private static JoinPoint.StaticPart ajc$tjp_0;static{ajc$preClinit_0();}private static void ajc$preClinit_0(){Factory factory=new Factory("AIModelManagerImpl.java",AIModelManagerImpl$19.class);ajc$tjp_0=factory.makeSJP("method-execution",factory.makeMethodSig("1002","lambda$1","org.fenlario.ai.AIModelManagerImpl$19","java.util.List:java.util.List:org.fenlario.ai.AIModelManagerImpl$ModelInstanceBundle:org.fenlario.header.core.WhileCompletion","arg0:arg1:bundle:whileCompletion","","void"),824);}}
