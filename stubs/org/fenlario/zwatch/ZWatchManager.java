/* Stand-in for the ZWatch service as the plug-in sees it: metric data, alone or by metric name. */
package org.fenlario.zwatch;

import java.util.List;
import java.util.Map;

import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.zwatch.api.GetMetricDataMsg;
import org.fenlario.zwatch.datatype.Datapoint;

public interface ZWatchManager {
    void getMetricData(GetMetricDataMsg msg, ReturnValueCompletion<List<Datapoint>> completion);

    /** The data of each message, by its metric name. */
    void getMetricData(List<GetMetricDataMsg> msgs, ReturnValueCompletion<Map<String, List<Datapoint>>> completion);
}
