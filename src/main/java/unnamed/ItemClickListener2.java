package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener2 implements AdapterView.OnItemClickListener
{
    final CommandListFragment owner;
    
    ItemClickListener2(CommandListFragment commandlistfragment)
    {
        owner = commandlistfragment;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = null;
        // A position past the end of items leaves intent null, so that tap, like a null entry,
        // does nothing.
        if(i < owner.adapter.items.size())
            intent = (Intent)owner.adapter.items.get(i);
        if(intent != null)
            owner.startActivity(intent);
    }
}
