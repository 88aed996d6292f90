/*
 * Integration tests against the started host that build rows straight through the DatabaseFacade
 * and send text API calls through Started, then check resource usage, dataset quota, licence
 * refusals for GPU requests, the management-node-ready and node join/leave hooks, the IAM2 project
 * expunge hook and the API guards. owned, group, instanceVm and gpu build fixtures: owned sets the
 * owning account and persists, group gives a fresh uuid and a type, and instanceVm links a new VM
 * to an instance of a fresh Endpoint group of ACCOUNT. The tests share one database and keep most
 * of the rows they make, so usage checks compare counts taken before and after, and the other
 * fixtures use fresh uuids. The quota test sets a system property and clears it in a finally
 * block.
 */
package org.fenlario.ai;

import static org.fenlario.ai.Started.error;
import static org.fenlario.ai.Started.ok;
import static org.fenlario.ai.Started.usage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import org.fenlario.ai.entity.ApplicationDevelopmentServiceVO;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.ai.entity.ModelCenterStatus;
import org.fenlario.ai.entity.ModelCenterVO;
import org.fenlario.ai.entity.ModelCenterVO_;
import org.fenlario.ai.entity.ModelServiceInstanceGroupVO;
import org.fenlario.ai.entity.ModelServiceInstanceVO;
import org.fenlario.ai.entity.ModelServiceType;
import org.fenlario.ai.entity.ModelServiceVO;
import org.fenlario.ai.entity.ModelVO;
import org.fenlario.ai.message.APIDeployDistributedModelServiceMsg;
import org.fenlario.ai.message.ModelService;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.identity.OwnedByAccount;
import org.fenlario.header.identity.Quota;
import org.fenlario.header.identity.quota.QuotaDefBuilder.QuotaDef;
import org.fenlario.header.managementnode.ManagementNodeVO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.pciDevice.gpu.GpuDeviceVO;
import org.fenlario.premium.externalservice.prometheus.Prometheus;
import org.junit.jupiter.api.Test;

/** Usage, quotas, the licence check, the management node's hooks, the IAM2 project hook and the API guards. */
class HooksAndGuardsTest {
    /** The account of the start's session. */
    private static final String ACCOUNT = System.getProperty("host.adminAccountUuid", "0a0d0000000000000000000000000001");

    /**
     * Looked up from the host's context on every call rather than cached, so each helper works on
     * whatever facade the started host holds.
     */
    private static DatabaseFacade dbf() {
        return Started.host().getContext().getBean(DatabaseFacade.class);
    }

    /**
     * The cast requires the VO to implement OwnedByAccount; any other VO throws before anything is
     * persisted. The same object is returned so callers can chain getUuid().
     */
    private static <T> T owned(T vo, String accountUuid) {
        ((OwnedByAccount) vo).setAccountUuid(accountUuid);
        dbf().persist(vo);
        return vo;
    }

    /**
     * Takes the instance from the caller so a subclass such as ApplicationDevelopmentServiceVO is
     * stored through the same path; the type is stored as the enum's string.
     */
    private static ModelServiceInstanceGroupVO group(ModelServiceInstanceGroupVO g, ModelServiceType type, String accountUuid) {
        g.setUuid(Platform.getUuid());
        g.setName("hooks-group");
        g.setModelServiceType(type.toString());
        return owned(g, accountUuid);
    }

    /** A VM that backs an instance of a new group of the session's account; the VM's uuid. */
    private static String instanceVm() {
        VmInstanceVO vm = new VmInstanceVO();
        vm.setUuid(Platform.getUuid());
        vm.setName("hooks-vm");
        dbf().persist(vm);
        ModelServiceInstanceVO instance = new ModelServiceInstanceVO();
        instance.setUuid(Platform.getUuid());
        // The backing group is always an Endpoint group of ACCOUNT, which is why the usage test
        // sees the endpoint count rise by one.
        instance.setModelServiceGroupUuid(group(new ModelServiceInstanceGroupVO(), ModelServiceType.Endpoint, ACCOUNT).getUuid());
        instance.setVmInstanceUuid(vm.getUuid());
        owned(instance, ACCOUNT);
        return vm.getUuid();
    }

    /**
     * vmUuid may be null, which gives a GPU attached to no VM, as the licence test needs.
     */
    private static String gpu(String vmUuid) {
        GpuDeviceVO gpu = new GpuDeviceVO();
        gpu.setUuid(Platform.getUuid());
        gpu.setPciSpecUuid(Platform.getUuid());
        gpu.setVmInstanceUuid(vmUuid);
        dbf().persist(gpu);
        return gpu.getUuid();
    }

