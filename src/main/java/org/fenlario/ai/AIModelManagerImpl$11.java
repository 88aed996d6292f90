/*
 * Completion for a model upload to the storage backend. On success it builds a custom ModelVO from
 * the API message and the upload response, then saves it and a trained-model record. It fills the
 * shared ModelBundle and hands that bundle to the wrapped completion. On failure it forwards the
 * error code unchanged. Each public callback reaches its static body through two closure classes:
 * an outer one for AsyncBackupAspect and an inner one for CompletionSingleCallAspect.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelType;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.Q;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.SizeUtils;

class AIModelManagerImpl$11 extends ReturnValueCompletion<BentoBasedModelStorageBackend.UploadModelResponse> {
    final AIModelManagerImpl manager;
    private final APIAddModelMsg msg;
    private final String originInstall;
    private final AIModelManagerImpl.ModelBundle bundle;
    private final ReturnValueCompletion completion;

    AIModelManagerImpl$11(AIModelManagerImpl manager, AsyncBackup t, AsyncBackup[] ts, APIAddModelMsg msg, String originInstall, AIModelManagerImpl.ModelBundle bundle, ReturnValueCompletion completion) {
        super(t, ts);
        this.manager = manager;
        this.msg = msg;
        this.originInstall = originInstall;
        this.bundle = bundle;
        this.completion = completion;
        // Runs the HasThreadContextAspect after-advice once every field is set; success and fail
        // later call SetThreadContextAspect before any other work.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven chain: thread context, async backup, single-call guard, then the body
    @Override
    public void success(BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        // The closure state is {this, rsp}; the closure reads the response from state[1] and takes
        // the completion from args[0].
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$11$PersistModelOnceClosure(new Object[]{this, rsp}));
    }

    /**
     * The body reached after both guards. It mixes message fields (uuid, name, logo, vendor,
     * parameters) with response fields (introduction, install path, model id, tag).
     */
    static final void persistModel(AIModelManagerImpl$11 self, BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        ModelVO vo = new ModelVO();
        vo.setUuid(self.msg.getResourceUuid());
        vo.setDescription(self.msg.getDescription());
        vo.setIntroduction(rsp.introduction);
        vo.setName(self.msg.getName());
        ModelCenterVO mc = Q.New(ModelCenterVO.class).eq(ResourceVO_.uuid, self.msg.getModelCenterUuid()).find();
        vo.setModelCenterUuid(mc.getUuid());
        vo.setParameters(self.msg.getParameters());
        vo.setInstallPath(rsp.installPath);
        vo.setLogo(self.msg.getLogo());
        vo.setType(ModelType.Custom);
        vo.setModelId(rsp.modelId);
        // The size arrives as a display string, and spaces are stripped before parsing, so "1.5
        // GB" is parsed as "1.5GB". A response without a size stores 0.
        if (rsp.size != null) {
            vo.setSize((long) SizeUtils.sizeStringToBytes2(rsp.size.replace(" ", "")));
        } else {
            vo.setSize(0L);
        }
        vo.setVendor(self.msg.getVendor());
        vo.setVersion(rsp.tag);
        vo.setAccountUuid(self.msg.getSession().getAccountUuid());
        self.manager.dbf.persist(vo);
        // The trained-model record is saved after the ModelVO, under the same account and with the
        // install origin passed to the constructor.
        self.manager.saveTrainedModelRecord(vo.getUuid(), self.originInstall, self.msg.getSession().getAccountUuid());
        // Later flow steps read model and pipelineTag from this bundle, so both must be set before
        // the wrapped completion's success runs.
        self.bundle.model = vo;
        self.bundle.pipelineTag = rsp.pipeline_tag;
        self.completion.success(self.bundle);
    }

    static final void persistModelOnce(AIModelManagerImpl$11 self,
        BentoBasedModelStorageBackend.UploadModelResponse rsp) {
        // Reached from success through PersistModelOnceClosure; it wraps persistModel in the
        // single-call guard.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$11$PersistModelClosure(new Object[]{self, rsp}));
    }

    static final void completeFail(AIModelManagerImpl$11 self, ErrorCode err) {
        self.completion.fail(err);
    }

    static final void completeFailOnce(AIModelManagerImpl$11 self, ErrorCode err) {
        // The failure-side counterpart, reached from fail through CompleteFailOnceClosure;
        // completeFail then passes the error straight to the wrapped completion.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$11$CompleteFailClosure(new Object[]{self, err}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$11$CompleteFailOnceClosure(new Object[]{this, errorCode}));
    }
}
