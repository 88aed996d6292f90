/*
 * Looks up application development service records, mostly limited to one account by joining each
 * record to an account-resource reference whose resourceUuid equals the record's uuid. Each static
 * method builds a single query, binds its named parameters and returns one record through find or
 * all matches through list. The methods share no state and can be called in any order.
 */
package org.fenlario.ai.service;

import java.util.List;

import org.fenlario.ai.entity.ApplicationDevelopmentServiceVO;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.vo.ResourceVO_;

public class AppDevelopmentService {
    /**
     * The record is returned only when its uuid matches and a reference row ties it to the given
     * account, so a uuid owned by another account matches no row.
     */
    public static ApplicationDevelopmentServiceVO getAppDevelopmentServiceByAppServiceUuid(String appServiceUuid, String accountUuid) {
        return SQL.New("SELECT app FROM ApplicationDevelopmentServiceVO app, AccountResourceRefVO ref " +
                "WHERE app.uuid = :appServiceUuid " +
                "AND ref.resourceUuid = app.uuid " +
                "AND ref.accountUuid = :accountUuid",
                ApplicationDevelopmentServiceVO.class)
                .param("appServiceUuid", appServiceUuid)
                .param("accountUuid", accountUuid)
                .find();
    }

    /**
     * Returns only the modelServiceUuid column of each app service the account references, one
     * entry per joined row, with no DISTINCT, so the list can hold repeats.
     */
    public static List<String> getServiceUuidsByAccount(String accountUuid) {
        return SQL.New("SELECT app.modelServiceUuid FROM ApplicationDevelopmentServiceVO app, AccountResourceRefVO ref " +
                        "WHERE ref.resourceUuid = app.uuid AND ref.accountUuid = :accountUuid",
                String.class)
                .param("accountUuid", accountUuid)
                .list();
    }

    public static List<ApplicationDevelopmentServiceVO> getAppServiceByAccount(String accountUuid) {
        return SQL.New("SELECT app FROM ApplicationDevelopmentServiceVO app, AccountResourceRefVO ref " +
                        "WHERE ref.resourceUuid = app.uuid AND ref.accountUuid = :accountUuid",
                ApplicationDevelopmentServiceVO.class)
                .param("accountUuid", accountUuid)
                .list();
    }

    /**
     * Unlike the other lookups, this one has no account filter and matches on the uuid alone.
     */
    public static ApplicationDevelopmentServiceVO getAppServiceByUuid(String uuid) {
        return Q.New(ApplicationDevelopmentServiceVO.class).eq(ResourceVO_.uuid, uuid).find();
    }

    /**
     * Same account join as above, but the match is on the model service the app points to rather
     * than on the app's own uuid.
     */
    public static ApplicationDevelopmentServiceVO getAppServiceByModelServiceAndAccount(String modelServiceUuid, String accountUuid) {
        return SQL.New("SELECT app FROM ApplicationDevelopmentServiceVO app, AccountResourceRefVO ref " +
                        "WHERE app.modelServiceUuid = :modelServiceUuid " +
                        "AND ref.resourceUuid = app.uuid " +
                        "AND ref.accountUuid = :accountUuid",
                ApplicationDevelopmentServiceVO.class)
                .param("modelServiceUuid", modelServiceUuid)
                .param("accountUuid", accountUuid)
                .find();
    }

    /**
     * The IN clause binds the whole list as one parameter, and every match must still belong to
     * the account.
     */
    public static List<ApplicationDevelopmentServiceVO> getAppServicesByModelServicesAndAccount(List<String> modelServiceUuids, String accountUuid) {
        return SQL.New("SELECT app FROM ApplicationDevelopmentServiceVO app, AccountResourceRefVO ref "+
                "WHERE app.modelServiceUuid in (:modelServiceUuids) " +
                "AND ref.resourceUuid = app.uuid " +
                "AND ref.accountUuid = :accountUuid",
                ApplicationDevelopmentServiceVO.class)
                .param("modelServiceUuids",modelServiceUuids)
                .param("accountUuid", accountUuid)
                .list();
    }
}
