package app.core;

import com.yoyovpn.android.R;

/**
 * Holds LauncherView's styleable attributes, in the order its TypedArray is read: 0 the ring's
 * stroke width, 1 the fill colour. Both are optional in a layout.
 */
public final class UserInfoCache {
    /**
     * An attribute's place here is its TypedArray index, so reordering this array changes what
     * each index reads.
     */
    public static final int[] launcherAttrs = new int[]{R.attr.launcherStroke, R.attr.launcherTint};

    private UserInfoCache() {
    }
}
