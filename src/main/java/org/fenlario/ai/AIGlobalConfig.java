/*
 * Declares the AI module's tunable settings as GlobalConfig entries in the "ai" category, each
 * carrying a type, default value and validation annotation that the core config framework reads.
 * They cover polling intervals for instances, evaluation tasks and model centers, startup
 * timeouts, nginx and Jupyter listen ports, and nginx config directories.
 */
package org.fenlario.ai;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;
import org.fenlario.core.config.GlobalConfigValidation;

@GlobalConfigDefinition
public class AIGlobalConfig {
    /**
     * Every key below is registered under this category, so a setting is identified by category
     * plus key, e.g. ai / instance.track.interval.seconds.
     */
    public static final String CATEGORY = "ai";

    @GlobalConfigValidation
    @GlobalConfigDef(type = Long.class, defaultValue = "60", description = "seconds to track instance")
    public static GlobalConfig INSTANCE_TRACK_INTERVAL_SECONDS = new GlobalConfig(CATEGORY, "instance.track.interval.seconds");

    /**
     * Shares its description text with JUPYTER_LISTEN_PORT; the key jupyter.nginx.listen.port and
     * the default 7783 tell them apart.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "7783", description = "jupyter default port")
    public static GlobalConfig JUPYTER_SERVICE_NGINX_LISTEN_PORT = new GlobalConfig(CATEGORY, "jupyter.nginx.listen.port");

    /**
     * Default 8888 differs from the nginx listen port above (7783), so the two settings stay
     * distinct ports.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "8888", description = "jupyter default port")
    public static GlobalConfig JUPYTER_LISTEN_PORT = new GlobalConfig(CATEGORY, "jupyter.listen.port");

    /**
     * The default ends with a slash, so appending a bare file name such as
     * AIConstants.JUPYTER_NGINX_CONFIG_FILE_NAME yields a full path.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = String.class, defaultValue = "/var/lib/zstack/nginx/conf.d/jupyter/", description = "jupyter nginx config file")
    public static GlobalConfig JUPYTER_NGINX_CONFIG_PATH = new GlobalConfig(CATEGORY, "jupyter.nginx.config.path");

    /**
     * Default 20 seconds for a service, against 120 seconds for the OS below.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Long.class, defaultValue = "20", description = "seconds to start service")
    public static GlobalConfig SERVICE_STARTUP_TIMES_IN_SECONDS = new GlobalConfig(CATEGORY, "service.startup.time.seconds");

    @GlobalConfigValidation
    @GlobalConfigDef(type = Long.class, defaultValue = "120", description = "seconds to start os")
    public static GlobalConfig OS_STARTUP_TIMES_IN_SECONDS = new GlobalConfig(CATEGORY, "os.startup.time.seconds");

    /**
     * Typed Integer, unlike the Long startup times it sits beside.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "5", description = "seconds to check service start up")
    public static GlobalConfig SERVICE_STARTUP_CHECK_INTERVAL_SECONDS = new GlobalConfig(CATEGORY, "service.startup.check.interval.seconds");

    @GlobalConfigValidation
    @GlobalConfigDef(type = Long.class, defaultValue = "30", description = "track model evaluation tasks interval")
    public static GlobalConfig MODEL_EVALUATION_TASK_TRACK_INTERVAL_SECONDS = new GlobalConfig(CATEGORY, "model.evaluation.task.track.interval.seconds");

    /**
     * The conf.d directories below default to paths under this one but are separate settings, so
     * changing this value does not move them.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = String.class, defaultValue = "/var/lib/zstack/nginx/", description = "default nginx config file")
    public static GlobalConfig NGINX_CONFIG_PATH = new GlobalConfig(AIGlobalConfig.CATEGORY, "nginx.config.path");

    /**
     * The default ends with a slash, as with the other directory settings.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = String.class, defaultValue = "/var/lib/zstack/nginx/conf.d/ai/", description = "default nginx config file")
    public static GlobalConfig AI_SERVICE_NGINX_CONFIG_PATH = new GlobalConfig(AIGlobalConfig.CATEGORY, "ai.service.nginx.config.path");

    @GlobalConfigValidation
    @GlobalConfigDef(type = String.class, defaultValue = "/var/lib/zstack/nginx/conf.d/filebrowser/", description = "default nginx config file")
    public static GlobalConfig AI_FILE_BROWSER_NGINX_CONFIG_PATH = new GlobalConfig(AIGlobalConfig.CATEGORY, "ai.filebrowser.nginx.config.path");

    /**
     * Defaults 7781 here, 7782 for the file browser and 7783 for Jupyter nginx are three distinct
     * ports.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "7781", description = "model center agent nginx listen port")
    public static GlobalConfig AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT = new GlobalConfig(AIGlobalConfig.CATEGORY, "agent.model.service.nginx.listen.port");

    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "7782", description = "model center agent file browser nginx listen port")
    public static GlobalConfig AGENT_FILE_BROWSER_NGINX_LISTEN_PORT = new GlobalConfig(AIGlobalConfig.CATEGORY, "agent.filebrowser.nginx.listen.port");

    /**
     * Typed Integer, while the other track intervals are Long.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(type = Integer.class, defaultValue = "60", description = "track model center status interval")
    public static GlobalConfig MODEL_CENTER_TRACK_INTERVAL_SECONDS = new GlobalConfig(AIGlobalConfig.CATEGORY, "model.center.track.interval.seconds");

    /**
     * numberGreaterThan = 1 is strict: a value of 1 is rejected and 2 is accepted.
     */
    @GlobalConfigValidation(numberGreaterThan = 1)
    @GlobalConfigDef(type = Long.class, defaultValue = "60", description = "seconds to check model center start up")
    public static GlobalConfig MODEL_CENTER_SERVICES_UPDATE_INTERVAL_SECONDS = new GlobalConfig(AIGlobalConfig.CATEGORY, "model.center.services.update.interval.seconds");
}
