/*
 * Checks how GCMIntentService handles registration, unregistration, error and message intents,
 * broadcasting each as the push service would and then running the service the broadcast starts.
 * Each test starts a StandInServer with an empty seed and points the app at it, so its HTTP side
 * records each register and unregister call. Results are read from the stored registration id,
 * those calls, Analytics and the posted notification.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.belrotro.vinabox.GCMIntentService;
import com.belrotro.vinabox.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push service's intents reach GCMIntentService through the manifest's receiver, as on a
 * device with Google services; the stand-in server's HTTP side records the device registrations.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
	app = RuntimeEnvironment.getApplication();
	PackageInfo gsf = new PackageInfo();
	gsf.packageName = "com.google.android.gsf";
	// Installs a package under that name in the shadow package manager, so code that looks it up
	// finds it.
	shadowOf(app.getPackageManager()).installPackage(gsf);
	server = StandInServer.start("{}");
	server.useFromApp();
    }

    @After
    public void tearDown() {
	// The listeners are static, so leaving them set would call into this test's lambdas during the
	// next test.
	GCMIntentService.setRegistrationListener(null);
	GCMIntentService.setErrorListener(null);
	server.close();
    }

    /** Broadcasts an intent as the push service does and runs the service that it starts. */
    private void push(Intent intent) {
	// The push service's broadcasts carry the app's package as a category.
	app.sendBroadcast(intent.addCategory(app.getPackageName()));
	// Runs the receiver, which starts the service; the started intent is then taken from the
	// shadow application.
	shadowOf(Looper.getMainLooper()).idle();
	Intent started = shadowOf(app).getNextStartedService();
	// startCommand with flags 0 and start id 1 hands the intent to the created service.
	Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	// Idling every looper, not only the main one, lets work the service does off the main thread
	// finish before the checks.
	for (Looper looper : ShadowLooper.getAllLoopers()) {
	    shadowOf(looper).idle();
	}
    }

    private Notification onlyNotification() {
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	List<Notification> all = shadowOf(manager).getAllNotifications();
	assertEquals(1, all.size());
	return all.get(0);
    }

    @Test
    public void registrationReachesThePushServerAndUnregistrationLeavesIt() {
	AtomicInteger told = new AtomicInteger();
	GCMIntentService.setRegistrationListener(told::incrementAndGet);

	push(new Intent(REGISTRATION).putExtra("registration_id", "reg-42"));
	assertEquals(1, told.get());
	// The id from registration_id is both saved and sent in the server's register call.
	assertEquals("reg-42", RegistrationPrefs.getRegistrationId(app));
	assertEquals(Arrays.asList("register reg-42"), server.http.registrations);

	push(new Intent(REGISTRATION).putExtra("unregistered", app.getPackageName()));
	// Unregistration clears the stored id to an empty string and unregisters the id saved earlier.
	assertEquals("", RegistrationPrefs.getRegistrationId(app));
	assertEquals("unregister reg-42", server.http.registrations.get(1));
    }

    @Test
    public void messageInTheBackgroundPostsItsTextAndOpensTheLauncher() {
	ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	// An empty process list makes the app count as not in front, so the notification's tap opens
	// LoginNewActivity.
	shadowOf(activityManager).setProcesses(Collections.emptyList());

	push(new Intent(RECEIVE).putExtra("gcm.notification.body", "Lottery results are out")
		.putExtra("cntid", "12").putExtra("ctype", "3"));

	// The content id is stored under the ctype key.
	assertEquals("12", Analytics.getValue(app, "3", ""));
	Notification notification = onlyNotification();
	assertEquals("VinaBox", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	assertEquals("Lottery results are out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	assertEquals("Lottery results are out", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
	// Auto-cancel removes the notification once it is tapped.
	assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
	assertEquals("com.belrotro.vinabox.LoginNewActivity", tap.getComponent().getClassName());
    }

    @Test
    public void messageWithoutBodyInTheForegroundShowsTheDefaultTextAndOpensNothing() {
	// Without a body the text falls back to message_gcm_defalt; with the process list left as it
	// is, the tap intent names no component.
	push(new Intent(RECEIVE).putExtra("cntid", "12"));

	Notification notification = onlyNotification();
	assertEquals(app.getString(R.string.message_gcm_defalt),
		notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	assertNull(shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void registrationErrorReachesTheErrorListener() {
	AtomicInteger told = new AtomicInteger();
	GCMIntentService.setErrorListener(told::incrementAndGet);

	push(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));

	assertEquals(1, told.get());
	// An error saves no id and sends nothing to the server.
	assertEquals("", RegistrationPrefs.getRegistrationId(app));
	assertTrue(server.http.registrations.isEmpty());
    }
}
