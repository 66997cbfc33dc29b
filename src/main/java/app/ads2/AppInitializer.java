/*
 * Adds nothing to Preferences and only forwards the application to its constructor.
 */
package app.ads2;

import android.app.Application;

public final class AppInitializer extends Preferences
{
    public AppInitializer(Application application) {
        super(application);
    }
}
