package com.github.shadowsocks;

import java.io.FileOutputStream;
import java.io.Serializable;

import scala.runtime.AbstractFunction0;

/**
 * Opens the copy of the asset in the app's data directory, under the asset's own file name. An
 * existing file is overwritten; an IOException is rethrown unchecked.
 */
public final class AssetFileOpener extends AbstractFunction0 implements Serializable {
    public final AssetFileHandler handler;

    public AssetFileOpener(AssetFileHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply() {
        try {
            // Builds the path as <dataDir>/<assetPath>. If assetPath has a '/', its directory must
            // already exist or FileNotFoundException is thrown. The caller owns and closes the
            // stream.
            return new FileOutputStream(new StringBuilder()
                    .append(this.handler.assetCopier.application.getApplicationInfo().dataDir)
                    .append('/').append(this.handler.assetPath).toString());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
