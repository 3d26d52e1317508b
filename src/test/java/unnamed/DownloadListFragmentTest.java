/*
 * Robolectric tests of the Downloaded lists that NattyListActivity and FixedTabActivity show. Each
 * test marks external storage as mounted, creates empty files in the app folder and the public
 * download folder, and only then builds the activity, because the list is read during setup. The
 * tests then click, long-press and confirm dialogs, and check the intent each row starts, the
 * toast shown, or the file and empty view left afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import android.support.v4.view.ViewPager;

import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.NattyListActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {

  @Test
  public void downloadedBooksOpenInTheViewerAndALongPressDeletesThem() throws Exception {
    // Storage is reported as mounted before the folder is built, so the list sees mounted storage
    // when the activity is set up below.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File dir = new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder);
    dir.mkdirs();
    File book = new File(dir, "book.pdf");
    book.createNewFile();
    // The mp3 sits in the same folder, so the count of 1 below shows that the "eb.mf" list keeps
    // only the PDF.
    new File(dir, "song.mp3").createNewFile();
    // As EbookHomeActivity's Downloaded menu opens it.
    Intent intent = AppUtils.nattyListIntent(RuntimeEnvironment.getApplication(), "eb.mf", "Downloaded");
    // setup() runs create, start and resume, so the adapter is filled before its count is read.
    NattyListActivity activity = Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
    ListView list = activity.findViewById(android.R.id.list);
    assertEquals(1, list.getAdapter().getCount());

    // The first row is the only row. Its click is expected to start MuPDFActivity with the book's
    // own path as the intent data.
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(book.getPath(), open.getData().getPath());

    // The long-press listener is called directly, and then the dialog's positive button. Idling
    // the main looper runs any posted work before the test checks the deleted file and the "No
    // items" empty text.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(book.exists());
    assertEquals("No items", ((TextView) activity.findViewById(android.R.id.empty)).getText().toString());
  }

  @Test
  public void aFileRemovedMeanwhileGivesTheFileError() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File dir = new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder);
    dir.mkdirs();
    File song = new File(dir, "song.mp3");
    song.createNewFile();
    Intent intent = AppUtils.nattyListIntent(RuntimeEnvironment.getApplication(), "au.dled", "Downloaded");
    ListView list = Robolectric.buildActivity(NattyListActivity.class, intent).setup().get().findViewById(android.R.id.list);
    // The file is deleted after the list was built, so the row still exists but its file does not.
    // The click must then toast the file error instead of opening anything.
    song.delete();
    list.performItemClick(list.getChildAt(0), 0, 0);
    assertEquals("The file is missing or damaged", ShadowToast.getTextOfLatestToast());
  }
  @Test
  public void songsAndGamesOpenInTheSystemPlayerAndInstaller() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File root = Environment.getExternalStorageDirectory();
    new File(root, NetworkManager.appFolder).mkdirs();
    File song = new File(new File(root, NetworkManager.appFolder), "song.mp3");
    song.createNewFile();
    // Packages come from the public "download" folder, not the app folder, so the apk is created
    // there.
    new File(root, "download").mkdirs();
    File game = new File(new File(root, "download"), "game.apk");
    game.createNewFile();
    // Under "au.dled" the mp3 is expected to open through ACTION_VIEW with type audio/mpeg, not in
    // MuPDFActivity.
    Intent intent = AppUtils.nattyListIntent(RuntimeEnvironment.getApplication(), "au.dled", "Downloaded");
    NattyListActivity activity = Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
    ListView list = activity.findViewById(android.R.id.list);
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("audio/mpeg", open.getType());
    assertEquals(song.getPath(), open.getData().getPath());

    // The games' Downloaded tab lists the public download folder's packages.
    intent = new Intent(RuntimeEnvironment.getApplication(), FixedTabActivity.class).putExtra("cmd", "ga").putExtra("ps", 1);
    FixedTabActivity tabs = Robolectric.buildActivity(FixedTabActivity.class, intent).setup().get();
    // The ViewPager is found under android.R.id.tabcontent, and its ModulePagerAdapter gives the
    // fragment of page 1, whose view holds the list.
    list = ((ModulePagerAdapter) ((ViewPager) tabs.findViewById(android.R.id.tabcontent)).getAdapter()).getItem(1).getView().findViewById(android.R.id.list);
    assertEquals(1, list.getAdapter().getCount());
    // A row view is built from the adapter instead of taken with getChildAt, so the click has a
    // view however much of the pager page has been laid out.
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    open = shadowOf(tabs).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", open.getType());
    assertEquals(game.getPath(), open.getData().getPath());
  }
}
