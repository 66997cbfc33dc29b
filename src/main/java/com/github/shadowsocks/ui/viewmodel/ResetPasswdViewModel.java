/*
 * Base view model with one public password field.
 */
package com.github.shadowsocks.ui.viewmodel;

public class ResetPasswdViewModel extends BaseViewModel {
    public String password;
}
