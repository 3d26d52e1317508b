package unnamed;

import android.widget.TextView;

/**
 * Caches the text views of a standings row: position, team, wins, draws, losses, goal
 * difference and points.
 */
public final class FixtureViewHolder {
	public TextView positionView;
	public TextView nameView;
	public TextView winView;
	public TextView drawView;
	public TextView lostView;
	public TextView goalDiffView;
	public TextView pointView;
}
