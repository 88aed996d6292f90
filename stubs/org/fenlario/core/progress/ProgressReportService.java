/* Stand-in for the platform's progress reports (threads): logs the progress of the API and task named in the thread context. */
package org.fenlario.core.progress;

import org.apache.logging.log4j.ThreadContext;
import org.fenlario.header.Constants;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ProgressReportService {
    private static final CLogger logger = Utils.getLogger(ProgressReportService.class);

    public static void reportProgress(String progress) {
        logger.info(String.format("progress of API[%s] task[%s]: %s", ThreadContext.get(Constants.THREAD_CONTEXT_API),
                ThreadContext.get(Constants.THREAD_CONTEXT_TASK_NAME), progress));
    }
}
