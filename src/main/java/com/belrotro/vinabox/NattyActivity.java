/*
 * Base activity for the app's screens. It attaches MenuLeftFragment as a sliding menu behind the
 * content, tunes that menu differently for MainActivity and other screens, and shows the up arrow
 * on every screen except LoginNewActivity. While resumed it listens on the shared NetworkManager
 * connection for five connection states. Each event, and each command passed to handle, is
 * forwarded to a runnable on the UI thread. The home item closes any screen other than
 * MainActivity.
 */
package com.belrotro.vinabox;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.support.v4.app.FragmentTransaction;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import unnamed.CommandHandler;
import unnamed.ConnectionListener;
import unnamed.ConnectionState;
import unnamed.MenuLeftFragment;
import unnamed.NetworkManager;
import unnamed.NetworkStateRunnable;
import unnamed.RegisterCheckRunnable;
import unnamed.Request;
import unnamed.ResponseEvent;
import unnamed.ServerConnection;
import unnamed.TitleBar;
import unnamed.ValueMap;

public abstract class NattyActivity extends SlidingFragmentActivity
        implements CommandHandler, ConnectionListener
{
    public boolean isLoading = false;

    /**
     * Taken from NetworkManager.instance when the activity object is constructed, so it is null if
     * that instance was not yet set; every use in this code checks for null.
     */
    public final ServerConnection eventBus;

    private final String TAG = "NattyActivity";

    SlidingMenu slidingMenu = null;
    private Fragment menuFragment;

    public NattyActivity() {
        super();
        eventBus = NetworkManager.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // SlidingFragmentActivity expects a behind view during onCreate; the transaction then
        // fills its menu_frame container with a new MenuLeftFragment.
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_left_frame, null));
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        menuFragment = new MenuLeftFragment();
        t.replace(R.id.menu_frame, menuFragment);
        t.commit();

        // customize the SlidingMenu
        slidingMenu = getSlidingMenu();
        // Only the main screen gets a shadow, offset and fade, plus touch mode 0, which opens the
        // menu by a swipe from the screen margin; other screens use mode 2, which turns
        // swipe-to-open off.
        if (this instanceof MainActivity) {
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.setTouchModeAbove(0);
        } else {
            slidingMenu.setTouchModeAbove(2);
        }

        if (!(this instanceof LoginNewActivity)) {
            super.getSherlock().getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registration here and removal in onPause list the same five states, so events arrive
        // only while the activity is in the foreground; a state added or dropped must change in
        // both places.
        if (eventBus != null) {
            eventBus.addListener(ConnectionState.CONNECTION_LOST, this);
            eventBus.addListener(ConnectionState.CONNECTION_RETRY, this);
            eventBus.addListener(ConnectionState.CONNECTION_RESUMED, this);
            eventBus.addListener(ConnectionState.LOGIN_FAILURE, this);
            eventBus.addListener(ConnectionState.LOGOUT, this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (eventBus != null) {
            eventBus.removeListener(ConnectionState.CONNECTION_LOST, this);
            eventBus.removeListener(ConnectionState.CONNECTION_RETRY, this);
            eventBus.removeListener(ConnectionState.CONNECTION_RESUMED, this);
            eventBus.removeListener(ConnectionState.LOGIN_FAILURE, this);
            eventBus.removeListener(ConnectionState.LOGOUT, this);
        }
    }

   @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onEvent(ResponseEvent event)
    {
        // runOnUiThread makes the runnable run on the main thread, whichever thread delivered the
        // event.
        runOnUiThread(new NetworkStateRunnable(this, event));
    }

    @Override
    public void handle(Request command)
    {
        // The params and name are read here, on the calling thread, and handed to the runnable
        // together with this activity.
        final ValueMap params = command.getParams();
        final String cmd = command.getName();
        runOnUiThread(new RegisterCheckRunnable(this, params, cmd));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // On any screen but MainActivity, the home icon or item id 0 closes the screen; everything
        // else returns false, so subclasses decide what to report.
        if ((menuItem.getItemId() == android.R.id.home || menuItem.getItemId() == 0) &&
                !(this instanceof MainActivity)) {
            finish();
            return true;
        }

        return false;
    }

    /** The header row (back icon, title, right icon) shown as the action bar's custom view. */
    public TitleBar getTitleBar() {
        // Built on the first call and reused afterwards.
        if (titleBar == null) titleBar = new TitleBar(this);
        return titleBar;
    }

    private TitleBar titleBar;

}