    @Test
    void usageCountsTheAccountsGroupsAndTheGpusOfInstanceVms() {
        // Usage is read before and after rather than checked absolutely, because other tests leave
        // rows of the same account behind.
        Map<String, Long> before = usage();
        long addonBefore = Started.host().beans(AILicenseQuotaChecker.class).get(0).getAddonLicenseUsedResource().getConsumeQuotaStruct().getCpuNum();
        // Only the group of ACCOUNT counts; the one owned by a fresh account is there to prove
        // other accounts are left out.
        group(new ModelServiceInstanceGroupVO(), ModelServiceType.FineTune, ACCOUNT);
        group(new ModelServiceInstanceGroupVO(), ModelServiceType.FineTune, Platform.getUuid());
        String vm = instanceVm();
        // Two GPUs on the instance VM count (+2); the third, on a VM that backs no instance, does
        // not.
        gpu(vm);
        gpu(vm);
        gpu(Platform.getUuid());

        Map<String, Long> after = usage();
        assertEquals(before.get("finetune.model.service.instance.group") + 1, after.get("finetune.model.service.instance.group"));
        assertEquals(before.get("endpoint.model.service.instance.group") + 1, after.get("endpoint.model.service.instance.group"));
        assertEquals(before.get("vm.gpu.number") + 2, after.get("vm.gpu.number"));
        assertEquals(0L, after.get("container.gpu.number"));
        // The addon licence's used cpuNum rises by the same 2, so licence consumption follows the
        // counted GPUs.
        assertEquals(addonBefore + 2, Started.host().beans(AILicenseQuotaChecker.class).get(0)
                .getAddonLicenseUsedResource().getConsumeQuotaStruct().getCpuNum());
    }

    @Test
    void aDatasetOverTheQuotaIsRefused() {
        String mc = ok(Started.call("APIAddModelCenterMsg {\"name\":\"mc-quota\",\"url\":\"127.0.0.1:/ai/model_center\","
                + "\"managementIp\":\"127.0.0.1\",\"managementPort\":" + Started.modelCenter().port() + "}"))
                .getAsJsonObject("inventory").get("uuid").getAsString();
        String create = "APICreateDatasetMsg {\"name\":\"quota-ds\",\"url\":\"file:///none\",\"modelCenterUuid\":\"" + mc + "\"}";
        DatasetVO dataset = null;
        try {
            // With a limit of 0 the create is refused, and the refusal states the account's
            // current usage, which the next line extracts.
            System.setProperty("quota.dataset.capacity", "0");
            String refused = error(Started.call(create));
            assertTrue(refused.contains("quota exceeding"), refused);
            long used = Long.parseLong(refused.replaceAll(".*has used (\\d+) of quota dataset.capacity.*", "$1"));
            // Only the ACCOUNT dataset counts: the next refusal reports used + 1000, not used +
            // 2000.
            dataset = dataset(1000, ACCOUNT);
            dataset(1000, Platform.getUuid());
            System.setProperty("quota.dataset.capacity", String.valueOf(used + 1000));
            assertTrue(error(Started.call(create)).contains("has used " + (used + 1000) + " of quota dataset.capacity"));
            // one under the limit passes the quota; the service's own check answers next
            System.setProperty("quota.dataset.capacity", String.valueOf(used + 1001));
            assertTrue(error(Started.call(create)).contains("Create dataset without 'dataset::datatype::'"));
        } finally {
            // The property and the counted dataset are removed so later quota checks see the
            // earlier usage; the other account's dataset is left.
            System.clearProperty("quota.dataset.capacity");
            if (dataset != null) {
                dbf().remove(dataset);
            }
        }
    }

    private static DatasetVO dataset(long size, String accountUuid) {
        DatasetVO dataset = new DatasetVO();
        dataset.setUuid(Platform.getUuid());
        dataset.setSize(size);
        return owned(dataset, accountUuid);
    }

