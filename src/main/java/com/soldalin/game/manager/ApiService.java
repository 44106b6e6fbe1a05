/*
 * Retrofit declaration of the game server endpoints; each call returns an RxJava Single, POST
 * bodies are form-encoded fields, and every method except login is typed as the shared Response
 * wrapper.
 */
package com.soldalin.game.manager;

import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.gamelib.model.Response;
import com.soldalin.game.model.RegisterData;
import com.soldalin.game.model.TokenData;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 游戏服务器接口
 */
public interface ApiService {

    /**
     * login alone yields the raw ResponseBody, leaving the parsing of its reply to the caller.
     */
    @FormUrlEncoded
    @POST("account/login")
    Single<ResponseBody> login(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("account/register")
    Single<Response<RegisterData>> register(@Field("account") String account, @Field("password") String password);

    @GET("ad/config")
    Single<Response<ADStratifiedModel>> getAdConfig();

    /**
     * account is the first field of every account-bound POST; DataManager fills it from the stored
     * user.
     */
    @FormUrlEncoded
    @POST("user/extra")
    Single<Response<Object>> updateUserExtraData(@Field("account") String account, @Field("extra") String extra, @Field("sex") int sex);

    /**
     * nickname and avatar are always sent together in one request.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    Single<Response<Object>> accountNickname(@Field("account") String account, @Field("nickname") String nickname, @Field("avatar") String avatar);

    @GET("upload/token")
    Single<Response<TokenData>> getQiniuGamePicToken();

    @FormUrlEncoded
    @POST("feedback")
    Single<Response<Object>> feedback(@Field("account") String account, @Field("content") String content);

    @FormUrlEncoded
    @POST("account/delete")
    Single<Response<Object>> deleteAccount(@Field("account") String account);
}
