/*
 * Single-field model carrying one language string.
 */
package com.soldalin.game.model;

public class LanguageInfo {
    public String language;
}
