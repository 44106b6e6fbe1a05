/*
 * Wraps each ApiService call for the app: it builds the service for the configured server, adds
 * the logged-in account where the endpoint needs one, and passes every reply except login through
 * check before ComposeResponseBody, so a nonzero server code reaches subscribers as an
 * ErrorThrowable.
 */
package com.soldalin.game.manager;

import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.RetrofitDao;
import com.norrovex.gamelib.newwork.compose.ComposeResponseBody;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.soldalin.game.model.RegisterData;
import com.soldalin.game.model.TokenData;
import com.soldalin.game.model.UserInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * 网络请求，服务器地址取 game.server.url，为空时用 Constant.HOST_URL
 */
public class DataManager {

    private static ApiService api() {
        // The lookup runs on every call, so a changed game.server.url property takes effect on the
        // next request; an unset property gives the empty string.
        return RetrofitDao.getInstance().getApi(ApiService.class, System.getProperty("game.server.url", ""));
    }

    /** 当前账号，未登录为 null */
    private static String account() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Reads the saved user on every call; after UserManager.clear this is null, and Retrofit
        // leaves a null field out of the form.
        return userInfo == null ? null : userInfo.account;
    }

    /** 服务器返回失败码时转为 ErrorThrowable */
    private static <T extends Response<?>> T check(T response) {
        // Throwing inside map fails the Single, so subscribers see the error path instead of a
        // success carrying a failure code, e.g. code 1001 with its msg.
        if (response.code != 0) throw new ErrorThrowable(response.code, response.msg);
        return response;
    }

    public static Single<ResponseBody> login(String account, String pwd, boolean isChangeAccount) {
        // No check step here, since the raw body carries no parsed code.
        return api().login(account, pwd)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<RegisterData>> register(boolean isChangeAccount, String account, String pwd) {
        return api().register(account, pwd).map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<ADStratifiedModel>> getAdConfig() {
        return api().getAdConfig().map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<Object>> updateUserExtraData(String extra, int sex) {
        return api().updateUserExtraData(account(), extra, sex).map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<Object>> accountNickname(String nickname, String avatarUrl) {
        return api().accountNickname(account(), nickname, avatarUrl).map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<TokenData>> getQiniuGamePicToken() {
        return api().getQiniuGamePicToken().map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<Object>> feedback(String content) {
        return api().feedback(account(), content).map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }

    public static Single<Response<Object>> deleteAccount() {
        return api().deleteAccount(account()).map(DataManager::check)
                .compose(ComposeResponseBody.newCompose());
    }
}
