/*
 * Static calls for a device's electronic pet, keyed by sn, on URLs built by
 * ApiEndpoints.buildApiUrl. Obtain and save post a JSON map, while status and data send sn as a
 * query parameter. Status and save both parse into PetStatusBean.
 */
package api;

import com.vallaren.cloud.bean.pet.PetDataBean;
import com.vallaren.cloud.bean.pet.PetObtainBean;
import com.vallaren.cloud.bean.pet.PetStatusBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 电子宠物：领取、保存、状态与数据
 */
public final class PetApi {

    private PetApi() {
    }

    /**
     * Returns a new mutable map on each call so callers can add optional keys; sn is put even when
     * it is null.
     */
    private static Map<String, Object> snParams(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        return params;
    }

    public static void requestObtainPet(String sn, Integer petId, ResponseCallback<PetObtainBean> callback) {
        Map<String, Object> params = snParams(sn);
        // Optional ids are sent only when non-null, so requestObtainPet(sn, null, cb) posts just
        // sn.
        if (petId != null) {
            params.put("pet_id", petId);
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl(ApiEndpoints.PetApi.petObtain), params,
                new FastJsonObjectParser<>(PetObtainBean.class), callback);
    }

    public static void requestSavePet(String sn, Integer petId, Integer petBgId, ResponseCallback<PetStatusBean> callback) {
        Map<String, Object> params = snParams(sn);
        if (petId != null) {
            params.put("pet_id", petId);
        }
        // pet_bg_id follows the same rule, so either id can be saved alone.
        if (petBgId != null) {
            params.put("pet_bg_id", petBgId);
        }
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildApiUrl(ApiEndpoints.PetApi.petSave), params,
                new FastJsonObjectParser<>(PetStatusBean.class), callback);
    }

    public static void requestPetStatus(String sn, ResponseCallback<PetStatusBean> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildApiUrl(ApiEndpoints.PetApi.petStatus), snParams(sn),
                new FastJsonObjectParser<>(PetStatusBean.class), callback);
    }

    /**
     * Reads the pet's data with the same sn-only query as requestPetStatus, parsed into
     * PetDataBean.
     */
    public static void requestPetData(String sn, ResponseCallback<PetDataBean> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildApiUrl(ApiEndpoints.PetApi.petData), snParams(sn),
                new FastJsonObjectParser<>(PetDataBean.class), callback);
    }
}
