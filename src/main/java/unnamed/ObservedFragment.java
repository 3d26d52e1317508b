package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment holding an arbitrary data object; its a(Bundle) override also calls o().
 */
public final class ObservedFragment extends BaseFragment{
	public Object data;

    @Override
    public final void a(Bundle bundle)
    {
        super.a(bundle);
        o();
    }
}
