package com.norrovex.adbase.type;

/**
 * Ad types. The order matters: AdLoaderBase.startTimeout reads PRELOAD_REWARD_VIDEO at ordinal 2
 * and REWARD_VIDEO / RENDER_REWARD_VIDEO at 3 and 4.
 */
public enum ADType {
    SPLASH,
    BANNER,
    PRELOAD_REWARD_VIDEO,
    REWARD_VIDEO,
    RENDER_REWARD_VIDEO,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG,
    OFFERWALL_BANNER,
    PRELOAD_OFFERWALL_BANNER,
    RENDER_OFFERWALL_BANNER,
    INSERT_SCREEN,
    INSERT_POP
}
