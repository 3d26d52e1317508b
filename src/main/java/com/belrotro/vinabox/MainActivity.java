/*
 * Home screen activity. It lays out a page pager with a circle indicator, starts
 * LiveLotteryService, and shows the EULA dialog until a value is stored under "EULA". It also
 * fills public statics from resources and from a capped screen width. Leaving takes two back
 * presses: the first sets exitRequested, shows a toast and schedules the posting runnable for 3500
 * ms later, and a second press while the flag is still set finishes the activity. onDestroy reads
 * the same flag to send a logout command, disconnect the shared connection and exit the app, so
 * that flag ties key handling to teardown.
 */
package com.belrotro.vinabox;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.CirclePageIndicator;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.EulaAcceptListener;
import unnamed.MainPageChangeListener;
import unnamed.MainStartRunnable;
import unnamed.ModulePagerAdapter;
import unnamed.NetworkManager;

public class MainActivity extends NattyActivity {
    private ViewPager viewPager;
    private ModulePagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;

    /**
     * Guards the one-time title change in onStart, so later restarts of the activity keep whatever
     * title is already shown.
     */
    private boolean firstStart = true;

    /**
     * These statics are filled from string resources and the screen width in onCreate and read
     * through the class, so they hold empty strings and 0 until a MainActivity has been created.
     */
    public static String priceFreeText = "";
    public static String priceText = "";
    public static String viewCountText = "";
    public static int viewCount = 0;

    /**
     * True between the first and second back press, or from the start when the launching intent
     * carries EXIT; onDestroy uses it to decide whether to log out and exit the app.
     */
    private boolean exitRequested = false;
    private Handler handler = null;
    /**
     * Posted with a 3500 ms delay after the first back press and removed on the second; it is
     * built around this activity.
     */
    private final Runnable posting = new MainStartRunnable(this);

    /**
     * Resets the given instance's exit flag, so the next back press starts the two-press sequence
     * again instead of finishing.
     */
    public static void clearExitRequested(MainActivity mainActivity)
    {
        mainActivity.exitRequested = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        super.getSherlock().getActionBar().b();

        Intent i = getIntent();
        // An EXIT extra of true finishes the activity at once, and because the flag stays set,
        // onDestroy will also log out and exit the app.
        exitRequested = i.getBooleanExtra("EXIT", false);
        if (exitRequested) finish();

        viewPager = (ViewPager) findViewById(R.id.activity_main_pager);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(), "MAIN");

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new MainPageChangeListener(this));

        handler = new Handler();

        priceFreeText = getString(R.string.title_price_free);
        priceText = getString(R.string.title_price);
        // The screen width is capped at 310: a width of 480 gives 310, and a width of 300 stays
        // 300.
        viewCount = AppUtils.getScreenWidth(this);
        if (viewCount > 310) viewCount = 310;
        viewCountText = getString(R.string.title_view_count);

        Intent intent = new Intent(getApplicationContext(), LiveLotteryService.class);
        startService(intent);

        // ask for the EULA until it has been accepted
        String eula = Analytics.getValue(getApplicationContext(), "EULA", "");
        if (AppUtils.isEmpty(eula))
        {
            EulaAcceptListener listener = new EulaAcceptListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name).
                    setMessage(R.string.msg_eula).
                    setPositiveButton(R.string.btn_yes, listener);
            // Not cancellable, so the back key cannot dismiss it and the only way out is the yes
            // button handled by EulaAcceptListener.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (firstStart)
        {
            firstStart = false;

            // The title switches only on the first start and only when the current user's msisdn
            // is non-empty.
            if (!AppUtils.isEmpty(NetworkManager.currentUser.msisdn))
                getSherlock().getActionBar().setTitle(R.string.title_home_vinaphone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a deliberate exit (double back press or EXIT extra) logs out; the null check covers
        // NetworkManager.instance having been null when the activity was constructed.
        if (exitRequested)
        {
            if (eventBus != null) {
                eventBus.sendCommand(CommandFactory.createLogoutCommand());
                eventBus.disconnect();
            }
            AppUtils.exitApp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A repeat count of 0 ignores auto-repeated events from a held key, so holding back counts
        // as a single press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            if (exitRequested) {
                // On the second press the pending runnable is cancelled before finishing, so the
                // flag is still true when onDestroy checks it.
                handler.removeCallbacks(posting);
                finish();

            } else {
                exitRequested = true;
                // add a message to alert for exiting
                String message = getString(R.string.msg_exit);
                DialogUtils.showToast(getApplicationContext(), message);

                if (handler != null) {
                    // The posted runnable runs after 3500 ms unless a second press removes it
                    // first.
                    handler.postDelayed(posting, 3500);
                }
            }

            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Note: must return true if you want the menu to display
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass returns false here without finishing, because its home handling skips
        // MainActivity; its result is ignored and true is returned.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            // Both the home icon and item id 0 toggle the sliding menu: it opens when closed and
            // animates back to the content when open.
            case android.R.id.home :
            case 0 :
                SlidingMenu menu = getSlidingMenu();
                if (menu.isMenuShowing()) {
                    menu.showContent(true);
                } else {
                    menu.showMenu(true);
                }
                break;
        }

        return true;
    }
}
