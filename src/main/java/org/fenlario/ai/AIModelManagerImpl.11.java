/*
 * Handles model-service, evaluation-task and model-binding API messages, and supplies the per-item
 * steps of batch loops, all as static methods that receive the manager and use its dbf for
 * persistence and its bus for messaging. The API handlers load the target record by uuid and apply
 * only the fields the message carries. They then either hand an inventory to a completion or
 * publish an event created from the message id. Each batch helper handles one item, writes its
 * outcome into a list or error list owned by the caller, and calls whileCompletion.done() once on
 * both success and failure, so the caller's loop always advances.
 */
package org.fenlario.ai;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelEvaluationTaskInventory;
import org.fenlario.ai.entity.ModelEvaluationTaskVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO;
import org.fenlario.ai.entity.ModelServiceCpuArchitectureVO_;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO;
import org.fenlario.ai.entity.ModelServiceGpuVendorVO_;
import org.fenlario.ai.entity.ModelServiceImageVO;
import org.fenlario.ai.entity.ModelServiceImageVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceInventory;
import org.fenlario.ai.entity.ModelServiceRefVO;
import org.fenlario.ai.entity.ModelServiceRefVO_;
import org.fenlario.ai.entity.ModelServiceSource;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.message.APIBindModelToServiceEvent;
import org.fenlario.ai.message.APIBindModelToServiceMsg;
import org.fenlario.ai.message.APIDeleteModelServiceEvent;
import org.fenlario.ai.message.APIDeleteModelServiceMsg;
import org.fenlario.ai.message.APIUnbindModelFromServiceEvent;
import org.fenlario.ai.message.APIUnbindModelFromServiceMsg;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskEvent;
import org.fenlario.ai.message.APIUpdateModelEvaluationTaskMsg;
import org.fenlario.ai.message.APIUpdateModelServiceMsg;
import org.fenlario.ai.message.DeleteModelServiceInstanceGroupMsg;
import org.fenlario.ai.message.SyncAINginxConfigurationMsg;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.identity.ReportQuotaExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIBatchRequest;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.proxy.ProxyResourceExtensionPoint;

/**
 * The dbf and bus fields below are what the static helpers in this class use, through the manager
 * argument, for database access and message sending.
 */
public class AIModelManagerImpl extends AbstractService implements AIModelManager, ManagementNodeChangeListener, ManagementNodeReadyExtensionPoint, ProxyResourceExtensionPoint, ReportQuotaExtensionPoint, PrepareDbInitialValueExtensionPoint {

    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;

    /**
     * Static, so every manager instance shares one map. deleteInstanceBatchItem reads the
     * VirtualMachine or Container entry from it to pick the backend that removes an instance.
     */
    static final Map<ModelServiceBackendType, ModelServiceBackend> backends = new HashMap<>();

    /**
     * Holds options for a deployment. skipWaitForServiceReady starts as false, the Java default
     * for a boolean field, unless a caller sets it.
     */
    static class DeployContext {
        boolean skipWaitForServiceReady;
    }

    /**
     * Applies a partial update to the model service whose uuid is in the message. A null field
     * leaves the stored value alone, so a message with only a name changes only the name.
     * Architecture and vendor lists are reconciled by set difference. Image rows are only changed
     * in place, never added. There is no failure branch: the result always goes out through
     * completion.success as an inventory.
     */
    static final void updateModelServiceBody(AIModelManagerImpl manager, APIUpdateModelServiceMsg msg, ReturnValueCompletion completion, JoinPoint point) {
        // update the model service with every field set in the message
        ModelServiceVO modelServiceVO = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getDescription() != null) {
            modelServiceVO.setDescription(msg.getDescription());
        }
        if (msg.getName() != null) {
            modelServiceVO.setName(msg.getName());
        }
        if (msg.getYaml() != null) {
            modelServiceVO.setYaml(msg.getYaml());
        }
        if (msg.getRequestCpu() != null) {
            modelServiceVO.setRequestCpu(msg.getRequestCpu());
        }
        if (msg.getRequestMemory() != null) {
            modelServiceVO.setRequestMemory(msg.getRequestMemory());
        }
        if (msg.getGpuComputeCapability() != null) {
            // The raw capability value from the message is converted with
            // GpuComputeCapability.fromComputeCapability before it is stored.
            modelServiceVO.setGpuComputeCapability(GpuComputeCapability.fromComputeCapability(msg.getGpuComputeCapability()));
        }
        if (msg.getStartCommand() != null) {
            modelServiceVO.setStartCommand(msg.getStartCommand());
        }
        if (msg.getPythonVersion() != null) {
            modelServiceVO.setPythonVersion(msg.getPythonVersion());
        }
        if (msg.getType() != null) {
            // The type string is mapped with ModelServiceType.valueOf, so it must match one of
            // that type's names exactly.
            modelServiceVO.setType(ModelServiceType.valueOf(msg.getType()));
        }
        if (msg.getSource() != null) {
            modelServiceVO.setSource(ModelServiceSource.fromString(msg.getSource()));
        }
        if (msg.getFramework() != null) {
            modelServiceVO.setFramework(msg.getFramework());
        }
        
