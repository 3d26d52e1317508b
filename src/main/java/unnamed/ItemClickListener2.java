/*
 * Starts the Intent stored at the tapped row's position in the fragment's CategoryAdapter items.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener2 implements AdapterView.OnItemClickListener
{
    final CommandListFragment owner;
    
    ItemClickListener2(CommandListFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = null;
        // A position at or past the end of items, or a null entry, starts nothing.
        if(position < owner.adapter.items.size())
            intent = (Intent)owner.adapter.items.get(position);
        if(intent != null)
            owner.startActivity(intent);
    }
}