    @Test
    void gpuRequestsAreRefusedWithoutALicence() {
        // The uuid matches the jupyter service that ModelAndDatasetJobsTest checks as seeded; %s
        // takes one system tag per call.
        String deploy = "APIDeployModelServiceMsg {\"uuid\":\"9e8d7c6b5a4f4e3d2c1b0a9f8e7d6c5b\",\"name\":\"gpu-app\",\"type\":\"Container\","
                + "\"dockerImage\":\"jupyter\",\"zoneUuid\":\"" + System.getProperty("host.zoneUuid", "0a0d0000000000000000000000000002")
                + "\",\"systemTags\":[\"%s\"]}";
        // Each way of asking for a GPU (HAMi count, HAMi memory, PCI spec) is refused on its own.
        for (String tag : Arrays.asList("hami::gpuNumber::2", "hami::gpuMemory::1024", "pciDeviceSpec::spec::1")) {
            assertTrue(error(Started.call(String.format(deploy, tag))).contains("Available License not found"), tag);
        }

        String vm = instanceVm();
        String gpu = gpu(null);
        String attach = "APIAttachPciDeviceToVmMsg {\"vmInstanceUuid\":\"%s\",\"pciDeviceUuid\":\"%s\"}";
        // Attaching an unattached GPU to a VM that backs a model-service instance needs a licence.
        assertTrue(error(Started.call(String.format(attach, vm, gpu))).contains("Available License not found"));
        // a GPU to a VM that backs no instance, and a device that is no GPU, need no licence
        assertFalse(error(Started.call(String.format(attach, Platform.getUuid(), gpu))).contains("License"));
        assertFalse(error(Started.call(String.format(attach, vm, "no-such-device"))).contains("License"));
    }

