package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * The Group of one drawer row. A Group has no size and never gets a touch, so the click listener
 * set on it goes to the views of its row. A switch turns itself before its listener runs; it is
 * turned back, so the listener reads the state from before the touch, as on the row's label.
 */
public final class RowGroup extends Group {

    public RowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // Call this only after the group is attached to its ConstraintLayout and its ids are set.
        // Otherwise the parent is null or the cast fails.
        ConstraintLayout parent = (ConstraintLayout) getParent();
        for (int id : getReferencedIds()) {
            // This replaces each view's own click listener. The listener gets the clicked view,
            // not the group.
            parent.getViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only checkable views are turned back. A plain label has no state to restore.
                    if (view instanceof Checkable) {
                        ((Checkable) view).toggle();
                    }
                    listener.onClick(view);
                }
            });
        }
    }
}
