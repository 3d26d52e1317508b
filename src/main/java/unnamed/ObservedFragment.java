package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment holding an arbitrary data object; its onCreate(Bundle) override also calls setRetainInstance(true).
 */
public final class ObservedFragment extends BaseFragment{
	public Object data;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setRetainInstance(true);
    }
}
