package com.github.shadowsocks;

import util.ResourceUtil;

import java.io.InputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Takes an opened asset stream, opens the destination through AssetFileOpener, and copies the
 * asset into it with StreamCopier, run through ResourceUtil.using.
 */
public final class AssetFileHandler extends AbstractFunction1 implements Serializable {
    public final AssetCopier assetCopier;
    public final String assetPath;

    public AssetFileHandler(AssetCopier assetCopier, String assetPath) {
        this.assetCopier = assetCopier;
        this.assetPath = assetPath;
    }

    @Override
    public final Object apply(Object paramObject) {
        InputStream streamReader = (InputStream) paramObject;
        AssetFileOpener codeOperations = new AssetFileOpener(this);
        StreamCopier assetCopierFunction = new StreamCopier(streamReader);
        ResourceUtil.using(codeOperations, assetCopierFunction);
        return BoxedUnit.UNIT;
    }
}
