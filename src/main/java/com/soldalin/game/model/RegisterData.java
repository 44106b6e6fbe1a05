/*
 * Data of a register reply: the new account and its password.
 */
package com.soldalin.game.model;

public class RegisterData {
    public String account;
    public String password;
}
