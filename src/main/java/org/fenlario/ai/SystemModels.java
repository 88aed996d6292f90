package org.fenlario.ai;

import java.util.List;

import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.core.db.Q;
import org.fenlario.header.vo.ResourceVO_;

/**
 * The model center that the system's built-in data (datasets, development applications) is kept
 * on: the first model center in the database, or none while no model center is added.
 */
public class SystemModels {
    public String initModelCenter() {
        List<String> uuids = Q.New(ModelCenterVO.class).select(ResourceVO_.uuid).limit(1).listValues();
        return uuids.isEmpty() ? null : uuids.get(0);
    }
}
