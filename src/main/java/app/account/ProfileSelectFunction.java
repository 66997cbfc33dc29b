package app.account;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.MainViewModel;

import app.billing2.Log2;
import app.billing2.Logger;
import app.core.AppContainer;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Pings the profile through the ping service. After that future completes, it logs the chosen
 * profile's details and hands its id to the VPN lifecycle. The returned future finishes only after
 * both steps.
 */
public final class ProfileSelectFunction extends AbstractFunction1 implements Serializable {
    public final MainViewModel viewModel;

    @Override
    public final Object apply(Object x1) {
        Profile profile = (Profile) x1;
        return AppContainer.INSTANCE.application.pingService().pingProfile(profile).map(new AbstractFunction1() {
            @Override
            public final Object apply(Object o) {
                Profile selected = (Profile) o;
                Logger logger = Logger.instance;
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef
                        .wrapRefArray(new String[]{"find working fast profile: ", ""}));
                Log2.debug(predef, new Object[]{selected.details()}, context, logger);
                // The id comes from the profile the selector yields, not from the input profile
                // x1.
                AppContainer.INSTANCE.application.getVpnLifecycle().selectProfile(selected.id());
                return BoxedUnit.UNIT;
            }
        }, this.viewModel.executionContext);
    }

    public ProfileSelectFunction(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }
}
