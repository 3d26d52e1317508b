package com.belrotro.vinabox;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Host;
import unnamed.MenuGridAdapter;
import unnamed.MenuRowData;
import unnamed.NetworkManager;
import unnamed.StandInServer;

/**
 * The start (README, Start), not a test (surefire's default patterns leave it out): the stand-in
 * server seeded with stubs/unnamed/standin-seed.json, the launcher under Robolectric on a device
 * with Google services, its login, and the home screen it reaches, whose title and texts are
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    StandInServer server = StandInServer.start(new File("stubs/unnamed/standin-seed.json"));
    server.useFromApp();
    Host host = new Host();
    LoginNewActivity login = host.launch();
    System.out.println("Launcher: " + ((TextView) login.findViewById(R.id.activity_login_versiontext)).getText());
    Intent home = host.next(login);
    System.out.println("Logged in as " + NetworkManager.currentUser.displayName + " (" + NetworkManager.currentUser.msisdn + ")");
    MainActivity main = host.open(MainActivity.class, home);
    AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
    if (eula != null && eula.isShowing()) {
      System.out.println("Dialog: " + shadowOf(eula).getMessage() + " [" + eula.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
      Host.press(eula, AlertDialog.BUTTON_POSITIVE);
    }
    System.out.println("MainActivity, title: " + main.getActionBar().getTitle());
    List<String> texts = new ArrayList<>();
    List<View> lists = new ArrayList<>();
    walk(main.getWindow().getDecorView(), texts, lists);
    System.out.println("  Texts shown: " + texts);
    for (View list : lists) {
      Adapter adapter = ((android.widget.AdapterView<?>) list).getAdapter();
      List<String> items = new ArrayList<>();
      if (adapter instanceof MenuGridAdapter)
        for (int title : ((MenuGridAdapter) adapter).titles) items.add(main.getString(title));
      else
        for (int i = 0; i < adapter.getCount(); i++) items.add(((MenuRowData) adapter.getItem(i)).title);
      System.out.println((list instanceof GridView ? "  Tiles: " : "  Menu (home button): ") + items);
    }
    // A user who has not subscribed is sent on to the subscription page.
    Intent next = shadowOf(main).peekNextStartedActivity();
    if (next != null)
      System.out.println("Then opens: " + next.getComponent().getShortClassName() + " " + next.getStringExtra("cmd") + " (" + next.getStringExtra("bd") + ")");
    host.close();
    server.close();
  }

  /** The texts of the visible views, and the grids and the menu list, hidden or not. */
  private static void walk(View view, List<String> texts, List<View> lists) {
    if (view instanceof GridView || view instanceof ListView) lists.add(view);
    else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
      texts.add(((TextView) view).getText().toString());
    else if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), texts, lists);
  }
}
