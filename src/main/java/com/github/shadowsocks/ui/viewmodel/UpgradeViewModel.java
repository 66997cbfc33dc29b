package com.github.shadowsocks.ui.viewmodel;

/**
 * Payment view model that also tracks the upgrade id.
 */
public class UpgradeViewModel extends PaymentViewModel {
    public String upgradeId;

    public UpgradeViewModel(){
        super();
    }
}
