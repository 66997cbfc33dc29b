/*
 * Single-method callback that receives the chosen Profile object.
 */
package app.ui;

import com.github.shadowsocks.database.Profile;

public interface ProfileCallback {
    void onProfileSelected(Profile profile);
}
