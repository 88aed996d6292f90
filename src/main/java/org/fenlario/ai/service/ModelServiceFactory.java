package org.fenlario.ai.service;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.message.AbstractAPIDeployModelServiceMsg;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.message.APIEvent;

/**
 * 模型服务工厂接口
 * 
 * <p>为不同类型的模型服务提供统一的创建接口。</p>
 */
public interface ModelServiceFactory {
    /**
     * 获取此工厂创建的服务类型
     * 
     * @return 模型服务类型
     */
    ModelServiceType getModelServiceType();
    
    /**
     * 创建模型服务
     * 
     * @param vo 模型服务实例组的值对象
     * @param msg 部署模型服务的 API 消息
     * @return 创建后的模型服务实例组值对象
     */
    ModelServiceInstanceGroupVO createModelService(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg);

    /**
     * 创建模型服务的 API 事件
     * 
     * @param vo 模型服务实例组的值对象
     * @param msg 部署模型服务的 API 消息
     * @return API 事件对象
     */
    APIEvent createModelServiceAPIEvent(ModelServiceInstanceGroupVO vo, AbstractAPIDeployModelServiceMsg msg);
    
    /**
     * 创建服务部署前的流程
     * 
     * @param msg 部署模型服务的 API 消息
     * @param instanceGroup 模型服务实例组的值对象
     * @return 流程对象
     */
    Flow createBeforeServiceDeployedFlow(AbstractAPIDeployModelServiceMsg msg, ModelServiceInstanceGroupVO instanceGroup);
    
    /**
     * 创建服务部署后的流程
     * 
     * @param vo 模型服务实例组的值对象
     * @return 流程对象
     */
    Flow createAfterServiceDeployedFlow(ModelServiceInstanceGroupVO vo);

    /**
    * 创建服务删除后的流程
    * 
    * @param vo 模型服务实例组的值对象
    * @return 流程对象
    */
    Flow createAfterServiceDeletedFlow(ModelServiceInstanceGroupVO vo);
}
