/*
 * Shows the signed-in user's nickname, account id and avatar from UserManager, and lets the user
 * change nickname, gender and avatar, sending each change to the server and then to the Unity
 * side. The avatar change is a chain. startGallery opens a picker with crop settings, and the
 * picker's result comes back as a GalleryEvent on the EventBus. The first image is compressed with
 * Luban, uploaded with a token from DataManager, and the resulting URL is saved through actAvatar.
 * uploadUrl is the state shared between the upload observer and actAvatar. The EventBus
 * registration made while inflating the layout is undone in onDestroy.
 */
package com.soldalin.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.norrovex.gamelib.ui.base.BaseActivity;
import com.norrovex.gamelib.ui.base.StatusBarValue;
import com.norrovex.gamelib.ui.titlebar.TitleBarBuild;
import com.norrovex.gamelib.ui.titlebar.TitleBarSimple;
import com.norrovex.gamelib.util.FileUtil;
import com.norrovex.gamelib.util.PageUtil;
import com.norrovex.gamelib.util.SDCardUtil;
import com.norrovex.gamelib.util.TimeUtil;
import com.norrovex.gamelib.util.ToastUtil;
import com.norrovex.gamelib.util.luban.Luban;
import com.norrovex.gamelib.util.luban.OnCompressListener;
import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.galleryView.GalleryConfig;
import com.soldalin.game.AppNative;
import com.soldalin.game.R;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.QNUploadManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.PersonalInfo;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.model.event.GalleryEvent;
import com.soldalin.game.model.event.UpdateAccountInfoEvent;
import com.soldalin.game.model.event.UploadProgressEvent;
import com.soldalin.game.ui.album.GalleryPickActivity;
import com.soldalin.game.ui.album.GlideLoader;
import com.soldalin.game.util.PersonInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的资料
 */
public class PersonalIfnoActivity extends BaseActivity {



    private TextView tvNickname, tvUId;
    private ImageView ivAvatar;


    @Override
    protected void initTitleBar(TitleBarBuild titleBar) {
        titleBar.config(TitleBarSimple.newInstance())
                .setTitle(R.string.title_personal_info);
    }

