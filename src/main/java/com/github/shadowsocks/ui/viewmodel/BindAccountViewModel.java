/*
 * Adds two string fields, email and password, to BaseViewModel, with no behaviour of its own.
 */
package com.github.shadowsocks.ui.viewmodel;

public class BindAccountViewModel extends BaseViewModel {
    public String email;
    public String password;
}
