/*
 * Generic host screen. The launching intent names a command under "cmd", and onCreate turns it
 * into a title, a layout and one fragment. The fragment receives the extras it reads (id, key, tl,
 * tm, ty, bd) as arguments. Each branch of the command chain sets its content view before calling
 * showFragment, because the layout supplies the R.id.content frame the fragment is added to. The
 * cmd extra must be present, since a null command fails at the first equals call. A command no
 * branch matches leaves the screen with no layout and no fragment.
 */
package com.belrotro.vinabox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import unnamed.AppUtils;
import unnamed.AudioListFragment2;
import unnamed.ChatContactFragment;
import unnamed.ChatFragment;
import unnamed.ChatHistoryFragment;
import unnamed.ConsumptionInfoFragment;
import unnamed.DownloadListFragment;
import unnamed.EbookListFragment;
import unnamed.FilmListFragment;
import unnamed.FilmSearchFragment;
import unnamed.HomeFragment;
import unnamed.HomeLookupFragment;
import unnamed.LookupListFragment;
import unnamed.LotteryHomeFragment;
import unnamed.LotteryResultFragment;
import unnamed.ListingFragment;
import unnamed.MatchListFragment;
import unnamed.NewsCategoryFragment;
import unnamed.PlaylistItem;
import unnamed.ProductListFragment;
import unnamed.RelaxHomeFragment;
import unnamed.BaseFragmentMain;
import unnamed.RingbackListFragment;
import unnamed.AdviceListFragment;
import unnamed.ServiceListFragment;
import unnamed.ServiceListFragment2;
import unnamed.ServiceListFragment3;

public class NattyListActivity extends NattyActivity {
    /**
     * All of these are copied from intent extras in onCreate and used only to build the title and
     * the fragment arguments.
     */
    private String command;
    private String itemId;
    private String itemKey;
    private String title;
    private int type;
    /**
     * The serializable extra "bd", forwarded only to LotteryResultFragment.
     */
    private PlaylistItem data = null;
    private String timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because a window feature must be asked for before any
        // content is added, and the base class adds the sliding menu's behind view there.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        command = i.getStringExtra("cmd");
        itemId = i.getStringExtra("id");
        itemKey = i.getStringExtra("key");
        title = i.getStringExtra("tl");
        type = i.getIntExtra("ty", 0);
        timeText = i.getStringExtra("tm");

        data = (PlaylistItem)i.getSerializableExtra("bd");

        // implement UI
        if (command.equals("lot.lis")) {
            // For lot.lis, a non-empty tl is appended after the result-day title; tl "A" gives
            // that title, a space and "A", while an empty tl gives the result-day title alone.
            title = AppUtils.isEmpty(title) ? getString(R.string.title_xoso_kqngay) :
                    String.format("%s %s", getString(R.string.title_xoso_kqngay), title);
        }
        else {
            // Other commands fall back to the app name when tl is empty; this final title is what
            // later branches pass on as tl, na or key.
            title = AppUtils.isEmpty(title) ? getString(R.string.app_name) : title;
        }
        getSherlock().getActionBar().setTitle(title);
        // The indeterminate spinner requested above starts out hidden.
        setSupportProgressBarIndeterminateVisibility(false);