    @Test
    void theNodeReadyHooksWriteNginxAndScrapeFilesAndConnectTheCenters() throws IOException, InterruptedException {
        AIModelManagerImpl ai = Started.host().beans(AIModelManagerImpl.class).get(0);
        String mc = ok(Started.call("APIAddModelCenterMsg {\"name\":\"mc-hooks\",\"url\":\"127.0.0.1:/ai/model_center\","
                + "\"managementIp\":\"127.0.0.1\",\"managementPort\":" + Started.modelCenter().port() + "}"))
                .getAsJsonObject("inventory").get("uuid").getAsString();
        // The scrape file that the hook writes for this center; it is deleted below so the
        // assertions prove the hook recreated it.
        Path scrape = Paths.get(Prometheus.DISCORVERY_ROOT, "model_center", mc + ".json");
        // A discovery file for no known center; the scrape hook must remove it.
        Path stray = Files.write(Paths.get(ModelCenterScrape.DISCOVER_DIR, "no-such-center.json"), new byte[0]);
        Path aiConf = Paths.get(AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.value(String.class), "ai_nginx.conf");
        Files.deleteIfExists(aiConf);
        Files.delete(scrape);
        // Marking the center Disconnected makes the later connected() call prove that the hooks
        // reconnect it.
        SQL.New(ModelCenterVO.class).eq(ResourceVO_.uuid, mc).set(ModelCenterVO_.status, ModelCenterStatus.Disconnected).update();

        ai.managementNodeReady();
        Started.host().beans(ModelCenterScrape.class).get(0).managementNodeReady();
        assertTrue(Files.readString(aiConf).contains("proxy_pass http://127.0.0.1:"
                + AIGlobalConfig.AGENT_MODEL_SERVICE_NGINX_LISTEN_PORT.value(Integer.class) + ";"));
        String main = Files.readString(Paths.get(AIGlobalConfig.NGINX_CONFIG_PATH.value(String.class), "nginx.conf"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of include lines, which must be exactly one.
        assertEquals(1, main.split("include " + AIGlobalConfig.AI_SERVICE_NGINX_CONFIG_PATH.value(String.class), -1).length - 1, main);
        assertTrue(Files.readString(scrape).contains("127.0.0.1:" + AIGlobalProperty.EXPORTER_PORT));
        assertFalse(Files.exists(stray));
        assertTrue(Files.readString(Paths.get(Prometheus.DISCORVERY_ROOT).resolveSibling("prometheus.yml"))
                .contains("files: ['" + Paths.get(ModelCenterScrape.DISCOVER_DIR, "*.json") + "']"));
        connected(mc);

        // another node joins, then leaves: its row comes and goes, the scrape files are rewritten, the centers reconnected
        String node = "{\"uuid\":\"0a0d00000000000000000000000000b1\",\"hostName\":\"127.0.0.2\"}";
        // The trailing space in each command separates it from the node JSON appended below.
        for (String change : Arrays.asList("nodeJoin ", "nodeLeft ")) {
            Files.delete(scrape);
            SQL.New(ModelCenterVO.class).eq(ResourceVO_.uuid, mc).set(ModelCenterVO_.status, ModelCenterStatus.Disconnected).update();
            ok(Started.call(change + node));
            // The node's row exists after nodeJoin and is gone after nodeLeft.
            assertEquals(change.equals("nodeJoin "), dbf().isExist("0a0d00000000000000000000000000b1", ManagementNodeVO.class));
            assertTrue(Files.exists(scrape));
            connected(mc);
        }
        // A further nodeLeft of the same node is refused with this message.
        assertTrue(error(Started.call("nodeLeft " + node)).contains("no other management node"));
    }

    private static void connected(String mc) throws InterruptedException {
        // Reconnection happens asynchronously, so this polls up to 100 times at 100 ms, about ten
        // seconds, before the final assertion.
        for (int i = 0; i < 100 && dbf().findByUuid(mc, ModelCenterVO.class).getStatus() != ModelCenterStatus.Connected; i++) {
            Thread.sleep(100);
        }
        assertEquals(ModelCenterStatus.Connected, dbf().findByUuid(mc, ModelCenterVO.class).getStatus());
    }

    @Test
    void expungingAProjectRemovesTheAppsOfItsAccount() {
        JsonObject project = ok(Started.call("APICreateIAM2ProjectMsg {}")).getAsJsonObject("inventory");
        // Apps are tied to the project through its linked account, not the project's own uuid.
        String account = project.get("linkedAccountUuid").getAsString();
        ModelServiceInstanceGroupVO app1 = group(new ApplicationDevelopmentServiceVO(), ModelServiceType.App, account);
        ModelServiceInstanceGroupVO app2 = group(new ApplicationDevelopmentServiceVO(), ModelServiceType.App, account);
        ModelServiceInstanceGroupVO other = group(new ApplicationDevelopmentServiceVO(), ModelServiceType.App, Platform.getUuid());

        // Expunging removes both apps of the linked account and leaves the app of the unrelated
        // account.
        ok(Started.call("APIExpungeIAM2ProjectMsg {\"uuid\":\"" + project.get("uuid").getAsString() + "\"}"));
        assertNull(dbf().findByUuid(app1.getUuid(), ApplicationDevelopmentServiceVO.class));
        assertNull(dbf().findByUuid(app2.getUuid(), ApplicationDevelopmentServiceVO.class));
        assertNotNull(dbf().findByUuid(other.getUuid(), ApplicationDevelopmentServiceVO.class));
    }

    @Test
    void guardsRefuseDestroyingAnInstanceVmAndSharingAnApp() {
        String vm = instanceVm();
        assertTrue(error(Started.call("APIDestroyVmInstanceMsg {\"uuid\":\"" + vm + "\"}")).contains("Cannot destroy vm instance"));
        // A VM that backs no instance fails for another reason, never with the guard's message.
        assertFalse(error(Started.call("APIDestroyVmInstanceMsg {\"uuid\":\"" + Platform.getUuid() + "\"}")).contains("Cannot destroy"));

        String app = group(new ApplicationDevelopmentServiceVO(), ModelServiceType.App, ACCOUNT).getUuid();
        String endpoint = group(new ModelServiceInstanceGroupVO(), ModelServiceType.Endpoint, ACCOUNT).getUuid();
        String share = "APIShareResourceMsg {\"resourceUuids\":[\"%s\",\"%s\"],\"toPublic\":true}";
        // Mixing an endpoint and an app refuses the whole share, and the message names only the
        // app.
        String refused = error(Started.call(String.format(share, endpoint, app)));
        assertTrue(refused.contains("Sharing of App type instance groups is not allowed: [" + app + "]"), refused);
        ok(Started.call(String.format(share, endpoint, endpoint)));
        // Listing the endpoint twice still yields exactly one public share row.
        assertEquals(1L, SQL.New("select count(s) from SharedResourceVO s where s.resourceUuid = :uuid and s.toPublic = true", Long.class)
                .param("uuid", endpoint).<Long>find());
    }

    @Test
    void distributedNodeRanksMustBeUnique() {
        // Two services share nodeRank 0 while the third has none; the duplicate 0 is what triggers
        // the refusal.
        String ranks = error(Started.call("APIDeployDistributedModelServiceMsg {\"name\":\"dist\",\"serviceCreationStrategy\":\"parallel\","
                + "\"modelServices\":[{\"uuid\":\"s\",\"modelUuid\":\"m\",\"zoneUuid\":\"z\",\"nodeRank\":0},"
                + "{\"uuid\":\"s\",\"modelUuid\":\"m\",\"zoneUuid\":\"z\",\"nodeRank\":0},{\"uuid\":\"s\",\"modelUuid\":\"m\",\"zoneUuid\":\"z\"}]}"));
        assertTrue(ranks.contains("nodeRank should be unique"), ranks);
    }
}
