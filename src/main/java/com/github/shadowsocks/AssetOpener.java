package com.github.shadowsocks;

import java.io.Serializable;

import scala.Predef$;
import scala.collection.immutable.StringOps;
import scala.runtime.AbstractFunction0;

/**
 * Opens the asset named file under the copier's asset path; an empty asset path means the file sits
 * at the root of the assets. An IOException is rethrown unchecked.
 */
public final class AssetOpener extends AbstractFunction0 implements Serializable {
    public final AssetCopier assetCopier;
    public final String file;

    public AssetOpener(AssetCopier assetCopier, String file) {
        this.assetCopier = assetCopier;
        this.file = file;
    }

    @Override
    public final Object apply() {
        try {
            String path = this.assetCopier.assetPath;
            // With asset path "acl", file "x.acl" opens "acl/x.acl". With an empty asset path it
            // opens "x.acl". The caller closes the returned stream.
            return this.assetCopier.assetManager.open(new StringOps(Predef$.MODULE$.augmentString(path)).nonEmpty()
                    ? new StringBuilder().append(path).append('/').append(this.file).toString() : this.file);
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
