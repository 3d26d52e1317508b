package com.reptilemobile.MultipleContactsPicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the MultipleContactsPicker library's picker: lists the device's phone numbers with
 * check boxes (all checked when the extra CHECK_ALL is true); OK returns the checked ones as an
 * ArrayList of ContactData in the extra CONTACTS_DATA.
 */
public class ContactPickerActivity extends Activity implements View.OnClickListener {
	private ListView list;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cursor = getContentResolver().query(Phone.CONTENT_URI, null, null, null, Phone.DISPLAY_NAME);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice,
				cursor, new String[] { Phone.DISPLAY_NAME }, new int[] { android.R.id.text1 }, 0));
		boolean checkAll = getIntent().getBooleanExtra("CHECK_ALL", false);
		for (int i = 0; i < list.getCount(); i++) {
			list.setItemChecked(i, checkAll);
		}
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(ok);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		ArrayList<ContactData> picked = new ArrayList<ContactData>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < list.getCount(); i++) {
			if (checked.get(i) && cursor.moveToPosition(i)) {
				picked.add(new ContactData(cursor.getString(cursor.getColumnIndex(Phone.NUMBER))));
			}
		}
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("CONTACTS_DATA", picked));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}
}