        // Handle CPU architectures update
        if (msg.getCpuArchitectures() != null) {
            // Get existing CPU architectures
            List<ModelServiceCpuArchitectureVO> existingCpuArchitectures = Q.New(ModelServiceCpuArchitectureVO.class)
                    .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, modelServiceVO.getUuid())
                    .list();
            
            // Convert existing architectures to string list
            List<String> existingCpuArchitectureNames = existingCpuArchitectures.stream()
                    .map(ModelServiceCpuArchitectureVO::getArchitecture)
                    .collect(Collectors.toList());
            
            // Get new CPU architectures from message
            List<String> newCpuArchitectureNames = msg.getCpuArchitectures();
            
            // Calculate architectures to delete (exist in DB but not in new list)
            List<String> toDelete = new ArrayList<>(existingCpuArchitectureNames);
            // removeAll drops every occurrence of each name in the new list. With existing
            // [x86_64, aarch64] and new [aarch64, riscv64], toDelete becomes [x86_64] and toAdd
            // [riscv64], and the aarch64 row is left as it is. An empty new list (not null) makes
            // toDelete hold every existing name, which clears them all.
            toDelete.removeAll(newCpuArchitectureNames);
            
            // Calculate architectures to add (exist in new list but not in DB)
            List<String> toAdd = new ArrayList<>(newCpuArchitectureNames);
            // A name listed twice in the message but not yet stored stays twice in toAdd, so the
            // loop below persists it twice.
            toAdd.removeAll(existingCpuArchitectureNames);
            
            // Delete removed architectures
            if (!toDelete.isEmpty()) {
                // The delete is limited to this service's uuid, so rows with the same architecture
                // name under other services are not touched.
                SQL.New(ModelServiceCpuArchitectureVO.class)
                        .eq(ModelServiceCpuArchitectureVO_.modelServiceUuid, modelServiceVO.getUuid())
                        .in(ModelServiceCpuArchitectureVO_.architecture, toDelete)
                        .hardDelete();
            }
            
