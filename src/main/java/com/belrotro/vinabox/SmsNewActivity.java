/*
 * Composes a text message to one or more comma-separated numbers and sends it through the event
 * bus as "sms.sd" commands, one recipient at a time. It also lists previously sent messages from
 * the local SmsStore. Replies to any "sms" command come in through handle and are posted to
 * SmsNewHandler as a Message. handleSmsResponse, given the command name and reply map, clears the
 * pending flag, updates the free-message count in the action bar and moves on to the next
 * recipient. The database is opened in onResume and closed in onPause, so list loading and saving
 * rely on the activity being resumed.
 */
package com.belrotro.vinabox;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.reptilemobile.MultipleContactsPicker.ContactData;
import com.reptilemobile.MultipleContactsPicker.ContactPickerActivity;
import com.belrotro.vinabox.util.ContactAccessor;
import com.belrotro.vinabox.util.ContactInfo;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.Request;
import unnamed.SmsDatabaseHelper;
import unnamed.SmsItemClickListener;
import unnamed.SmsItemLongClickListener;
import unnamed.SmsLoadTask;
import unnamed.SmsNewHandler;
import unnamed.SmsPhoneFillTask;
import unnamed.SmsStore;
import unnamed.ValueMap;

public class SmsNewActivity extends NattyActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	
	//Constant
	final int contactRequestCode = 100;

	//Status
	private boolean requesting = false;
    /**
     * True until the "sms.rm" free-count request has been sent; onPause sets it back when any
     * request was still pending, so the next resume asks again.
     */
    private boolean initialLoad = true;
    /**
     * Never changed in the shown code, so every resume reloads the list.
     */
    private boolean refreshOnResume = true;

    /**
     * Free messages left as last reported by "sms.rm"; each successful send lowers it by one while
     * it is above zero, and an "sms.rm" error resets it to 0.
     */
    private int freeSmsCount = 0;

	//UI
	public EditText  phoneEdit,  messageEdit;
	public ListView listView;
    ImageView contactImageView;
    TextView  sendView,emptyView;
    ProgressBar loadingBar;
    private final String[] fromColumns = { "msisdn", "content", "time" };
    private final int[] toViewIds = {R.id.item_light_list_noimage_title,R.id.item_light_list_noimage_subtitle1,R.id.item_light_list_noimage_subtitle2};
    private SimpleCursorAdapter cursorAdapter;

    
    public Uri contactUri;
    private final ContactAccessor contactAccessor = ContactAccessor.getInstance();
    public ContactInfo contactInfo;
    private String phoneInput;
    private String messageText;
    /**
     * Numbers parsed from the phone field by submitSms; sendNextSms walks it, using recipientIndex
     * as the position of the next send.
     */
    String[] recipients = null;
    int recipientIndex = 0;
    
    private final MessageHandlerBase handler = new SmsNewHandler(this);
    
    private SmsStore dbHelper;

	/**
	 * Static accessors expose private state to helper classes that are given the activity.
	 */
	public static SmsStore getSmsStore(SmsNewActivity activity) {
		return activity.dbHelper;
	}

	public static boolean isRequesting(SmsNewActivity activity) {
		return activity.requesting;
	}

	public static ContactAccessor getContactAccessor(SmsNewActivity activity) {
		return activity.contactAccessor;
	}
    
    @Override
    public final void handle(Request request) {
        // Every action whose name begins with "sms", both "sms.sd" and "sms.rm", is passed to the
        // handler as a Message with what 0 instead of being processed here.
        String action = request.getName();
        if (action.startsWith("sms")){
        	Message message = new Message();
        	message.what = 0;
        	message.obj = request;
            handler.sendMessage(message);
        }
    }
    
	public static void handleSmsResponse(SmsNewActivity activity, String cmd, ValueMap res) {
		// Any reply ends the pending request, so the flag and spinner are cleared before the
		// command is inspected.
		activity.requesting = false;
        activity.setSupportProgressBarIndeterminateVisibility(false);
        if(cmd.equals("sms.sd")){
	        // error
	        if (res.containsKey("ec")) {
	            String msg = res.getString("em");
	            if (AppUtils.isEmpty(msg))
	            	msg = activity.getString(R.string.msg_request_error);
	            DialogUtils.showToast(activity.getApplicationContext(), msg);
	        } else {
	            // success
	            DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_request_done));
	            // Example: with 3 free messages left, a successful send shows the title with "
	            // (2)" appended.
	            if (activity.freeSmsCount > 0){
	            	activity.freeSmsCount--;
	                String title = activity.getString(R.string.btn_soantin);
	            	title +=" ("+activity.freeSmsCount+")";
	                activity.getSherlock().getActionBar().setTitle(title);
	            }
	            // History is written only when the first recipient succeeds, so a message sent to
	            // several numbers is saved once, under the full phoneInput string, and the message
	            // field is cleared at that point.
	            if(activity.recipientIndex == 0){
		            activity.dbHelper.saveSms(activity.phoneInput, activity.messageText);
		            activity.messageEdit.setText("");
		            activity.refreshList();
	            }
	        }
	        // The index advances after errors as well as successes, so one failed number does not
	        // stop the rest; sendNextSms does nothing once the index passes the last recipient.
	        activity.recipientIndex++;
	        activity.sendNextSms();
        }
        else if(cmd.equals("sms.rm")){
        	// A reply with "ec" leaves the title unchanged and treats the free count as zero.
        	if (res.containsKey("ec")) {
        		// no command or request error
	            activity.freeSmsCount = 0;
			}
        	else{
        		// set title
        		activity.freeSmsCount = res.getInt("rm");
                String title = activity.getString(R.string.title_vnp_freesms);
            	title +=" ("+activity.freeSmsCount+")";
                activity.getSherlock().getActionBar().setTitle(title);
        	}
        }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress feature must be requested before the content view is set.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_free_sms);
        setSupportProgressBarIndeterminateVisibility(false);
        this.phoneEdit = (EditText) findViewById(R.id.contactEdit);
        this.contactImageView = (ImageView) findViewById(R.id.contactImage);
        this.listView = (ListView) findViewById(R.id.scrollContainer);
        this.messageEdit = (EditText) findViewById(R.id.messageEdit);
        this.sendView = (TextView) findViewById(R.id.sendTextView);
        this.emptyView = (TextView) findViewById(android.R.id.empty);
        this.loadingBar = (ProgressBar) findViewById(R.id.list_loading);
                
        this.phoneEdit.setOnEditorActionListener(this);
        this.messageEdit.setOnEditorActionListener(this);
        this.contactImageView.setOnClickListener(this);
        this.sendView.setOnClickListener(this);
        // The store is created here, but its database is only opened in onResume.
        dbHelper = new SmsStore(this);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens before the "sms.rm" request below so that its reply can be
        // delivered.
        this.eventBus.registerHandler("sms",this);
        if (dbHelper != null) {
        	// open the SMS database
			dbHelper.dbHelper = new SmsDatabaseHelper(dbHelper.context);
			dbHelper.database = dbHelper.dbHelper.getWritableDatabase();
		}
        // The free-count request is made on the first resume and after a pause cut off a request.
        if (this.initialLoad) {
            this.initialLoad = false;
        // Execute first request
	        if (!NetworkManager.instance.isConnected()) {
	            // No network access
	            if (!MyApplication.sessionReady) {
	                MyApplication.sessionReady = true;
	                DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
	            }
	        }
	        else 
	        if(!requesting){
	            Command cmd = CommandFactory.createExtensionCommand("sms.rm", null);
	            requesting = true;
	            setSupportProgressBarIndeterminateVisibility(true);
	            this.eventBus.sendCommand(cmd);
	        }
        }
        if (this.refreshOnResume) {
            refreshList();
        }
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        this.eventBus.unregisterListener("sms");
        if (requesting) {
            // the reply cannot reach us while paused, so ask again on resume
            requesting = false;
            setSupportProgressBarIndeterminateVisibility(false);
            this.initialLoad = true;
        }
		// Closing here pairs with the open in onResume; refreshList and saveSms use the database
		// and so depend on it being open.
		if (dbHelper != null) {
			if (dbHelper.dbHelper != null) {
				dbHelper.dbHelper.close();
			}
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Static entry point that lets helper classes rebuild the list.
	 */
	public static void reloadList(SmsNewActivity activity) {
		activity.refreshList();
	}
    private void refreshList() {
    	// With no saved messages, the list and spinner are hidden and only the empty view shows.
    	int count = dbHelper.countSms();
        if(count == 0){
        	this.emptyView.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.listView.setVisibility(View.INVISIBLE);
        }
        else{
        	// Rows come back newest first by _id; the "_id" column is selected because
        	// SimpleCursorAdapter requires it.
        	Cursor cursor = dbHelper.database.query("Sms", new String[] { "_id", "msisdn", "content","time"}, null, null, null, null, "_id desc");
        	if (cursor != null) {
				cursor.moveToFirst();
			}
        	// The adapter and item listeners are created once; later refreshes swap in the new
        	// cursor, and changeCursor closes the previous one.
        	if(cursorAdapter == null){
        		cursorAdapter = new SimpleCursorAdapter(this, R.layout.item_light_list_noimage,cursor,fromColumns,toViewIds);
        		this.listView.setAdapter(cursorAdapter);	
        		this.listView.setOnItemClickListener(new SmsItemClickListener(this));
        		this.listView.setOnItemLongClickListener(new SmsItemLongClickListener(this));
        	}
        	else{
        		cursorAdapter.changeCursor(cursor);
        	}
        	this.emptyView.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.listView.setVisibility(View.VISIBLE);
        	
        }

    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// submit when the user presses the keyboard's send action
		int action = EditorInfo.IME_ACTION_SEND;
		boolean handled = false;
		// The send action is consumed even while a request is pending, so the keyboard does not
		// act on it, but nothing is sent then.
		if (action == actionId) {
			if (!requesting) {
				this.submitSms();
			}
			handled = true;
		}
		return handled;
	}
	private void submitSms(){
		// Both fields are trimmed, and message emptiness is checked before the number.
		this.phoneInput = this.phoneEdit.getText().toString().trim();
		this.messageText = this.messageEdit.getText().toString().trim();
		if (AppUtils.isEmpty(this.messageText)) {
			DialogUtils.showToast(getApplicationContext(), getString(R.string.mess_no_message));
		} 
		else if (AppUtils.isEmpty(this.phoneInput)) {
			DialogUtils.showToast(getApplicationContext(), getString(R.string.mess_not_input_phone));
		} 
		else {
			this.hideKeyboard();
			// Example: "090 123.45-67, 091" becomes "0901234567,091" and splits into two
			// recipients; a trailing comma adds no empty entry because split drops trailing empty
			// strings.
			this.phoneInput = this.phoneInput.replace(" ", "");
			this.phoneInput = this.phoneInput.replace(".", "");
			this.phoneInput = this.phoneInput.replace("-", "");
			this.recipients = this.phoneInput.split("\\,");
			this.recipientIndex = 0;
			this.sendNextSms();
		}
	}

	private void sendNextSms(){
		String recipient;
		ValueMap args;
		Command cmd;
		// There is nothing to send before submitSms has parsed a number.
		if( this.recipients == null || this.recipients.length == 0){
			return;
		}
		// send data
		if(recipientIndex < recipients.length)
		{
			recipient = recipients[recipientIndex];
			args = ValueMap.newBuilder(2).put("pn",recipient).put("me", this.messageText).build();
            // When offline, this recipient and the rest are not sent, and nothing retries them.
            if (!NetworkManager.instance.isConnected()) {
                // No network access
                if (!MyApplication.sessionReady) {
                    MyApplication.sessionReady = true;
                    DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
                }
            }
            else 
            if(!requesting){
	            cmd = CommandFactory.createExtensionCommand("sms.sd", args);
	            requesting = true;
	            setSupportProgressBarIndeterminateVisibility(true);
	            this.eventBus.sendCommand(cmd);
            }
		}
	}
    @Override
    public void onClick(View view) {
    	// Clicks on both views are ignored while a send or count request is pending.
    	if (!requesting){
	        switch (view.getId()) {
	            case R.id.contactImage:
	                hideKeyboard();
					Intent intent = new Intent(SmsNewActivity.this,ContactPickerActivity.class);
	                // The picker is limited to the named package and answers with
	                // contactRequestCode, which onActivityResult handles.
	                intent.putExtra("CHECK_ALL", false);
	                intent.setPackage("com.reptilemobile.MultipleContactsPicker");
                    startActivityForResult(intent, this.contactRequestCode);
	                break;
	            case R.id.sendTextView:
	            	this.submitSms();
	                break;
	        }
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the call succeeded.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.contactUri = data.getData();
            setSupportProgressBarIndeterminateVisibility(true);
            (new Thread(null, this.contactLoadTask)).start();
        }
        else if (requestCode == this.contactRequestCode
                && resultCode == RESULT_OK
                ) {
        	// Example: picked contacts whose f values are "0901" and "0902" give "0901,0902," and
        	// the last comma is cut; an empty list leaves "", and the isEmpty check avoids
        	// substring(0, -1).
        	if(data.hasExtra("CONTACTS_DATA")){
	            ArrayList<ContactData> listCd = data.getParcelableArrayListExtra("CONTACTS_DATA"); // multiple select
	            if (listCd != null) {
	    			String phoneString = "";
	    			for (ContactData cd : listCd) {
	    				phoneString += cd.f + ",";
					}
	    			if(!AppUtils.isEmpty(phoneString)){
	    				phoneString = phoneString.substring(0 ,phoneString.length()-1);
	    			}
	    			this.phoneEdit.setText(phoneString);
                }
        	}
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Both tasks are built when the activity instance is constructed, so they exist before any
     * result arrives.
     */
    private Runnable contactLoadTask = new SmsLoadTask(this);
    private Runnable refreshTask = new SmsPhoneFillTask(this);

    public static Runnable getRefreshTask(SmsNewActivity activity) {
		return activity.refreshTask;
	}
    /**
     * Hides the soft keyboard whichever of the two fields holds it.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.messageEdit.getWindowToken(), 0);
    	inputManager.hideSoftInputFromWindow(this.phoneEdit.getWindowToken(), 0);
    }


}
