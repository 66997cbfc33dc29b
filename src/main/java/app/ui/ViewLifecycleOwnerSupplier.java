/*
 * Scala no-argument function that returns the fragment's view lifecycle owner each time it is
 * called.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class ViewLifecycleOwnerSupplier extends AbstractFunction0 implements Serializable {

    public final SplashView fragment;

    @Override
    public final Object apply() {
        // The SplashView must be a Fragment; getViewLifecycleOwner throws if the fragment has no
        // view yet.
        return ((Fragment)fragment).getViewLifecycleOwner();
    }

    public ViewLifecycleOwnerSupplier(SplashView fragment) {
        super();
        fragment.getClass();
        this.fragment = fragment;
    }

}
