/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that
 * Retrofit3Service.createService turns into a working client for the stored host. Most calls
 * return RxJava Observables, the two staff update calls return Completables, and one login variant
 * returns a plain Call. POST methods send their argument as a JSON body; GET methods pass values
 * as URL query parameters.
 */
package tto.necfts.ttonotify.api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tto.necfts.ttonotify.adapter.model.LoginResponse;
import tto.necfts.ttonotify.adapter.model.NotifyListResponse;
import tto.necfts.ttonotify.adapter.model.NotifyResponse;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.RespBody;
import tto.necfts.ttonotify.adapter.model.Staff;
import tto.necfts.ttonotify.adapter.model.StatusMenu;
import tto.necfts.ttonotify.adapter.model.StatusMenuListResponse;
import tto.necfts.ttonotify.adapter.model.StoreItem;
import tto.necfts.ttonotify.adapter.model.SurveyListResponse;
import tto.necfts.ttonotify.adapter.model.TableItem;

public interface RequestInterface {
    /**
     * The storeid argument is appended as a query parameter to getTableList relative to the base
     * URL, and the JSON array in the response is parsed into TableItem objects.
     */
    @GET("getTableList")
    Observable<List<TableItem>> getTableList(@Query("storeid") String storeId);

    @GET("getStoreList")
    Observable<List<StoreItem>> getStoresInfo();

    @Headers({"Content-Type: application/json"})
    @POST("getSurveyHistoryList")
    Observable<NotifyListResponse> getSurveyHistoryList(@Body ReqBody mReqBody);

    @Headers({"Content-Type: application/json"})
    @POST("getSurveyHistoryNotify")
    Observable<SurveyListResponse> getSurveyHistoryNotify(@Body ReqBody mReqBody);

    /**
     * Both login methods hit the same loginByStaff endpoint; this one returns a Call that the
     * caller must execute or enqueue and parses the body as Staff, while loginByStaffv1 emits it
     * parsed as LoginResponse.
     */
    @GET("loginByStaff")
    Call<Staff> loginByStaff(@Query("storeid") String storeId,
                              @Query("passwd") String passwd);

    @GET("loginByStaff")
    Observable<LoginResponse> loginByStaffv1(@Query("storeid") String storeId,
                                             @Query("passwd") String passwd);

    @Headers({"Content-Type: application/json"})
    @POST("getStatusMenuList")
    Observable<StatusMenuListResponse> getStatusMenuList(@Body ReqBody mReqBody);

    /**
     * A Completable ignores any response body and only reports completion or an error.
     */
    @Headers({"Content-Type: application/json"})
    @POST("updateStaffReceive")
    Completable updateStaffReceive(@Body RespBody mRespBody);

    @Headers({"Content-Type: application/json"})
    @POST("updateStaffIsReaded")
    Completable updateStaffIsReaded(@Body RespBody mRespBody);

    @Headers({"Content-Type: application/json"})
    @POST("updateStatusMenu")
    Observable<StatusMenu> updateStatusMenu(@Body RespBody mRespBody);

    @Headers({"Content-Type: application/json"})
    @POST("getSurveyMessageById")
    Observable<NotifyResponse> getSurveyMessageById(@Body RespBody mRespBody);
}
