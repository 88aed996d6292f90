/*
 * System tag definitions for AI resources: patterned tags with one token each, and fixed tags
 * marking dataset usage scenarios.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.header.tag.TagDefinition;
import org.fenlario.tag.PatternedSystemTag;
import org.fenlario.tag.SystemTag;

@TagDefinition
public class AISystemTags {
    /**
     * Token name shared with MODEL_SERVICE_MODE_TOKEN; both are "type".
     */
    public static String TYPE_TOKEN = "type";
    /**
     * String.format yields the pattern AI::{type} on instance groups; AIUtils fills the token from
     * a model tag, so AI::Chat on a model becomes AI::Chat on the group.
     */
    public static PatternedSystemTag AI_MODEL_CLASSIFICATION =  new PatternedSystemTag(String.format("AI::{%s}",TYPE_TOKEN), ModelServiceInstanceGroupVO.class);

    public static String MODEL_SERVICE_MODE_TOKEN="type";
    /**
     * Pattern modelServiceMode::{type}, also on instance groups.
     */
    public static PatternedSystemTag MODEL_SERVICE_MODE = new PatternedSystemTag(String.format("modelServiceMode::{%s}",MODEL_SERVICE_MODE_TOKEN), ModelServiceInstanceGroupVO.class);

    public static String DATA_SET_DATA_TYPE_TOKEN = "dataType";
    /**
     * Pattern dataset::datatype::{dataType} on datasets.
     */
    public static PatternedSystemTag DATA_SET_DATA_TYPE = new PatternedSystemTag(String.format("dataset::datatype::{%s}",DATA_SET_DATA_TYPE_TOKEN),DatasetVO.class);

    /**
     * Fixed tags with no token, one per dataset usage scenario.
     */
    public static SystemTag DATA_SET_USAGE_SCENARIOS_MODEL_EVAL = new SystemTag("dataset::usage::scenarios::ModelEval",DatasetVO.class);
    public static SystemTag DATA_SET_USAGE_SCENARIOS_MODEL_PERF = new SystemTag("dataset::usage::scenarios::ModelPerf",DatasetVO.class);
    public static SystemTag DATA_SET_USAGE_SCENARIOS_FINE_TUNE = new SystemTag("dataset::usage::scenarios::FineTune", DatasetVO.class);
    public static SystemTag DATA_SET_USAGE_SCENARIOS_APP = new SystemTag("dataset::usage::scenarios::App", DatasetVO.class);
    public static SystemTag DATA_SET_USAGE_SCENARIOS_END_POINT = new SystemTag("dataset::usage::scenarios::Endpoint", DatasetVO.class);
}
