package com.soldalin.game.model;

/** What Unity asks to share; sharing is not offered, so nothing is read from it. */
public class ShareInfo {
}
