package unnamed;

/**
 * Stand-in for ActionBarSherlock's ActionMode.Callback under the short names the app uses; the
 * action bar host (com.actionbarsherlock.ActionBarSherlock) adapts it to the platform callback.
 */
public interface wp {
	/** onCreateActionMode */
	boolean a(wo mode, wt menu);

	/** onPrepareActionMode */
	boolean b(wo mode, wt menu);

	/** onActionItemClicked */
	boolean a(wo mode, wx item);

	/** onDestroyActionMode */
	void a(wo mode);
}
