/*
 * Passes replies posted by HomeFragment.handle back into the fragment. When sessionValid is false,
 * it drops the reply, clears firstLoad and loading, and ends in the Loaded state; otherwise a
 * message with what 0 goes to handleResponse.
 */
package unnamed;

import android.os.Message;

final class HomeHandler extends MessageHandlerBase
{
    final HomeFragment owner;
    
    HomeHandler(HomeFragment homefragment)
    {
        super();
        owner = homefragment;
    }
    
    @Override
    public final void handleMessage(Message message)
    {
        Request request = (Request)message.obj;
        if(!owner.sessionValid)
        {
            owner.firstLoad = false;
            owner.loading = false;
            owner.showState(LoadState.Loaded);
            return;
        }
        if(request != null)
        {
            switch(message.what)
            {
            default:
                return;

            case 0:
                owner.handleResponse(request.getName(), request.getParams());
                break;
            }
            return;
        }
    }
}
