/*
 * Holds the ModelCenterVO that a backend works against and declares the operations a concrete
 * backend must supply: setup and connection checks, dataset upload and removal, model and
 * model-service upload and removal, redirect-rule management, and listing of models and services.
 * Upload results use types nested in BentoBasedModelStorageBackend.
 */
package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.message.APIAddModelMsg;
import org.fenlario.ai.message.APIAddModelServiceMsg;
import org.fenlario.ai.message.ModelCenterServiceInventory;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;

/**
 * Base for model-center storage backends. Every operation is asynchronous and reports its result
 * only through the given completion. The abstract methods have package-private access, so only
 * subclasses in org.fenlario.ai can implement them.
 */
public abstract class ModelStorageBackend {
    /**
     * Null after the no-argument constructor until setSelf is called; no method here checks it.
     */
    private ModelCenterVO self;

    public ModelStorageBackend() { }

    public ModelStorageBackend(ModelCenterVO vo) { self = vo; }

    public ModelCenterVO getSelf() { return self; }

    public void setSelf(ModelCenterVO self) { this.self = self; }

    /**
     * Takes its settings from a ModelCenterSpec rather than from self.
     */
    abstract void setup(ModelCenterSpec spec, Completion completion);
    
    abstract void echo(Completion completion);

    abstract void ping(Completion completion);

    abstract void addDataset(DatasetVO datasetVO, String modelName,
                             ReturnValueCompletion<BentoBasedModelStorageBackend.UploadDatasetResponse> completion);

    abstract void deleteDataset(String uuid, Completion completion);

    abstract void addModel(APIAddModelMsg msg,
                             ReturnValueCompletion<BentoBasedModelStorageBackend.UploadModelResponse> completion);

    abstract void deleteModel(String modelName, String modelVersion, Completion completion);

    abstract void listModels(ReturnValueCompletion<List<BentoModel>> completion);

    /**
     * One call completes with a list of upload responses, not a single one.
     */
    abstract void addModelService(APIAddModelServiceMsg msg,
                                  ReturnValueCompletion<List<BentoBasedModelStorageBackend.UploadModelServiceResponse>> completion);

    abstract void deleteModelService(String serviceUuid, Completion completion);

    /**
     * A rule is created with a uuid but deleted by its current and destination URLs alone.
     */
    abstract void createNginxRule(String uuid, String currentUrl, String destUrl, Completion completion);

    abstract void deleteNginxRule(String currentUrl, String destUrl, Completion completion);

    /**
     * The clean flag is a boxed Boolean, so null can reach implementations; the result is a list
     * of rules.
     */
    abstract void syncNginxRules(List<NginxRedirectRule> rules, Boolean clean, ReturnValueCompletion<List<NginxRedirectRule>> completion);

    abstract void listServices(ReturnValueCompletion<ModelCenterServiceInventory> completion);
}
