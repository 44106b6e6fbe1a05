package com.soldalin.game.model.event;

/**
 * 账户资料已更新
 */
public class UpdateAccountInfoEvent {
}
