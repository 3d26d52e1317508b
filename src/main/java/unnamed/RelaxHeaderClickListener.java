/*
 * Handles a tap on any section header by starting the intent that AppUtils.nattyListWithIdIntent
 * builds for "rel.cat" with id "0", titled title_vmg_thugian; which header was tapped does not
 * change the target.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.R;

final class RelaxHeaderClickListener implements View.OnClickListener
{
    final BaseFragmentMain fragment;

    RelaxHeaderClickListener(BaseFragmentMain owner)
    {
        fragment = owner;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.cat", "0", fragment.getString(R.string.title_vmg_thugian));
        fragment.startActivity(intent);
    }
}