    @Override
    protected View getActivityContentView(ViewGroup parent, LayoutInflater inflater) {
        // Registering here, before the views exist, lets onGalleryEvent receive picker results for
        // the whole life of the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_personal_info,parent,false);
    }


    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        tvNickname = findViewById(R.id.tvNickname);
        tvUId = findViewById(R.id.tvUId);
        ivAvatar = findViewById(R.id.ivAvatar);
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.OCCUPY_VIEW);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nothing is filled in when UserManager has no user. The id field falls back to uuid when
        // account is empty, and the nickname keeps the layout's text when the stored one is empty.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null){
            if (!TextUtils.isEmpty(userInfo.nickname))tvNickname.setText(userInfo.nickname);
            if (!TextUtils.isEmpty(userInfo.account)) tvUId.setText(userInfo.account);
            else tvUId.setText(userInfo.uuid);
            // Disk caching is off, so each load fetches the avatar again instead of reading a
            // cached file from disk. The default drawable covers both loading and failure.
            Glide.with(this).load(userInfo.avatar)
                    .placeholder(R.drawable.iv_def_avatar)
                    .error(R.drawable.iv_def_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivAvatar);
        }
    }

    @Override
    protected void setListener() {

        //昵称
        clicks(R.id.llNickname)
                .subscribe(o -> PageUtil.launchActivity(PersonalIfnoActivity.this,ChangeNicknameActivity.class,null,ACCOUNT_NICKNAME));
        // Tapping the avatar starts the gallery flow whose result arrives in onGalleryEvent. The
        // two gender buttons pass 1 and 2 to modifyGender.
        clicks(ivAvatar)
                .subscribe(o -> startGallery());
        clicks(R.id.tvMale)
                .subscribe(o -> modifyGender(1));
        clicks(R.id.tvFemale)
                .subscribe(o -> modifyGender(2));

        UserManager.getInstance().getUserInfo();

    }
    /**
     * Sends only the gender to the server, with null as the first argument. Only after success is
     * it stored in UserManager and sent to Unity as a PersonalInfo with just the gender set; on
     * error nothing local changes.
     */
    private void modifyGender(int sex) {
        DataManager.updateUserExtraData(null, sex)
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<Response<Object>>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        ToastUtil.showToast(mContext, e);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        UserManager.getInstance().saveGender(sex);

                        PersonalInfo personalInfo = new PersonalInfo();
                        personalInfo.setGender(sex);
                        AppNative.runUnity("updatePersonalInfo", new Gson().toJson(personalInfo));

                        ToastUtil.showToast(mContext,getString(R.string.modify_succeed));
                    }
                });
    }
    /**
     * birthday is taken in seconds: TimeUtil.convertYMD gets it unchanged, while the constellation
     * and age helpers get it times 1000 as milliseconds. The text is date, constellation and age
     * followed by 岁, separated by spaces.
     */
    private StringBuilder getBornAndAge(long birthday){
        StringBuilder builder = new StringBuilder();
        builder.append(TimeUtil.convertYMD(birthday))
                .append(" ")
                .append(PersonInfoUtils.getConstellation(birthday * 1000L))
                .append(" ")
                .append(PersonInfoUtils.getAge(birthday * 1000L))
                .append("岁");
        return builder;
    }
    //添加图片
    private void startGallery() {
        // The crop output goes to a new file in the image cache named with the current time in
        // milliseconds, so picks made at different moments write different files. The crop is
        // circular and capped at 512 by 512.
        CropConfig cropConfig = new CropConfig(SDCardUtil.getCacheFile(FileUtil.DirEnum.IMAGE_CACHE, "crop_" + System.currentTimeMillis() + ".jpg"));
        cropConfig.isCrop = true;
        cropConfig.maxWidth = 512;
        cropConfig.maxHeight = 512;
        cropConfig.isCircle = true;
        // The class's simple name is passed as extra data and checked again in onGalleryEvent.
        // That check is how this screen recognises its own picker results among the GalleryEvents
        // on the bus.
        GalleryConfig.builder()
                .setExtraData(getClass().getSimpleName())
                .setDataType(1)
                .setUiType(0)
                .setCropConfig(cropConfig)
                .start(new GlideLoader(), GalleryPickActivity.class, this, 69);
    }

    /**
     * Request code for ChangeNicknameActivity, matched in onActivityResult.
     */
    private static final int ACCOUNT_NICKNAME = 16; //昵称
    /**
     * URL of the uploaded avatar. The upload observer's onNext writes it, and onComplete and
     * actAvatar read it; it is not cleared between picks.
     */
    private String uploadUrl;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        // Events tagged for another screen are ignored. The loading dialog opened here is closed
        // by each error callback below, by an upload that yields no URL, and at the end of
        // actAvatar.
        if (event.extraData.equals(getClass().getSimpleName())) {
            showLoadingDialog();

            // Only the first picked path is compressed, into a temporary avatar folder under the
            // app cache. The filter returns false for empty paths and for .gif paths in any letter
            // case.
            Luban.with(this)
                    .load(event.data.get(0))
                    .setTargetDir(getCacheDir()+"/mlzb/avatar/temp/")
                    .setFocusAlpha(true)
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file  ) {

                            // The compressed file is shown at once, before the upload finishes.
                            Glide.with(PersonalIfnoActivity.this).load(file).into(ivAvatar);
                            // Starting from Observable.just puts the token request inside the
                            // chain, so it runs on the io scheduler with the upload. The token and
                            // host come first, then the upload of the compressed file reports
                            // UploadProgressEvents, which are observed on the main thread.
                            Observable.just("")
                                    .flatMap(s -> DataManager.getQiniuGamePicToken().toObservable())
                                    .flatMap(response -> QNUploadManager.upload(response.data.host, response.data.token,
                                            file.getAbsolutePath(), new UploadProgressEvent(1, PersonalIfnoActivity.class.getName())))
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new Observer<UploadProgressEvent>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(UploadProgressEvent event) {
                                            // Each event overwrites the field, so onComplete sees
                                            // the URL of the last event.
                                            uploadUrl = event.uploadUrl;
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtil.showToast(mContext, getString(R.string.modify_failed));
                                            closeLoadingDialog();
                                        }

                                        @Override
                                        public void onComplete() {
                                            // A stream that finished without a URL ends the flow
                                            // with the dialog closed and no server update.
                                            if (TextUtils.isEmpty(uploadUrl)) {
                                                closeLoadingDialog();
                                                return;
                                            }
                                            actAvatar();

                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            closeLoadingDialog();
                        }
                    }).launch();
        }
    }

    /**
     * Saves the new avatar by sending the current nickname together with uploadUrl, read straight
     * from getUserInfo(), so UserManager must hold a user. On success the avatar is stored
     * locally, an UpdateAccountInfoEvent is posted, and Unity receives a PersonalInfo with only
     * the avatar set.
     */
    private void actAvatar() {
        DataManager.accountNickname(UserManager.getInstance().getUserInfo().nickname,uploadUrl)
                .compose(bindToLifecycle())
                .subscribe(new CSubscriber<Response<Object>>() {
                    @Override
                    public void onError(ErrorThrowable e) {
                        ToastUtil.showToast(mContext, e);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        setResult(RESULT_OK);
                        UserManager.getInstance().saveAvatar(uploadUrl);
                        EventBus.getDefault().post(new UpdateAccountInfoEvent());
                        ToastUtil.showToast(mContext, getString(R.string.modify_succeed));

                        PersonalInfo personalInfo = new PersonalInfo();
                        personalInfo.setAvatar(uploadUrl);
                        AppNative.runUnity("updatePersonalInfo", new Gson().toJson(personalInfo));
                        closeLoadingDialog();

                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // After a successful nickname change the text is reloaded from UserManager, showing the
        // app name when the stored nickname is empty.
        if (resultCode == RESULT_OK && requestCode == ACCOUNT_NICKNAME){
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null){
                tvNickname.setText(TextUtils.isEmpty(userInfo.nickname) ?getString(R.string.app_name) : userInfo.nickname);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in getActivityContentView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Maps 1 to 男生 and every other value, including 0, to 女生.
     */
    public String getGender(int gender) {
        return gender == 1 ? "男生" : "女生";
    }
}
