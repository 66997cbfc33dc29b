/*
 * Posted by VpnStarter to the main thread, it starts the VPN with the starter's message.
 */
package app.ui;

import java.io.Serializable;

public final class StartRunnable implements Runnable, Serializable {

    public final VpnStarter starter;

    @Override
    public void run() {
        this.starter.activity.startVpn(starter.message);
    }

    public StartRunnable(VpnStarter starter) {
        this.starter = starter;
    }

}
