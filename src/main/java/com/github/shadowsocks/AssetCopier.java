package com.github.shadowsocks;

import android.content.res.AssetManager;

import util.ResourceUtil;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Handles one asset name under assetPath. AssetOpener opens that asset, and AssetFileHandler
 * receives the opened stream; ResourceUtil.using runs both together and closes the stream.
 */
public final class AssetCopier extends AbstractFunction1 implements Serializable {
    public final ShadowsocksApplication application;
    public final String assetPath;
    public final AssetManager assetManager;

    public AssetCopier(ShadowsocksApplication application, String assetPath, AssetManager assetManager) {
        this.application = application;
        this.assetPath = assetPath;
        this.assetManager = assetManager;
    }

    @Override
    public final Object apply(Object paramObject) {
        String path = (String) paramObject;
        AssetOpener assetOperations = new AssetOpener(this, path);
        AssetFileHandler assetFileOperations = new AssetFileHandler(this, path);
        ResourceUtil.using(assetOperations, assetFileOperations);
        return BoxedUnit.UNIT;
    }
}
