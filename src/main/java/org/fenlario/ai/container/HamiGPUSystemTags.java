package org.fenlario.ai.container;

import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.tag.PatternedSystemTag;

/**
 * Every tag here attaches to ModelServiceInstanceGroupVO, so its values apply to the whole group
 * rather than one instance. Each token must equal the placeholder in its pattern, because values
 * are read back by token name.
 */
public class HamiGPUSystemTags {
    /**
     * Tokens are not final, but each pattern is built from its token once, at class load.
     * Reassigning a token later would not change the pattern.
     */
    public static String GPU_VENDOR_TOKEN = "gpuVendor";
    /* The GPU type to use. For example, "NVIDIA","Cambricon". */
    public static PatternedSystemTag GPU_VENDOR = new PatternedSystemTag(String.format("hami::gpuVendor::{%s}", GPU_VENDOR_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_NUMBER_TOKEN = "gpuNumber";
    /* The number of GPUs that the model service instance requests.*/
    public static PatternedSystemTag GPU_NUMBER = new PatternedSystemTag(String.format("hami::gpuNumber::{%s}", GPU_NUMBER_TOKEN), ModelServiceInstanceGroupVO.class);


    /**
     * Nothing here makes this tag exclusive with the percentage tag below, so a group may carry
     * both.
     */
    public static String GPU_MEMORY_TOKEN = "gpuMemory";
    /* The amount of device memory requested for each GPU. */
    public static PatternedSystemTag GPU_MEMORY = new PatternedSystemTag(String.format("hami::gpuMemory::{%s}", GPU_MEMORY_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_MEM_PERCENTAGE_TOKEN = "gpuMemPercentage";
    /* The percentage of device memory requested for each GPU. */
    public static PatternedSystemTag GPU_MEM_PERCENTAGE = new PatternedSystemTag(String.format("hami::gpuMemPercentage::{%s}", GPU_MEM_PERCENTAGE_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_CORES_TOKEN = "gpuCores";
    /* The GPU cores requested for each GPU. */
    public static PatternedSystemTag GPU_CORES = new PatternedSystemTag(String.format("hami::gpuCores::{%s}", GPU_CORES_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_NO_USE_TYPE_TOKEN = "gpuNoUseType";
    /*The GPU types that should not be assigned to the task.*/
    public static PatternedSystemTag GPU_NO_USE_TYPE = new PatternedSystemTag(String.format("hami::gpuNoUseType::{%s}", GPU_NO_USE_TYPE_TOKEN), ModelServiceInstanceGroupVO.class);


    /**
     * Nothing here stops the use list and the no-use list from naming the same type.
     */
    public static String GPU_USE_TYPE_TOKEN = "gpuUseType";
    /*The GPU types that can be assigned to the task.*/
    public static PatternedSystemTag GPU_USE_TYPE = new PatternedSystemTag(String.format("hami::gpuUseType::{%s}", GPU_USE_TYPE_TOKEN), ModelServiceInstanceGroupVO.class);


    /**
     * This policy is kept separate from the GPU-level policy below, so each dimension is set on
     * its own.
     */
    public static String GPU_NODE_SCHEDULER_POLICY_TOKEN = "gpuNodeSchedulerPolicy";
    /*The scheduler policy under node dimension. binpack means vGPUs are packed to the same GPU card as possible.*/
    public static PatternedSystemTag GPU_NODE_SCHEDULER_POLICY = new PatternedSystemTag(String.format("hami::gpuNodeSchedulerPolicy::{%s}", GPU_NODE_SCHEDULER_POLICY_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_SCHEDULER_POLICY_TOKEN = "gpuSchedulerPolicy";
    /*The scheduler policy under GPU dimension. binpack means vGPUs are packed to the same GPU card as possible.*/
    public static PatternedSystemTag GPU_SCHEDULER_POLICY = new PatternedSystemTag(String.format("hami::gpuSchedulerPolicy::{%s}", GPU_SCHEDULER_POLICY_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_NO_USE_UUID_TOKEN = "gpuNoUseUuid";
    /*The GPU UUIDs that should not be assigned to the task. */
    public static PatternedSystemTag GPU_NO_USE_UUID = new PatternedSystemTag(String.format("hami::gpuNoUserUuid::{%s}", GPU_NO_USE_UUID_TOKEN), ModelServiceInstanceGroupVO.class);


    public static String GPU_USE_UUID_TOKEN = "gpuUseUuid";
    /*The GPU UUIDs that can be assigned to the task. */
    public static PatternedSystemTag GPU_USE_UUID = new PatternedSystemTag(String.format("hami::gpuUseUuid::{%s}", GPU_USE_UUID_TOKEN), ModelServiceInstanceGroupVO.class);



}
