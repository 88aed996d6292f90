/* Stand-in for the platform that loads the plug-in: the host's example (main class of the start command).
 * It starts one Spring context from the platform stand-ins' beans (PLATFORM_BEANS) and the plug-in's bean file
 * (classpath:ai-plugin.xml), inserts this management node's row, runs in the host's order every
 * PrepareDbInitialValueExtensionPoint, start() of every Component, iJoin of every ManagementNodeChangeListener and
 * every ManagementNodeReadyExtensionPoint; then it reads API messages from standard input, one a line: the message
 * class's simple name, then its fields as JSON (APIAddModelCenterMsg {"name":"mc1", ...}), and prints the event or
 * reply as JSON on one line, errors included. A message carries an admin session; after the @APIParam checks and the
 * interceptors it goes to its service: the Service bean whose package is the longest prefix of its package (a "header."
 * in it dropped: the platform keeps its API messages under header). An @AutoQuery message is answered by the generic query
 * below. An APISubmitLongJobMsg runs the message that its jobName and jobData make as a long job, answered by the job's
 * result. The lines nodeJoin {"uuid":...,"hostName":...} and nodeLeft {...} are another management node's heartbeat
 * appearing and stopping: its row is added or removed and every ManagementNodeChangeListener is told.
 * Settings (system properties): host.adminAccountUuid, the admin session's account; host.dataDir (default
 * <java.io.tmpdir>/fenlario-host), the folder of the nginx configuration, its systemd unit and the Prometheus discovery
 * files unless their own settings (ai.nginx.config.path, ..., systemd.unitDir, Prometheus.discoveryRoot) are given. */
package org.fenlario.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Transient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.fenlario.ai.AIGlobalConfig;
import org.fenlario.compute.vm.VmInstanceService;
import org.fenlario.container.ContainerService;
import org.fenlario.container.entity.ContainerManagementEndpointVO;
import org.fenlario.core.GlobalPropertyLoader;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.cloudbus.CloudBusImpl;
import org.fenlario.core.cloudbus.EventFacadeImpl;
import org.fenlario.core.cloudbus.ResourceDestinationMakerImpl;
import org.fenlario.core.componentloader.PluginRegistryImpl;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.DatabaseFacadeImpl;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatchWithReturn;
import org.fenlario.core.thread.ThreadFacadeImpl;
import org.fenlario.core.timeout.ApiTimeoutManager;
import org.fenlario.core.timeout.TimeHelper;
import org.fenlario.header.Component;
import org.fenlario.header.Service;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor.InterceptorPosition;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.image.ImageState;
import org.fenlario.header.image.ImageStatus;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.longjob.APISubmitLongJobMsg;
import org.fenlario.header.managementnode.ManagementNodeChangeListener;
import org.fenlario.header.managementnode.ManagementNodeInventory;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.managementnode.ManagementNodeVO;
import org.fenlario.header.managementnode.PrepareDbInitialValueExtensionPoint;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RESTFacadeImpl;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.iam2.IAM2Service;
import org.fenlario.identity.AccountService;
import org.fenlario.identity.QuotaChecker;
import org.fenlario.license.LicenseManager;
import org.fenlario.longjob.LongJobManager;
import org.fenlario.proxy.UserProxyConfigService;
import org.fenlario.tag.TagManagerImpl;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zdfs.ZdfsService;
import org.fenlario.zwatch.ZWatchManagerImpl;
import org.fenlario.zwatch.prometheus.PrometheusStaticConfigManager;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

public class HostExample implements AutoCloseable {
    public static final String PLUGIN_BEANS = "classpath:ai-plugin.xml";
    public static final Class<?>[] PLATFORM_BEANS = {GlobalPropertyLoader.class, DatabaseFacadeImpl.class,
            ThreadFacadeImpl.class, CloudBusImpl.class, EventFacadeImpl.class, ResourceDestinationMakerImpl.class,
            PluginRegistryImpl.class, TimeHelper.class, ApiTimeoutManager.class, RESTFacadeImpl.class, TagManagerImpl.class,
            LicenseManager.class, PrometheusStaticConfigManager.class, ZWatchManagerImpl.class, LongJobManager.class,
            VmInstanceService.class, ContainerService.class, ZdfsService.class, QuotaChecker.class,
            IAM2Service.class, UserProxyConfigService.class, AccountService.class};

