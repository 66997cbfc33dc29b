/*
 * Holds generated styleable data: one attribute ID array and index constants that point into it.
 * Each index constant is a position in the RecyclerView array, so a value read from a TypedArray
 * obtained with that array is fetched by these indexes.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    /**
     * Order matters: entry 0 matches RecyclerView_android_orientation and entry 11 matches
     * RecyclerView_stackFromEnd, so reordering this array breaks every index constant above.
     */
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130969075, 2130969332, 2130969376, 2130969387};
}
