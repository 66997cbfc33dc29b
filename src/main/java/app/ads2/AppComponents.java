/*
 * Holds the application together with a ShadowsocksServices built from it at construction, so both
 * can be passed as one object.
 */
package app.ads2;

import android.app.Application;

import com.github.shadowsocks.ShadowsocksApplication;

import app.quota.ShadowsocksServices;

public final class AppComponents {
  public final Application application;
  public final ShadowsocksServices services;

  public AppComponents(ShadowsocksApplication application) {
    this.application = application;
    this.services = new ShadowsocksServices(application);
  }
}