    static {
        // the plug-in uses log4j's ThreadContext only, and no log4j implementation is on the class path
        defaultSetting("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static final CLogger logger = Utils.getLogger(HostExample.class);
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    private final Map<String, Class<?>> apiClasses = new HashMap<>();
    private final SessionInventory session = new SessionInventory();

    public static void main(String[] args) throws Exception {
        try (HostExample host = new HostExample();
             BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank()) {
                    System.out.println(host.call(line));
                }
            }
        }
    }

    public HostExample() {
        String dir = System.getProperty("host.dataDir", Paths.get(System.getProperty("java.io.tmpdir"), "fenlario-host").toString());
        defaultSetting(AIGlobalConfig.NGINX_CONFIG_PATH.getCanonicalName(), Paths.get(dir, "nginx") + "/");
        defaultSetting(AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.getCanonicalName(), Paths.get(dir, "nginx", "conf.d", "ai") + "/");
        defaultSetting(AIGlobalConfig.AI_FILE_BROWSER_NGINX_CONFIG_PATH.getCanonicalName(), Paths.get(dir, "nginx", "conf.d", "filebrowser") + "/");
        defaultSetting(AIGlobalConfig.JUPYTER_NGINX_CONFIG_PATH.getCanonicalName(), Paths.get(dir, "nginx", "conf.d", "jupyter") + "/");
        defaultSetting("systemd.unitDir", Paths.get(dir, "systemd").toString());
        defaultSetting("Prometheus.discoveryRoot", Paths.get(dir, "prometheus", "discovery").toString());

        // first, so that the @Configurable objects the other beans make get their @Autowired fields
        context.registerBean("beanConfigurerAspect", AnnotationBeanConfigurerAspect.class, AnnotationBeanConfigurerAspect::aspectOf);
        context.registerBean("asyncBackupAspect", AsyncBackupAspect.class, AsyncBackupAspect::aspectOf);
        for (Class<?> c : PLATFORM_BEANS) {
            context.registerBean(c);
        }
        new XmlBeanDefinitionReader(context).loadBeanDefinitions(PLUGIN_BEANS);
        context.refresh();

        ManagementNodeVO node = new ManagementNodeVO();
        node.setUuid(Platform.getManagementServerId());
        node.setHostName(Platform.getManagementServerIp());
        context.getBean(DatabaseFacade.class).update(node);
        seedResources();
        beans(PrepareDbInitialValueExtensionPoint.class).forEach(PrepareDbInitialValueExtensionPoint::prepareDbInitialValue);
        for (Component c : beans(Component.class)) {
            if (!c.start()) {
                throw new IllegalStateException(c.getClass().getName() + " failed to start");
            }
        }
        beans(ManagementNodeChangeListener.class).forEach(l -> l.iJoin(ManagementNodeInventory.valueOf(node)));
        // a node-ready hook that throws is logged, and the next one runs
        for (ManagementNodeReadyExtensionPoint p : beans(ManagementNodeReadyExtensionPoint.class)) {
            try {
                p.managementNodeReady();
            } catch (RuntimeException e) {
                logger.warn(String.format("the node-ready hook of %s threw, going on", p.getClass().getName()), e);
            }
        }

        session.setUuid(Platform.getUuid());
        session.setAccountUuid(System.getProperty("host.adminAccountUuid", "0a0d0000000000000000000000000001"));
        session.setUserUuid(session.getAccountUuid());
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(APIMessage.class));
        for (BeanDefinition bd : scanner.findCandidateComponents("org.fenlario")) {
            Class<?> c = ClassUtils.resolveClassName(bd.getBeanClassName(), context.getClassLoader());
            apiClasses.merge(c.getSimpleName(), c, (a, b) -> Void.class);
        }
    }

    /** The platform's resources that a deployment names and the host already has: one zone, one Enabled and Ready
     * VM image, one L3 network and one container management endpoint, their uuids the settings host.zoneUuid,
     * host.imageUuid, host.l3NetworkUuid and host.containerEndpointUuid. */
    private void seedResources() {
        DatabaseFacade dbf = context.getBean(DatabaseFacade.class);
        ZoneVO zone = new ZoneVO();
        zone.setUuid(System.getProperty("host.zoneUuid", "0a0d0000000000000000000000000002"));
        ImageVO image = new ImageVO();
        image.setUuid(System.getProperty("host.imageUuid", "0a0d0000000000000000000000000003"));
        image.setState(ImageState.Enabled);
        image.setStatus(ImageStatus.Ready);
        L3NetworkVO l3 = new L3NetworkVO();
        l3.setUuid(System.getProperty("host.l3NetworkUuid", "0a0d0000000000000000000000000004"));
        ContainerManagementEndpointVO endpoint = new ContainerManagementEndpointVO();
        endpoint.setUuid(System.getProperty("host.containerEndpointUuid", "0a0d0000000000000000000000000005"));
        Arrays.asList(zone, image, l3, endpoint).forEach(dbf::update);
    }

    private static void defaultSetting(String name, String value) {
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    public <T> List<T> beans(Class<T> type) {
        return new ArrayList<>(context.getBeansOfType(type).values());
    }

    public AnnotationConfigApplicationContext getContext() {
        return context;
    }

    /** One typed line: "APIXxxMsg {json}" (or "nodeJoin {json}", "nodeLeft {json}") in, the answer as JSON out. */
    public String call(String line) {
        String[] parts = line.trim().split("\\s+", 2);
        Class<?> c = apiClasses.get(parts[0]);
        Message answer;
        boolean node = parts[0].equals("nodeJoin") || parts[0].equals("nodeLeft");
        if (!node && (c == null || c == Void.class)) {
            answer = error(null, Platform.argerr("%s is not the simple name of one API message class", parts[0]));
        } else {
            try {
                String json = parts.length > 1 ? parts[1] : "{}";
                answer = node ? nodeChange(parts[0].equals("nodeJoin"), gson.fromJson(json, ManagementNodeVO.class))
                        : send((APIMessage) gson.fromJson(json, c));
            } catch (RuntimeException e) {
                answer = error(null, Platform.argerr("cannot read %s: %s", parts[0], e.getMessage()));
            }
        }
        return gson.toJson(answer);
    }

    /** Another management node joins (its heartbeat appears) or leaves (it stops): its row, then every listener. */
    private Message nodeChange(boolean join, ManagementNodeVO node) {
        DatabaseFacade dbf = context.getBean(DatabaseFacade.class);
        if (node == null || node.getUuid() == null || node.getUuid().equals(Platform.getManagementServerId())
                || dbf.isExist(node.getUuid(), ManagementNodeVO.class) == join) {
            return error(null, Platform.argerr("no other management node to %s: %s", join ? "join" : "leave", gson.toJson(node)));
        }
        if (join) {
            dbf.persist(node);
        } else {
            node = dbf.findByUuid(node.getUuid(), ManagementNodeVO.class);
            dbf.remove(node);
        }
        ManagementNodeInventory inv = ManagementNodeInventory.valueOf(node);
        beans(ManagementNodeChangeListener.class).forEach(l -> {
            if (join) {
                l.nodeJoin(inv);
            } else {
                l.nodeLeft(inv);
            }
        });
        return error(null, null);
    }

    /** Sends an API message the way the platform's API mediator does, with the admin session, and waits for its answer. */
    public Message send(APIMessage msg) {
        return send(msg, false);
    }

    private Message send(APIMessage msg, boolean asLongJob) {
        msg.setSession(session);
        Service target = serviceOf(msg.getClass());
        if (target != null) {
            msg.setServiceId(target.getId());
        }
        try {
            if (!checkParams(msg)) {
                return error(msg, null);
            }
            Set<ApiMessageInterceptor> chain = new LinkedHashSet<>(global(msg, InterceptorPosition.FRONT));
            for (ApiMessageInterceptor i : beans(ApiMessageInterceptor.class)) {
                // a service's own interceptor (the platform's service configuration names it): one in the service's
                // package that declares itself an ApiMessageInterceptor
                boolean own = !(i instanceof GlobalApiMessageInterceptor)
                        || Arrays.asList(i.getClass().getInterfaces()).contains(ApiMessageInterceptor.class);
                if (own && target != null && serviceOf(i.getClass()) == target) {
                    chain.add(i);
                }
            }
            chain.addAll(global(msg, InterceptorPosition.END));
            for (ApiMessageInterceptor i : chain) {
                msg = i.intercept(msg);
            }
            if (msg.getClass().isAnnotationPresent(AutoQuery.class)) {
                return query((APIQueryMessage) msg);
            }
            if (msg instanceof APISubmitLongJobMsg) {
                return submit((APISubmitLongJobMsg) msg);
            }
        } catch (ApiMessageInterceptionException e) {
            return error(msg, e.getErrorCode());
        } catch (OperationFailureException e) {
            return error(msg, e.getErrorCode());
        }
        return asLongJob ? context.getBean(LongJobManager.class).run(msg) : context.getBean(CloudBusImpl.class).callApi(msg);
    }

    /** The message that a submitted long job names (jobName: its class's name, jobData: its fields as JSON), checked and
     * intercepted like any other, then run as a long job under the submission's id. */
    private Message submit(APISubmitLongJobMsg msg) {
        Class<?> c = apiClasses.get(ClassUtils.getShortName(msg.getJobName()));
        APIMessage job = c == null || c == Void.class || !(msg.getJobName().equals(c.getName()) || msg.getJobName().equals(c.getSimpleName()))
                ? null : (APIMessage) gson.fromJson(msg.getJobData(), c);
        if (job == null || !context.getBean(LongJobManager.class).isLongJob(job)) {
            return error(msg, Platform.argerr("no long job carries out %s", msg.getJobName()));
        }
        job.setId(msg.getId());
        return send(job, true);
    }

    /** The API mediator's checks of the @APIParam fields: required, valid values, non-empty, length and number range,
     * an existing resource of its type;
     * false when a resource is missing that the message may miss (it then succeeds at once; in a list, the service
     * answers for each missing one). */
    private boolean checkParams(APIMessage msg) {
        for (Class<?> k = msg.getClass(); k != APIMessage.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                APIParam p = f.getAnnotation(APIParam.class);
                if (p == null) {
                    continue;
                }
                ReflectionUtils.makeAccessible(f);
                Object v = ReflectionUtils.getField(f, msg);
                if (v == null && p.required()) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s of %s is required", f.getName(), k.getSimpleName()));
                } else if (v != null && p.validValues().length > 0 && !Arrays.asList(p.validValues()).contains(v.toString())) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s must be one of %s, not %s", f.getName(), Arrays.toString(p.validValues()), v));
                } else if (p.nonempty() && (v instanceof Collection && ((Collection<?>) v).isEmpty() || "".equals(v))) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s of %s must not be empty", f.getName(), k.getSimpleName()));
                } else if (v instanceof String && p.maxLength() > 0 && ((String) v).length() > p.maxLength()) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s is longer than %s", f.getName(), p.maxLength()));
                } else if (v instanceof Number && p.numberRange().length == 2
                        && (((Number) v).longValue() < p.numberRange()[0] || ((Number) v).longValue() > p.numberRange()[1])) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s must be in %s, not %s", f.getName(), Arrays.toString(p.numberRange()), v));
                } else if (v instanceof Number && p.floatNumberRange().length == 2
                        && (((Number) v).doubleValue() < p.floatNumberRange()[0] || ((Number) v).doubleValue() > p.floatNumberRange()[1])) {
                    throw new ApiMessageInterceptionException(Platform.argerr("field %s must be in %s, not %s", f.getName(), Arrays.toString(p.floatNumberRange()), v));
                } else if (v instanceof String && p.resourceType().isAnnotationPresent(Entity.class)
                        && !context.getBean(DatabaseFacade.class).isExist(v, p.resourceType())) {
                    if (p.successIfResourceNotExisting()) {
                        return false;
                    }
                    throw new ApiMessageInterceptionException(Platform.argerr("no %s[uuid:%s] for field %s", p.resourceType().getSimpleName(), v, f.getName()));
                } else if (v instanceof List && p.resourceType().isAnnotationPresent(Entity.class) && !p.successIfResourceNotExisting()) {
                    for (Object uuid : (List<?>) v) {
                        if (!context.getBean(DatabaseFacade.class).isExist(uuid, p.resourceType())) {
                            throw new ApiMessageInterceptionException(Platform.argerr("no %s[uuid:%s] for field %s", p.resourceType().getSimpleName(), uuid, f.getName()));
                        }
                    }
                }
            }
        }
        return true;
    }

    private List<ApiMessageInterceptor> global(APIMessage msg, InterceptorPosition position) {
        List<ApiMessageInterceptor> ret = new ArrayList<>();
        for (GlobalApiMessageInterceptor i : beans(GlobalApiMessageInterceptor.class)) {
            List<Class> classes = i.getMessageClassToIntercept();
            if (i.getPosition() == position && classes != null && classes.stream().anyMatch(k -> k.isAssignableFrom(msg.getClass()))) {
                ret.add(i);
            }
        }
        return ret;
    }

    /** The Service bean whose package is the longest prefix of the class's package without "header.", or null. */
    private Service serviceOf(Class<?> clazz) {
        Service ret = null;
        String pkg = clazz.getPackageName().replace(".header.", ".");
        for (Service s : beans(Service.class)) {
            String p = s.getClass().getPackageName();
            if ((pkg.equals(p) || pkg.startsWith(p + "."))
                    && (ret == null || p.length() > ret.getClass().getPackageName().length())) {
                ret = s;
            }
        }
        return ret;
    }

    /** The answer to msg carrying error (none: a success). */
    private static Message error(APIMessage msg, ErrorCode error) {
        if (msg instanceof APISyncCallMessage) {
            APIReply reply = new APIReply();
            reply.setError(error);
            return reply;
        }
        APIEvent event = new APIEvent(msg == null ? null : msg.getId());
        event.setError(error);
        return event;
    }

    /** The platform's generic query: the rows of the inventory's entity whose columns equal the "field=value"
     * conditions (values bound as parameters), turned into inventories and set into the reply class. */
    private Message query(APIQueryMessage msg) {
        AutoQuery aq = msg.getClass().getAnnotation(AutoQuery.class);
        Inventory inv = aq.inventoryClass().getAnnotation(Inventory.class);
        Class<?> vo = inv.mappingVOClass();
        Entity entity = vo.getAnnotation(Entity.class);
        StringBuilder jpql = new StringBuilder("select e from ")
                .append(entity.name().isEmpty() ? vo.getSimpleName() : entity.name()).append(" e");
        Map<String, Object> params = new HashMap<>();
        for (String condition : msg.getConditions()) {
            String[] kv = condition.split("=", 2);
            Field f = kv.length == 2 ? column(vo, kv[0].trim()) : null;
            Object value;
            try {
                value = f == null ? null : DefaultConversionService.getSharedInstance().convert(kv[1].trim(), f.getType());
            } catch (ConversionException e) {
                f = null;
                value = null;
            }
            if (f == null) {
                return error(msg, Platform.argerr("condition %s is not field=value of a column of %s", condition, vo.getSimpleName()));
            }
            String param = "p" + params.size();
            jpql.append(params.isEmpty() ? " where " : " and ").append("e.").append(f.getName()).append(" = :").append(param);
            params.put(param, value);
        }
        return new SQLBatchWithReturn<Message>() {
            @Override
            protected Message scripts() {
                SQL sql = SQL.New(jpql.toString(), vo);
                params.forEach(sql::param);
                List<Object> rows = sql.list();
                int start = msg.getStart() == null ? 0 : Math.min(msg.getStart(), rows.size());
                int end = msg.getLimit() == null ? rows.size() : Math.min(rows.size(), start + msg.getLimit());
                try {
                    APIReply reply = (APIReply) aq.replyClass().getConstructor().newInstance();
                    if (msg.isCount() && reply instanceof APIQueryReply) {
                        ((APIQueryReply) reply).setTotal((long) rows.size());
                    }
                    reply.getClass().getMethod("setInventories", List.class)
                            .invoke(reply, inventories(aq.inventoryClass(), inv, vo, rows.subList(start, end)));
                    return reply;
                } catch (ReflectiveOperationException e) {
                    return error(msg, Platform.inerr("cannot answer %s: %s", msg.getClass().getSimpleName(), e));
                }
            }
        }.execute();
    }

    /** A persistent field of a plain type (text, number, boolean, enum) of the entity or its superclasses. */
    private static Field column(Class<?> vo, String name) {
        for (Class<?> k = vo; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = ClassUtils.resolvePrimitiveIfNecessary(f.getType());
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && !f.isAnnotationPresent(Transient.class)
                        && (t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t.isEnum())) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Through the inventory's collection valueOf (@Inventory's collectionValueOfMethod, else valueOf), else its valueOf of one row. */
    private static List<?> inventories(Class<?> invClass, Inventory inv, Class<?> vo, List<Object> rows) throws ReflectiveOperationException {
        String name = inv.collectionValueOfMethod().isEmpty() ? "valueOf" : inv.collectionValueOfMethod();
        Method one = null;
        for (Method m : invClass.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                if (m.getName().equals(name) && m.getParameterTypes()[0].isAssignableFrom(ArrayList.class)) {
                    return (List<?>) m.invoke(null, new ArrayList<>(rows));
                }
                if (m.getName().equals("valueOf") && m.getParameterTypes()[0].isAssignableFrom(vo)) {
                    one = m;
                }
            }
        }
        if (one == null) {
            throw new NoSuchMethodException(invClass.getName() + ".valueOf(" + vo.getSimpleName() + ")");
        }
        List<Object> ret = new ArrayList<>();
        for (Object row : rows) {
            ret.add(one.invoke(null, row));
        }
        return ret;
    }

    @Override
    public void close() {
        context.close();
    }
}
