/*
 * Marker interface: a SplashView subtype that declares no members of its own.
 */
package app.ui;

public interface ViewHost extends SplashView {
}
