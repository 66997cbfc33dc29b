/*
 * Splash view model whose whole behaviour comes from SplashViewModelCommon.
 */
package com.github.shadowsocks.ui.viewmodel;

public class SplashViewModel extends SplashViewModelCommon {

    public SplashViewModel(){
        super();
    }

}
