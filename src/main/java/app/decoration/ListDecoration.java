/*
 * Fixes DividerItemDecoration to VERTICAL, so a divider is drawn below each row.
 */
package app.decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider between the rows of a vertical list (the theme's list divider).
 */
public class ListDecoration extends DividerItemDecoration {
	public ListDecoration(Context context) {
		super(context, VERTICAL);
	}
}
