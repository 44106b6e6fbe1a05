/*
 * The ad SDK config, with fields fixed when made through Builder. build() copies the builder's
 * fields into a new instance and hands it to InitializeManager.init, which starts the vendor
 * loaders right away. Every later id lookup reads the vendor order and apk channel from the most
 * recent build.
 */
package com.norrovex.adbase.builder;

import android.app.Application;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.type.ADStrategy;

/**
 * The ad SDK's config. Builder.build() starts the SDK with it.
 */
public class ADSDKBuilder {
    private final Application application;
    private final HelperBuilder helperBuilder;
    private final String mainActivityName;
    private final String apkChannel;
    private final boolean debug;
    private final boolean mainProcess;
    /**
     * Holds the caller's array itself, so later writes to that array change the order the id
     * lookups see.
     */
    private final IVendor[] vendors;
    private final boolean screenVertical;
    private final ADStrategy adStrategy;

    private ADSDKBuilder(Builder builder) {
        this.application = builder.application;
        this.helperBuilder = builder.helperBuilder;
        this.mainActivityName = builder.mainActivityName;
        this.apkChannel = builder.apkChannel;
        this.debug = builder.debug;
        this.mainProcess = builder.mainProcess;
        this.vendors = builder.vendors;
        this.screenVertical = builder.screenVertical;
        this.adStrategy = builder.adStrategy;
    }

    public Application getApplication() {
        return application;
    }

    public HelperBuilder getHelperBuilder() {
        return helperBuilder;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    /**
     * Key into each vendor's channel id maps; a vendor without this key contributes no channel
     * ids.
     */
    public String getApkChannel() {
        return apkChannel;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * False keeps InitializeManager from starting any vendor loader.
     */
    public boolean isMainProcess() {
        return mainProcess;
    }

    public IVendor[] getADVendorsOrder() {
        return vendors;
    }

    public static class Builder {
        private Application application;
        /**
         * Defaults to a HelperBuilder with the helper off.
         */
        private HelperBuilder helperBuilder = HelperBuilder.create();
        private String mainActivityName;
        private String apkChannel;
        private boolean debug;
        private boolean mainProcess = true;
        /**
         * The empty default gives no loaders and leaves only server ids to try.
         */
        private IVendor[] vendors = new IVendor[0];
        private boolean screenVertical = true;
        private ADStrategy adStrategy = ADStrategy.STRATIFIED_PRIORITY;

        public Builder() {
        }

        public Builder with(Application application) {
            this.application = application;
            return this;
        }

        public Builder setHelperBuilder(HelperBuilder helperBuilder) {
            this.helperBuilder = helperBuilder;
            return this;
        }

        public Builder setMainActivityName(String mainActivityName) {
            this.mainActivityName = mainActivityName;
            return this;
        }

        public Builder setApkChannel(String apkChannel) {
            this.apkChannel = apkChannel;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        /**
         * The vendors in the order their channel ids are tried.
         */
        public Builder setADVendorsOrder(IVendor[] vendors) {
            // Must not be null: init and the id lookups iterate it directly.
            this.vendors = vendors;
            return this;
        }

        public Builder isScreenVertical(boolean screenVertical) {
            this.screenVertical = screenVertical;
            return this;
        }

        public Builder setADStrategy(ADStrategy adStrategy) {
            this.adStrategy = adStrategy;
            return this;
        }

        /**
         * Stores the config and starts each vendor's SDK.
         */
        public ADSDKBuilder build() {
            // Each build replaces the SDK state: loaders are created again, and server ids set
            // before it are dropped.
            ADSDKBuilder sdkBuilder = new ADSDKBuilder(this);
            InitializeManager.getInstance().init(sdkBuilder);
            return sdkBuilder;
        }
    }
}
