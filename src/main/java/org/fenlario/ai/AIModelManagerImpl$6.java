package org.fenlario.ai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.ArchitectureImageMapping;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.CpuArchitecture;

/**
 * Completion of the upload for an APIAddModelServiceMsg. On success it persists the ModelServiceVO
 * and its child rows, then hands the VO on. On failure it forwards the error.
 */
class AIModelManagerImpl$6 extends ReturnValueCompletion<List<BentoBasedModelStorageBackend.UploadModelServiceResponse>> {
    final /* synthetic */ AIModelManagerImpl this$0;
    private final /* synthetic */ ModelServiceVO val$modelServiceVO;
    private final /* synthetic */ APIAddModelServiceMsg val$msg;
    private final /* synthetic */ ReturnValueCompletion val$completion;

    AIModelManagerImpl$6(AIModelManagerImpl aIModelManagerImpl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                         ModelServiceVO modelServiceVO, APIAddModelServiceMsg aPIAddModelServiceMsg, ReturnValueCompletion returnValueCompletion) {
        super(asyncBackup, asyncBackupArray);
        this.this$0 = aIModelManagerImpl;
        this.val$modelServiceVO = modelServiceVO;
        this.val$msg = aPIAddModelServiceMsg;
        this.val$completion = returnValueCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: set the thread context, then run the body inside the async backup aspect
    @Override
    public void success(List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, returnValueList};
        // Call order: AjcClosure3, then success_aroundBody2 with the single-call advice, then
        // AjcClosure1, then success_aroundBody0.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$6$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, errorCode};
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$6$AjcClosure7(args));
    }

    static final void success_aroundBody0(AIModelManagerImpl$6 ajc$this, List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        // Only the first response is used. An empty list leaves installPath, readme and size as
        // the VO already had them.
        if (!returnValueList.isEmpty()) {
            BentoBasedModelStorageBackend.UploadModelServiceResponse returnValue = returnValueList.get(0);
            ajc$this.val$modelServiceVO.setInstallPath(returnValue.installPath);
            ajc$this.val$modelServiceVO.setReadme(returnValue.readme);
            ajc$this.val$modelServiceVO.setSize(returnValue.size);
        }

        // The VO is persisted first because every child row below stores its uuid.
        ajc$this.this$0.dbf.persist(ajc$this.val$modelServiceVO);

        // save gpu vendors
        if (ajc$this.val$msg.getGpuVendors() != null && !ajc$this.val$msg.getGpuVendors().isEmpty()) {
            // The HashSet drops duplicates, so ["a","a","b"] gives two rows. Insertion order is
            // not kept.
            Set<String> gpuVendors = new HashSet<>(ajc$this.val$msg.getGpuVendors());
            List<ModelServiceGpuVendorVO> gpuVendorVOS = new ArrayList<>();
            for (String vendor : gpuVendors) {
                ModelServiceGpuVendorVO gpuVendorVO = new ModelServiceGpuVendorVO();
                gpuVendorVO.setModelServiceUuid(ajc$this.val$modelServiceVO.getUuid());
                gpuVendorVO.setGpuVendor(vendor);
                gpuVendorVOS.add(gpuVendorVO);
            }
            ajc$this.this$0.dbf.persistCollection(gpuVendorVOS);
        }

        // save cpu architectures
        if (ajc$this.val$msg.getCpuArchitectures() != null && !ajc$this.val$msg.getCpuArchitectures().isEmpty()) {
            // Same deduplication as for GPU vendors, so each architecture string gets one row.
            Set<String> cpuArchSet = new HashSet<>(ajc$this.val$msg.getCpuArchitectures());
            List<ModelServiceCpuArchitectureVO> cpuArchVOS = new ArrayList<>();
            for (String cpuArch : cpuArchSet) {
                ModelServiceCpuArchitectureVO cpuArchVO = new ModelServiceCpuArchitectureVO();
                cpuArchVO.setModelServiceUuid(ajc$this.val$modelServiceVO.getUuid());
                cpuArchVO.setArchitecture(cpuArch);
                cpuArchVOS.add(cpuArchVO);
            }
            ajc$this.this$0.dbf.persistCollection(cpuArchVOS);
        }

        // save architecture-image mappings
        if (ajc$this.val$msg.getArchitectureImages() != null && !ajc$this.val$msg.getArchitectureImages().isEmpty()) {
            // No deduplication here. Each mapping gets its own row with a fresh uuid, persisted
            // one at a time.
            for (ArchitectureImageMapping mapping : ajc$this.val$msg.getArchitectureImages()) {
                ModelServiceImageVO imageVo = new ModelServiceImageVO();
                imageVo.setUuid(Platform.getUuid());
                imageVo.setModelServiceUuid(ajc$this.val$modelServiceVO.getUuid());
                // valueOf throws for a name that is not a CpuArchitecture constant. The throw ends
                // the loop after earlier rows were already passed to persist.
                imageVo.setCpuArchitecture(CpuArchitecture.valueOf(mapping.getCpuArchitecture()));
                imageVo.setVmImageUuid(mapping.getVmImageUuid());
                imageVo.setDockerImage(mapping.getDockerImage());
                ajc$this.this$0.dbf.persist(imageVo);
            }
        }

        // Tags are created last, against the uuid of the VO persisted above.
        ajc$this.this$0.tagMgr.createTagsFromAPICreateMessage(ajc$this.val$msg, ajc$this.val$modelServiceVO.getUuid(), ModelServiceVO.class.getSimpleName());

        // The caller receives the VO only after all the writes above have run.
        ajc$this.val$completion.success(ajc$this.val$modelServiceVO);
    }

    // makes sure the completion is called only once
    static final void success_aroundBody2(AIModelManagerImpl$6 self, List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[]{self, returnValueList};
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$6$AjcClosure1(args));
    }

    /**
     * The error is forwarded unchanged. Nothing is persisted on this path.
     */
    static final void fail_aroundBody4(AIModelManagerImpl$6 ajc$this, ErrorCode errorCode) {
        ajc$this.val$completion.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$6 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[]{self, errorCode};
        // Call order: AjcClosure7, then this method with the single-call advice, then AjcClosure5,
        // then fail_aroundBody4.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$6$AjcClosure5(args));
    }
}
