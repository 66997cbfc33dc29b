/*
 * Toggles the route shown on the home screen between the proxy_all and bypass_lan_china routes,
 * judged by the route label's current text. While the VPN is connected, it only posts a
 * confirm-only dialog asking for the change to be made when stopped. Otherwise it saves the new
 * route under the "route" key and posts a ToggleRouteSwitch event carrying the new label and its
 * confirmation prompt.
 */
package app.ui;

import android.view.View;

import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.yoyovpn.android.R;

import app.account.UiStateHelper;
import app.ads2.Preferences;
import app.billing.event.UiEvent;
import app.core.AppContainer;
import app.dialog.DialogBuilder;

import java.io.Serializable;

public final class RouteSwitchListener implements View.OnClickListener,Serializable {
    public final HomeFragment fragment;

    @Override
    public void onClick(View v) {
        HomeFragment mainF = fragment;
        String globalText = mainF.getString(R.string.proxy_all);
        String proxyLocal = mainF.getString(R.string.bypass_lan_china);
        String routeText = mainF.routeText.getText().toString();
        // The label counts as proxy-all only when it equals the proxy_all string exactly; any
        // other text, including the bypass label, counts as the bypass route.
        boolean isProxyAll = globalText == null ?
            routeText == null :
            globalText.equals(routeText);
    
        MainViewModel model = mainF.mainViewModel;
        if(
            AppContainer.INSTANCE.application.getVpnLifecycle().isConnected()
            ){
            DialogBuilder dialog = new DialogBuilder("ROUTE_SWITCH",
                R.layout.layout_simpledialog_confirm_only,
                new MessageText.ResourceText(R.string.tips),
                new MessageText.ResourceText(R.string.set_on_stopped),
                null, null, true);
            UiStateHelper.postTransferSuccess(model, new UiEvent.ShowDialog(dialog));
        }else{
            // The new route is the one not shown now
            final String newRoute = isProxyAll ? proxyLocal : globalText;
    
            Preferences pref = AppContainer.INSTANCE.application.getDataStore();
            // Example: when the label shows the proxy_all text, newRoute is the bypass string, the
            // stored value is "bypass-lan-china" and the prompt is bypass_lan_china_switched. From
            // any other label, the stored value is "all" and the prompt is proxy_all_switched.
            final String value =
                (newRoute == null ? globalText == null : newRoute.equals(globalText)) ?
                "all" : "bypass-lan-china";
            pref.store.saveKeyInfo(
                "route",
                value
            );
    
            final int prompt =
                (newRoute == null ? globalText == null : newRoute.equals(globalText)) ?
                        R.string.proxy_all_switched :
                        R.string.bypass_lan_china_switched;
            UiStateHelper.postTransferSuccess(model, new HomeFragment.ToggleRouteSwitch(
                new MessageText.LiteralText(newRoute),
                new MessageText.ResourceText(prompt)));
        }
    
    }

    public RouteSwitchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