        // based on command to set UI
        if (command.equals("lot.com") ||
                command.equals("lot.lis") ||
                command.equals("lot.sc") ||
                command.equals("lot.le") ||
                command.equals("lotteryhome_thongke")) {
            // The lottery list commands share ServiceListFragment2 on the light layout and receive
            // only cmd and id.
            setContentView(R.layout.activity_base_light);
            ServiceListFragment2 lotteryStatistics = new ServiceListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            lotteryStatistics.setArguments(bundle);
            showFragment(lotteryStatistics);
        } else if (command.equals("lot.buy")) {
            setContentView(R.layout.activity_base_light);
            // The purchase screen also needs key, which no other lottery branch passes.
            ConsumptionInfoFragment cifragment = new ConsumptionInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            bundle.putString("key", itemKey);
            cifragment.setArguments(bundle);

            showFragment(cifragment);
        } else if (command.equals("lot.le1") ||
                command.equals("lot.lrs")) {
            setContentView(R.layout.activity_base_light);

            // Result screens get the most arguments: tl and tm along with the serializable bd
            // item.
            LotteryResultFragment lrfragment = new LotteryResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            bundle.putString("tl", title);
            bundle.putString("tm", timeText);
            bundle.putSerializable("bd", data);
            lrfragment.setArguments(bundle);

            showFragment(lrfragment);
        } else if (command.equals("rel.cat") ||
                command.equals("ho.cat")) {
            // The rel and ho category commands open ServiceListFragment, while their .ls
            // counterparts below open ServiceListFragment2 with the same two arguments.
            setContentView(R.layout.activity_base);
            ServiceListFragment areaCate = new ServiceListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            areaCate.setArguments(bundle);

            showFragment(areaCate);
        } else if (command.equals("rel.ls") ||
        		   command.equals("ho.ls")  ) {
            setContentView(R.layout.activity_base);
            ServiceListFragment2 areafrg = new ServiceListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            areafrg.setArguments(bundle);

            showFragment(areafrg);
        } else if (command.equals("fb.ls")) {
            setContentView(R.layout.activity_base);
            MatchListFragment frg = new MatchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            // The match list gets itemId under "stt" rather than "id", unlike the fb.fix and fb.sh
            // branches.
            bundle.putString("stt", itemId);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("fb.87")) {
            // fb.87 sends only cmd, with no id, to ServiceListFragment.
            setContentView(R.layout.activity_base);
            ServiceListFragment frg = new ServiceListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("fb.fix")) {
            // fb.fix is the only branch using frame_sport_fixture, which still has to provide
            // R.id.content for showFragment.
            setContentView(R.layout.frame_sport_fixture);
            MatchListFragment frg = new MatchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("fb.sh")) {
            setContentView(R.layout.activity_base);
            MatchListFragment frg = new MatchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("ns.cat")) {
            setContentView(R.layout.activity_base);
            // News categories take only cmd; ns.ls is handled by the ServiceListFragment3 branch
            // further down.
            NewsCategoryFragment frg = new NewsCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("funnystoryhome")) {
            setContentView(R.layout.activity_base_grey);
            RelaxHomeFragment frg = new RelaxHomeFragment();
            Bundle bundle = new Bundle();
            // The arguments are fixed: the incoming id and key are ignored, and cmd "rel.cat" with
            // key "118" is sent instead.
            bundle.putString("cmd", "rel.cat");
            bundle.putString("key", "118");
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("lotteryhome")) {
            // This and the next home commands up to tuvantamsuhome attach no Bundle, so those
            // fragments receive no cmd at all.
            setContentView(R.layout.activity_base);
            LotteryHomeFragment frg = new LotteryHomeFragment();

            showFragment(frg);
        } else if (command.equals("relaxhome")) {
            setContentView(R.layout.activity_base_grey);
            BaseFragmentMain frg = new BaseFragmentMain();

            showFragment(frg);
        } else if (command.equals("footballhome")) {
            setContentView(R.layout.activity_base);
            HomeFragment frg = new HomeFragment();

            showFragment(frg);
        } else if (command.equals("tuvantamsuhome")) {
            setContentView(R.layout.activity_base);
            AdviceListFragment frg = new AdviceListFragment();

            showFragment(frg);
        } else if (command.equals("fb.lg")) {
            setContentView(R.layout.activity_base);
            ServiceListFragment frg = new ServiceListFragment();
            Bundle bundle = new Bundle();
            // The literal "fb.lg" equals the matched command, so this is the same as passing
            // command.
            bundle.putString("cmd", "fb.lg");
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("vas.sv") ||
                   command.equals("vas.pk") ||
                   command.equals("vod.cat") ||
                   command.equals("vs.ls") ||
        		   command.equals("ns.ls") ||
           command.equals("vn.ls"))
        {
            setContentView(R.layout.activity_base);
            ServiceListFragment3 frg = new ServiceListFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            // id is added only when non-empty, so an empty or absent id leaves that key out of the
            // arguments.
            if (!AppUtils.isEmpty(itemId)) bundle.putString("id", itemId);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("rbt.ls.cat") ||
                   command.equals("rbt.ls.si") ||
                   command.equals("rbt.ls.mine") ||
                   command.equals("rbt.ls.key"))
        {
            setContentView(R.layout.activity_base);
            RingbackListFragment frg = new RingbackListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            // id and key are each added only when non-empty, which lets all four rbt.ls commands
            // share one fragment.
            if (!AppUtils.isEmpty(itemId)) bundle.putString("id", itemId);
            if (!AppUtils.isEmpty(itemKey)) bundle.putString("key", itemKey);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("acc.ch"))
        {
            setContentView(R.layout.activity_base);
            ServiceListFragment2 frg = new ServiceListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("lot.stc"))
        {
            setContentView(R.layout.activity_base_light);
            ServiceListFragment frg = new ServiceListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("zz.ct")) {
            setContentView(R.layout.activity_base);
            // The chat contact and history lists take only cmd; the chat screen below also takes
            // id.
            ChatContactFragment listFragment = new ChatContactFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("zz.hs"))
        {
            setContentView(R.layout.activity_base);
            ChatHistoryFragment listFragment = new ChatHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("zz.ti"))
        {
        	// The chat screen is locked to portrait before its layout is set.
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_base_light);
            ChatFragment listFragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("lookup"))
        {
            setContentView(R.layout.activity_base_light);
            // The lookup home passes only cmd, while lu.ls below adds id for the chosen list.
            HomeLookupFragment listFragment = new HomeLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("lu.ls"))
        {
            setContentView(R.layout.activity_base_light);
            LookupListFragment listFragment = new LookupListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("wt.dt"))
        {
            setContentView(R.layout.activity_base_light);
            ProductListFragment frg = new ProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            // ProductListFragment reads the title under "na" and the int extra ty, which is 0 when
            // the intent had none.
            bundle.putString("na", title);
            bundle.putString("id", itemId);
            bundle.putInt("ty", type);
            frg.setArguments(bundle);

            showFragment(frg);
        }
        else if (command.equals("ga.find"))
        {
            setContentView(R.layout.activity_base_light);
            ListingFragment listFragment = new ListingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            // The title, not the key extra, is passed under "key" here and in the
            // EbookListFragment and FilmListFragment branches below.
            bundle.putString("key", title);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("au.ls") ||
                   command.equals("au.find"))
        {
            setContentView(R.layout.activity_base_light);
            AudioListFragment2 frg = new AudioListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("id", itemId);
            // Audio lists carry ty along with id, defaulting to 0 when the intent had no ty extra.
            bundle.putInt("ty", type);
            frg.setArguments(bundle);

            showFragment(frg);
        } else if (command.equals("au.dled") ||
                   command.equals("eb.mf"))
        {
            setContentView(R.layout.activity_base_light);
            // au.dled and eb.mf share DownloadListFragment and are told apart only by cmd.
            DownloadListFragment listFragment = new DownloadListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("eb.fvr") ||
        		   command.equals("eb.sr")||
        		   command.equals("eb.br"))
        {
            setContentView(R.layout.activity_base_light);
            EbookListFragment listFragment = new EbookListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("key", title);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("fi.fvr") ||
        		   command.equals("fi.buy"))
        {
            setContentView(R.layout.activity_base_light);
            FilmListFragment listFragment = new FilmListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            bundle.putString("key", title);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        } else if (command.equals("fi.sr"))
        {
            setContentView(R.layout.activity_base_light);
            FilmSearchFragment listFragment = new FilmSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cmd", command);
            listFragment.setArguments(bundle);

            showFragment(listFragment);
        }
    }

    // adds the fragment only when the content frame is still empty
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // If the frame already holds a fragment, for example one restored by the FragmentManager
        // after recreation, the new fragment is dropped, so two are never stacked.
        if (fm.findFragmentById(R.id.content) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content, fragment);
            ft.commit();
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
        // The base class finishes this screen for the home item; every item is reported as handled
        // by returning true.
        super.onOptionsItemSelected(item);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so the back key behaves as the base activity defines.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super, so results are not passed on to the fragments.
    }

}
