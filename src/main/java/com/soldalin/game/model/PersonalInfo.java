/*
 * gender is boxed so that it stays null until setGender is called, leaving an unchanged field
 * unset.
 */
package com.soldalin.game.model;

/**
 * 通知 Unity 的资料改动，只带改了的字段
 */
public class PersonalInfo {
    private Integer gender;
    private String avatar;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
