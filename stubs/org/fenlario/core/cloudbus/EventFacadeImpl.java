/* Stand-in for the platform's canonical events: fire(path, data) runs, on a worker thread, every callback
 * registered on that path, with tokens naming the path and this management node. */
package org.fenlario.core.cloudbus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.fenlario.core.Platform;

public class EventFacadeImpl implements EventFacade {
    private static final Logger logger = Logger.getLogger(EventFacadeImpl.class.getName());
    public static final String PATH_TOKEN = "path";
    public static final String MANAGEMENT_NODE_TOKEN = "managementNodeId";

    private final Map<String, List<EventCallback>> callbacks = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "event-facade");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void on(String path, EventCallback callback) {
        callbacks.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    @Override
    public void fire(String path, Object data) {
        Map<String, String> tokens = new HashMap<>();
        tokens.put(PATH_TOKEN, path);
        tokens.put(MANAGEMENT_NODE_TOKEN, Platform.getManagementServerId());
        for (EventCallback cb : callbacks.getOrDefault(path, List.of())) {
            workers.execute(() -> {
                try {
                    cb.run(new HashMap<>(tokens), data);
                } catch (Throwable t) {
                    logger.log(Level.WARNING, "event callback on " + path + " failed", t);
                }
            });
        }
    }

    @Override
    public boolean isFromThisManagementNode(Map tokens) {
        return tokens != null && Platform.getManagementServerId().equals(tokens.get(MANAGEMENT_NODE_TOKEN));
    }
}
