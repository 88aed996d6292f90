/*
 * Receives the storage backend's upload result while a model service is being added, and finishes
 * the database work for it. On success the model service record is filled from the first response
 * and persisted. Its deduplicated GPU vendors, CPU architectures and architecture-image mappings
 * are saved against its uuid, tags are created, and the caller's completion gets the record. On
 * failure the error goes straight to the caller's completion. Each entry point runs in this order:
 * the thread-context advice, then AsyncBackupAspect, then CompletionSingleCallAspect, then the
 * body. The chain goes through closures 3 and 1 for success, and closures 7 and 5 for failure.
 */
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

class AIModelManagerImpl$6 extends ReturnValueCompletion<List<BentoBasedModelStorageBackend.UploadModelServiceResponse>> {
    final AIModelManagerImpl outer;
    private final ModelServiceVO modelServiceVO;
    private final APIAddModelServiceMsg msg;
    /**
     * The caller's completion. It receives the persisted ModelServiceVO on success or the
     * ErrorCode on failure.
     */
    private final ReturnValueCompletion completion;

    AIModelManagerImpl$6(AIModelManagerImpl aIModelManagerImpl, AsyncBackup asyncBackup, AsyncBackup[] asyncBackupArray,
                         ModelServiceVO modelServiceVO, APIAddModelServiceMsg aPIAddModelServiceMsg, ReturnValueCompletion returnValueCompletion) {
        super(asyncBackup, asyncBackupArray);
        this.outer = aIModelManagerImpl;
        this.modelServiceVO = modelServiceVO;
        this.msg = aPIAddModelServiceMsg;
        this.completion = returnValueCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: set the thread context, then run the body inside the async backup aspect
    @Override
    public void success(List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, returnValueList};
        // Closure3 leads to success_aroundBody2, which adds the single-call guard before the real
        // body.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new AIModelManagerImpl$6$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[]{this, errorCode};
        // Closure7 leads to fail_aroundBody6, the failure counterpart of the success chain.
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new AIModelManagerImpl$6$AjcClosure7(args));
    }

    static final void success_aroundBody0(AIModelManagerImpl$6 self, List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        // Only the first response is used and any others are ignored. With an empty list the
        // record is persisted with whatever install path, readme and size it already held.
        if (!returnValueList.isEmpty()) {
            BentoBasedModelStorageBackend.UploadModelServiceResponse returnValue = returnValueList.get(0);
            self.modelServiceVO.setInstallPath(returnValue.installPath);
            self.modelServiceVO.setReadme(returnValue.readme);
            self.modelServiceVO.setSize(returnValue.size);
        }

        // The record is persisted before the child rows, which all carry its uuid.
        self.outer.dbf.persist(self.modelServiceVO);

        // save gpu vendors
        if (self.msg.getGpuVendors() != null && !self.msg.getGpuVendors().isEmpty()) {
            // The HashSet drops repeated names. For example, vendors [a, a, b] yield two rows. The
            // rows follow set iteration order, not input order.
            Set<String> gpuVendors = new HashSet<>(self.msg.getGpuVendors());
            List<ModelServiceGpuVendorVO> gpuVendorVOS = new ArrayList<>();
            for (String vendor : gpuVendors) {
                ModelServiceGpuVendorVO gpuVendorVO = new ModelServiceGpuVendorVO();
                gpuVendorVO.setModelServiceUuid(self.modelServiceVO.getUuid());
                gpuVendorVO.setGpuVendor(vendor);
                gpuVendorVOS.add(gpuVendorVO);
            }
            // The vendor rows are saved together in one persistCollection call.
            self.outer.dbf.persistCollection(gpuVendorVOS);
        }

        // save cpu architectures
        if (self.msg.getCpuArchitectures() != null && !self.msg.getCpuArchitectures().isEmpty()) {
            // Repeated architecture strings collapse the same way as vendors before the rows are
            // built.
            Set<String> cpuArchSet = new HashSet<>(self.msg.getCpuArchitectures());
            List<ModelServiceCpuArchitectureVO> cpuArchVOS = new ArrayList<>();
            for (String cpuArch : cpuArchSet) {
                ModelServiceCpuArchitectureVO cpuArchVO = new ModelServiceCpuArchitectureVO();
                cpuArchVO.setModelServiceUuid(self.modelServiceVO.getUuid());
                cpuArchVO.setArchitecture(cpuArch);
                cpuArchVOS.add(cpuArchVO);
            }
            self.outer.dbf.persistCollection(cpuArchVOS);
        }

        // save architecture-image mappings
        if (self.msg.getArchitectureImages() != null && !self.msg.getArchitectureImages().isEmpty()) {
            // Mappings are not deduplicated. Each one gets a fresh uuid, so identical mappings
            // become separate rows.
            for (ArchitectureImageMapping mapping : self.msg.getArchitectureImages()) {
                ModelServiceImageVO imageVo = new ModelServiceImageVO();
                imageVo.setUuid(Platform.getUuid());
                imageVo.setModelServiceUuid(self.modelServiceVO.getUuid());
                // An exception from valueOf here ends the body before tags or the completion run.
                // Rows persisted earlier remain.
                imageVo.setCpuArchitecture(CpuArchitecture.valueOf(mapping.getCpuArchitecture()));
                imageVo.setVmImageUuid(mapping.getVmImageUuid());
                imageVo.setDockerImage(mapping.getDockerImage());
                self.outer.dbf.persist(imageVo);
            }
        }

        // Tags are created only after the record exists, keyed by its uuid and by the simple class
        // name as the resource type.
        self.outer.tagMgr.createTagsFromAPICreateMessage(self.msg, self.modelServiceVO.getUuid(), ModelServiceVO.class.getSimpleName());

        // Success is reported last, so the caller sees the record only after all child rows and
        // tags are saved.
        self.completion.success(self.modelServiceVO);
    }

    // makes sure the completion is called only once
    static final void success_aroundBody2(AIModelManagerImpl$6 self, List<BentoBasedModelStorageBackend.UploadModelServiceResponse> returnValueList) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[]{self, returnValueList};
        // Self and the list are packed as closure state. Closure1 then calls success_aroundBody0
        // once the guard lets it proceed.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new AIModelManagerImpl$6$AjcClosure1(args));
    }

    static final void fail_aroundBody4(AIModelManagerImpl$6 self, ErrorCode errorCode) {
        // The error is forwarded unchanged. Nothing is persisted on this path.
        self.completion.fail(errorCode);
    }

    static final void fail_aroundBody6(AIModelManagerImpl$6 self, ErrorCode errorCode) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[]{self, errorCode};
        // The guard proceeds through Closure5 into fail_aroundBody4.
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new AIModelManagerImpl$6$AjcClosure5(args));
    }
}
