/*
 * Builds the emoticon picker: a table of image buttons, five per row, inflated from emotion_layout
 * and returned by getView. Three parallel static arrays list each emoticon's text code, file name
 * and drawable at the same index, so index k in one names the same emoticon in the others.
 * Clicking an image hands its index, this view and the ChatFragment to an EmotionSelectListener.
 */
package com.belrotro.vinabox.emotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.belrotro.vinabox.R;

import unnamed.ChatFragment;
import unnamed.EmotionSelectListener;

/**
 * Displays the "Emotions panel"
 *
 */
public class EmotionView extends View{
	
	ChatFragment listener;
	/**
	 * Same order as emoticonFileNames and emoticonDrawables, with 36 entries in each; reordering
	 * or adding one means changing all three.
	 */
	public static final String[] emoticonCodes = { ":)", ":(", ";)", ":D", ";;)",
			">:D<", ":x", ":\">", ":P", ":-*", "=((", ":-O", "X(", "B-)",
			":-S", ">:)", ":((", ":))", ":|", "=))", "=;", "~X(", ":-h", "I-)",
			":-&", "[-(", "8-}", ":-?", ":-SS", ":-w", ":-<", ">:P", ":-??",
			":-L", "b-(", ";))" 
	};

	public static final String[] emoticonFileNames = { "emo_happy.png",
			"emo_sad.png", "emo_winking.png", "emo_biggrin.png",
			"emo_battingeyelashes.png", "emo_bighug.png",
			"emo_lovestruck.png", "emo_blushing.png", "emo_tongue.png",
			"emo_kiss.png", "emo_brokenheart.png", "emo_surprise.png",
			"emo_angry.png", "emo_cool.png", "emo_worried.png",
			"emo_devil.png", "emo_crying.png", "emo_laughing.png",
			"emo_straightface.png", "emo_rollingonthefloor.png",
			"emo_talktothehand.png", "emo_atwitsend.png", "emo_wave.png",
			"emo_sleepy.png", "emo_sick.png", "emo_notalking.png",
			"emo_silly.png", "emo_thinking.png", "emo_nailbiting.png",
			"emo_waiting.png", "emo_sigh.png", "emo_phbbbbt.png",
			"emo_idontknow.png", "emo_frustrated.png", "emo_feelingbeatup.png",
			"emo_heehee.png" };
	
	public static final int[] emoticonDrawables = {R.drawable.emo_happy,
			R.drawable.emo_sad, R.drawable.emo_winking, R.drawable.emo_biggrin,
			R.drawable.emo_battingeyelashes, R.drawable.emo_bighug,
			R.drawable.emo_lovestruck, R.drawable.emo_blushing,
			R.drawable.emo_tongue, R.drawable.emo_kiss, R.drawable.emo_brokenheart,
			R.drawable.emo_surprise, R.drawable.emo_angry, R.drawable.emo_cool,
			R.drawable.emo_worried, R.drawable.emo_devil, R.drawable.emo_crying,
			R.drawable.emo_laughing, R.drawable.emo_straightface,
			R.drawable.emo_rollingonthefloor, R.drawable.emo_talktothehand,
			R.drawable.emo_atwitsend, R.drawable.emo_wave, R.drawable.emo_sleepy,
			R.drawable.emo_sick, R.drawable.emo_notalking, R.drawable.emo_silly,
			R.drawable.emo_thinking, R.drawable.emo_nailbiting, R.drawable.emo_waiting,
			R.drawable.emo_sigh, R.drawable.emo_phbbbbt, R.drawable.emo_idontknow,
			R.drawable.emo_frustrated, R.drawable.emo_feelingbeatup, R.drawable.emo_heehee
	};
	
	Context context;
	View rootView;
	TableLayout emotionTable;
	LayoutInflater inflater;

	public EmotionView(Context context, ChatFragment listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent. The panel content lives in rootView, which getView hands
		// back, and this View does not draw it itself.
		rootView = inflater.inflate(R.layout.emotion_layout, null);
		emotionTable = (TableLayout) rootView.findViewById(R.id.tblemotion);
		buildEmotionRows();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Building of Emotions table's rows with corresponding images and set onclick listener
	 * to each of emotion's image
	 */
	private void buildEmotionRows(){
		int k = 0;
		// context must be an Activity, or this cast throws.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
		int screenWidth = display.getWidth(); 
		// Spreads the width left over after 250 pixels across five slots, e.g. a 720-pixel display
		// gives (720-250)/5 = 94, split 47 on each side of each item. Widths under 250 give a
		// negative margin.
		int itemMargin = (screenWidth-250)/5;
		while((k<emoticonDrawables.length)){
			TableRow row = new TableRow(context);									
			// The row id is the index of its first emoticon: 0, 5, 10 and so on.
			row.setId(k);
			row.setBackgroundColor(Color.BLACK);
			row.setPadding(0, 0, 0, 2);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			// This one params object is shared by every cell in the row.
			params.setMargins(itemMargin/2, 0, itemMargin/2, 10);
			for(int i=0; i<5; i++){
				LinearLayout parentLayout = new LinearLayout(context);
				parentLayout.setLayoutParams(params);
				View emoticonLayout = inflater.inflate(R.layout.item_emotion, null);
				ImageView imgEmoticon = (ImageView) emoticonLayout.findViewById(R.id.img_emotion);
				imgEmoticon.setImageResource(emoticonDrawables[k]);
				parentLayout.addView(imgEmoticon);
				row.addView(parentLayout);
				// k++ passes the current index to the listener, then advances to the next
				// emoticon.
				imgEmoticon.setOnClickListener(new EmotionSelectListener(EmotionView.this, listener, k++));
				// Ends the row early once every emoticon is placed; with 36 entries the last of
				// eight rows holds only index 35.
				if(k<emoticonDrawables.length);
				else break;
			}
			emotionTable.addView(row);
		}
	}
}
