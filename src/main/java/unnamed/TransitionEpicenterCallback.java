/*
 * Transition epicenter callback that derives the epicenter rectangle from the owner's view through
 * TransitionUtils.getEpicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

final class TransitionEpicenterCallback extends android.transition.Transition.EpicenterCallback
{
    private Rect epicenter;
    final TransitionOwner owner;

    TransitionEpicenterCallback(TransitionOwner owner)
    {
        super();
        this.owner = owner;
    }

    public final android.graphics.Rect onGetEpicenter(Transition transition)
    {
        // Computed once and cached
        if(epicenter == null && owner.view != null)
            epicenter = TransitionUtils.getEpicenter(owner.view);
        // While owner.view is null this returns null, and the lookup is tried again on the next
        // call.
        return epicenter;
    }
}