            // Add new architectures
            for (String architecture : toAdd) {
                ModelServiceCpuArchitectureVO cpuArchitecture = new ModelServiceCpuArchitectureVO();
                cpuArchitecture.setModelServiceUuid(modelServiceVO.getUuid());
                cpuArchitecture.setArchitecture(architecture);
                // Each row is persisted on its own, before the service row itself is written at
                // the SQLBatch or the plain update further down.
                manager.dbf.persist(cpuArchitecture);
            }
        }
        
        // Handle GPU vendors update
        if (msg.getGpuVendors() != null) {
            // Get existing GPU vendors
            List<ModelServiceGpuVendorVO> existingGpuVendors = Q.New(ModelServiceGpuVendorVO.class)
                    .eq(ModelServiceGpuVendorVO_.modelServiceUuid, modelServiceVO.getUuid())
                    .list();
            
            // Convert existing vendors to string list
            List<String> existingGpuVendorNames = existingGpuVendors.stream()
                    .map(ModelServiceGpuVendorVO::getGpuVendor)
                    .collect(Collectors.toList());
            
            // Get new GPU vendors from message
            List<String> newGpuVendorNames = msg.getGpuVendors();
            
            // Calculate vendors to delete (exist in DB but not in new list)
            List<String> toDelete = new ArrayList<>(existingGpuVendorNames);
            // Same difference logic as the CPU architectures above. For example, existing [a, b]
            // and new [b] delete only a and add nothing.
            toDelete.removeAll(newGpuVendorNames);
            
            // Calculate vendors to add (exist in new list but not in DB)
            List<String> toAdd = new ArrayList<>(newGpuVendorNames);
            toAdd.removeAll(existingGpuVendorNames);
            
            // Delete removed vendors
            if (!toDelete.isEmpty()) {
                // Hard-deletes only this service's vendor rows whose names are in toDelete.
                SQL.New(ModelServiceGpuVendorVO.class)
                        .eq(ModelServiceGpuVendorVO_.modelServiceUuid, modelServiceVO.getUuid())
                        .in(ModelServiceGpuVendorVO_.gpuVendor, toDelete)
                        .hardDelete();
            }
            
            // Add new vendors
            for (String vendor : toAdd) {
                ModelServiceGpuVendorVO gpuVendor = new ModelServiceGpuVendorVO();
                gpuVendor.setModelServiceUuid(modelServiceVO.getUuid());
                gpuVendor.setGpuVendor(vendor);
                // Vendor rows, like architecture rows, are written before the service row update.
                manager.dbf.persist(gpuVendor);
            }
        }

        // Update architecture images if provided
        ModelServiceInventory modelServiceInventory;
        // When images are supplied, the service row update and the image updates run in one
        // SQLBatch. Without them, only the service row is updated.
        if (msg.getArchitectureImages() != null) {
            new SQLBatch() {
                @Override
                protected void scripts() {
                    manager.dbf.update(modelServiceVO);
                    msg.getArchitectureImages().forEach(architectureImage -> {
                        // Each image row is matched by service uuid, architecture and device
                        // together, so one architecture can have separate images per device.
                        ModelServiceImageVO imageVO = Q.New(ModelServiceImageVO.class)
                                .eq(ModelServiceImageVO_.modelServiceUuid, modelServiceVO.getUuid())
                                .eq(ModelServiceImageVO_.architecture, architectureImage.getArchitecture())
                                .eq(ModelServiceImageVO_.device, architectureImage.getDevice())
                                .find();
                        // Returning from the lambda skips only this entry. A pair with no stored
                        // row is ignored, so no new image rows are ever created here.
                        if (imageVO == null) {
                            return;
                        }

                        // Update the image of an existing architecture and device combination
                        imageVO.setImageName(architectureImage.getImageName());
                        if (architectureImage.getImageFileSize() != null) {
                            imageVO.setImageFileSize(architectureImage.getImageFileSize());
                        }
                        manager.dbf.update(imageVO);
                    });
                }
            }.execute();
            // Reload modelServiceVO to get updated architecture images
            ModelServiceVO updatedModelServiceVO = manager.dbf.reload(modelServiceVO);
            // The inventory is built from the reloaded entity, not the in-memory one, so it
            // matches what the batch wrote.
            modelServiceInventory = new ModelServiceInventory(updatedModelServiceVO);
        } else {
            // On this path the inventory comes from the in-memory entity after the update, with no
            // reload.
            manager.dbf.update(modelServiceVO);
            modelServiceInventory = new ModelServiceInventory(modelServiceVO);
        }
        
        // Convert modelServiceVO to inventory and return
        completion.success(modelServiceInventory);
    }     

    /**
     * Only name and description can change, and a null field leaves the stored value unchanged.
     * The event is created from the message id before any work, then filled with the task's
     * inventory and published.
     */
    static final void handleUpdateModelEvaluationTask(AIModelManagerImpl manager, APIUpdateModelEvaluationTaskMsg msg, JoinPoint point) {
        APIUpdateModelEvaluationTaskEvent event = new APIUpdateModelEvaluationTaskEvent(msg.getId());
        ModelEvaluationTaskVO task = Q.New(ModelEvaluationTaskVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        if (msg.getName() != null) {
            task.setName(msg.getName());
        }
        if (msg.getDescription() != null) {
            task.setDescription(msg.getDescription());
        }
        // updateAndRefresh returns the entity as stored, and that result is reassigned so the
        // inventory reflects the database after the write.
        task = manager.dbf.updateAndRefresh(task);
        event.setInventory(ModelEvaluationTaskInventory.valueOf(task));
        manager.bus.publish(event);
    }
        
    /**
     * Deletes a model service and publishes the event. When an install path is set, the record is
     * removed only after the storage backend deletes the files, so a failed file deletion keeps
     * the record.
     */
    static final void handleDeleteModelService(AIModelManagerImpl manager, APIDeleteModelServiceMsg msg, JoinPoint point) {
        APIDeleteModelServiceEvent event = new APIDeleteModelServiceEvent(msg.getId());
        
        // Get model service
        ModelServiceVO modelService = Q.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).find();
        
        // Services with an install path were installed from a model center; their files are deleted first
        if (modelService.getInstallPath() == null || modelService.getInstallPath().isEmpty()) {
            // No install path, delete database records directly
        SQL.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).delete();
        // Without an install path there is no asynchronous step, and the event is published right
        // after the delete.
        manager.bus.publish(event);
        } else {
            // Model center installed service, delete files from storage backend
            ModelCenterVO center = manager.dbf.findByUuid(modelService.getModelCenterUuid(), ModelCenterVO.class);
            // The storage backend is built from the model center recorded on the service, so files
            // are removed from the center the service came from.
            ModelStorageBackend backend = new BentoBasedModelStorageBackend(center);
            backend.deleteModelService(modelService.getInstallPath(), new Completion(msg) {
                @Override
                public void success() {
                    // The record is deleted only after the backend confirms file removal.
                    SQL.New(ModelServiceVO.class).eq(ResourceVO_.uuid, msg.getUuid()).delete();
                    manager.bus.publish(event);
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    // On failure the record stays in place and the event carries the backend's
                    // error.
                    event.setError(errorCode);
                    manager.bus.publish(event);
                }
            });
        }
    }

    /**
     * Removes the link between a model and a model service. A missing link is not an error: the
     * event is still published with the service inventory, so repeating the call has the same
     * result.
     */
    static final void handleUnbindModelFromService(AIModelManagerImpl manager, APIUnbindModelFromServiceMsg msg, JoinPoint point) {
        APIUnbindModelFromServiceEvent event = new APIUnbindModelFromServiceEvent(msg.getId());
        
        // Find the existing model service reference
        ModelServiceRefVO ref = Q.New(ModelServiceRefVO.class)
                .eq(ModelServiceRefVO_.modelServiceUuid, msg.getModelServiceUuid())
                .eq(ModelServiceRefVO_.modelUuid, msg.getModelUuid())
                .find();
        
        if (ref != null) {
            manager.dbf.remove(ref);
        }
        
        // The inventory is read after the removal, so it reflects the service without this link.
        event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
        manager.bus.publish(event);
    }

    /**
     * Links a model to a model service. If the pair is already linked, no second row is created
     * and the current service inventory is published as a success.
     */
    static final void handleBindModelToService(AIModelManagerImpl manager, APIBindModelToServiceMsg msg, JoinPoint point) {
        APIBindModelToServiceEvent event = new APIBindModelToServiceEvent(msg.getId());
        
        // Check if reference already exists
        ModelServiceRefVO ref = Q.New(ModelServiceRefVO.class)
                .eq(ModelServiceRefVO_.modelServiceUuid, msg.getModelServiceUuid())
                .eq(ModelServiceRefVO_.modelUuid, msg.getModelUuid())
                .find();
        
        if (ref != null) {
            // Binding already exists, return success
            event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
            manager.bus.publish(event);
            return;
        }

        // Create new model service reference
        ref = new ModelServiceRefVO();
        // Each link row gets a fresh uuid from Platform.getUuid().
        ref.setUuid(Platform.getUuid());
        ref.setModelUuid(msg.getModelUuid());
        ref.setModelServiceUuid(msg.getModelServiceUuid());
        manager.dbf.persist(ref);
        
        // The inventory is read after persist, so it includes the new link.
        event.setInventory(ModelServiceInventory.valueOf(manager.dbf.findByUuid(msg.getModelServiceUuid(), ModelServiceVO.class)));
        manager.bus.publish(event);
    }

    /**
     * Syncs one 100-entry slice of configs to the storage backend. batchIndex picks the slice:
     * with 250 configs, index 2 gives start 200 and end min(300, 250) = 250, so 50 configs. An
     * index whose start is past configs.size() makes subList throw, so the caller must keep
     * batchIndex below the number of slices, which is the size divided by 100, rounded up.
     */
    static final void syncNginxConfigsBatch(AIModelManagerImpl manager, List configs, ModelStorageBackend backend, Boolean deleteOld, SyncAINginxConfigurationMsg msg, List errorCodes, Integer batchIndex, WhileCompletion whileCompletion, JoinPoint point) {
        // configs are synced in batches of 100
        int batchSize = 100;
        int startIndex = batchIndex * batchSize;
        int endIndex = Math.min(startIndex + batchSize, configs.size());
        List batchConfigs = configs.subList(startIndex, endIndex);

        backend.syncNginxRules(batchConfigs, deleteOld, new Completion(msg) {
            @Override
            public void success() {
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // A failed slice does not stop the loop. Its error is added to the caller's
                // errorCodes, which the caller checks after all slices finish.
                errorCodes.add(errorCode);
                whileCompletion.done();
            }
        });
    }

    /**
     * Deletes one instance of a group and records a success or failure result in the shared list.
     * The backend is chosen from the group's type string. Any value other than VirtualMachine,
     * including null, goes to the Container backend, because equals on the constant's string
     * returns false for null.
     */
    static final void deleteInstanceBatchItem(AIModelManagerImpl manager, ModelServiceInstanceGroupVO vo, List results, ModelServiceInstanceVO instance, WhileCompletion whileCompletion, JoinPoint point) {
        ModelServiceBackend backend;
        if (ModelServiceBackendType.VirtualMachine.toString().equals(vo.getType())) {
            backend = backends.get(ModelServiceBackendType.VirtualMachine);
        } else {
            backend = backends.get(ModelServiceBackendType.Container);
        }
        backend.deleteModelServiceInstance(instance, new Completion(whileCompletion) {
            @Override
            public void success() {
                // Both branches add a result carrying the instance uuid, so the list gets exactly
                // one entry per processed instance.
                APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
                result.setUuid(instance.getUuid());
                result.setSuccess(true);
                results.add(result);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
                result.setUuid(instance.getUuid());
                result.setSuccess(false);
                result.setErrorCode(errorCode);
                results.add(result);
                whileCompletion.done();
            }
        });
    }

    /**
     * Sends one restart message and records its outcome. The result is added to the list before
     * the send, marked false, so entries keep send order. The callback then sets success, or the
     * reply's error, on that same object.
     */
    static final void restartGroupBatchItem(AIModelManagerImpl manager, List results, RestartModelServiceGroupMsg rmsg, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult restartResult = new APIBatchRequest.BatchOperationResult();
        restartResult.setUuid(rmsg.getUuid());
        restartResult.setSuccess(false);
        results.add(restartResult);
        manager.bus.send(rmsg, new CloudBusCallBack(whileCompletion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    restartResult.setSuccess(true);
                } else {
                    restartResult.setSuccess(false);
                    restartResult.setErrorCode(reply.getError());
                }
                whileCompletion.done();
            }
        });
    }

    /**
     * Sends one group-delete message. Unlike the restart helper, the result is added to taskList
     * only when the reply arrives, so entries follow reply order. A reply that never arrives
     * leaves no entry.
     */
    static final void deleteInstanceGroupBatchItem(AIModelManagerImpl manager, List taskList, DeleteModelServiceInstanceGroupMsg dmsg, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult deleteResult = new APIBatchRequest.BatchOperationResult();
        deleteResult.setUuid(dmsg.getUuid());
        manager.bus.send(dmsg, new CloudBusCallBack(whileCompletion) {
            @Override
            public void run(MessageReply reply) {
                if (reply.isSuccess()) {
                    deleteResult.setSuccess(true);
                } else {
                    deleteResult.setSuccess(false);
                    deleteResult.setErrorCode(reply.getError());
                }
                taskList.add(deleteResult);
                whileCompletion.done();
            }
        });
    }

    /**
     * Collects the services reported by one model center into allServices. Several centers'
     * results are appended to the same list in the order their replies arrive.
     */
    static final void listServicesBatchItem(AIModelManagerImpl manager, List allServices, ModelCenterVO mc, WhileCompletion whileCompletion, JoinPoint point) {
        BentoBasedModelStorageBackend backend = new BentoBasedModelStorageBackend(mc);
        backend.listServices(new ReturnValueCompletion<List<ModelServiceVO>>(whileCompletion) {
            @Override
            public void success(List<ModelServiceVO> services) {
                allServices.addAll(services);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // Non-fatal: continue with other model centers
                whileCompletion.done();
            }
        });
    }

    /**
     * Deletes one dataset through the manager's doDeleteDataset. The result, keyed by the dataset
     * uuid, is added to results only when the callback fires, with the error attached on failure.
     */
    static final void deleteDatasetBatchItem(AIModelManagerImpl manager, List results, String uuid, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
        result.setUuid(uuid);
        manager.doDeleteDataset(uuid, new Completion(whileCompletion) {
            @Override
            public void success() {
                result.setSuccess(true);
                results.add(result);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                result.setSuccess(false);
                result.setErrorCode(errorCode);
                results.add(result);
                whileCompletion.done();
            }
        });
    }

    /**
     * Same pattern as deleteDatasetBatchItem, but through doDeleteModel. Each model uuid produces
     * one result entry, in the order the callbacks complete.
     */
    static final void deleteModelBatchItem(AIModelManagerImpl manager, List results, String uuid, WhileCompletion whileCompletion, JoinPoint point) {
        APIBatchRequest.BatchOperationResult result = new APIBatchRequest.BatchOperationResult();
        result.setUuid(uuid);
        manager.doDeleteModel(uuid, new Completion(whileCompletion) {
            @Override
            public void success() {
                result.setSuccess(true);
                results.add(result);
                whileCompletion.done();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                result.setSuccess(false);
                result.setErrorCode(errorCode);
                results.add(result);
                whileCompletion.done();
            }
        });
    }

}
