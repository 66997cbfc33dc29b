/*
 * Payment view model plus a shop id and an initialized flag that starts false.
 */
package com.github.shadowsocks.ui.viewmodel;

public class ShopViewModel extends PaymentViewModel{
    public String shopId;
    public boolean shopInitialized;

    public ShopViewModel(){
        super();
        this.shopInitialized = false;
    }
}
