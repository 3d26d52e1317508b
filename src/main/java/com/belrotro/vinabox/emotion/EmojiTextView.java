/*
 * Turns chat text containing emoticon codes such as :) or ;;) into styled text with inline images.
 * setEmojiText rewrites each code into an HTML img tag whose src names a drawable, then parses the
 * result with Html.fromHtml. fromHtml calls the EmojiImageGetter built in each constructor to turn
 * every src into an image. The order of the replacements matters, because longer codes that
 * contain shorter ones must be rewritten first.
 */
package com.belrotro.vinabox.emotion;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EmojiImageGetter;

public class EmojiTextView extends TextView{
	
	private Html.ImageGetter imageGetter;
	private Context context;
	public static Context getHostContext(EmojiTextView emoji){
		return emoji.context;
	}
	
	public EmojiTextView(Context context) {
		super(context);
		imageGetter = new EmojiImageGetter(this);
		this.context = context;
	}

	public EmojiTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		imageGetter = new EmojiImageGetter(this);
		this.context = context;
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		imageGetter =  new EmojiImageGetter(this);
		this.context = context;
	}
	
	/**
	 * Method replaces emoji patterns with actual images
	 */
	public void setEmojiText(String html){
		Spanned replaced;

		// replaceAll treats each code as a regex over the raw string, and the result is parsed as
		// HTML, so tags and entities already in the input are kept. A code that contains another
		// is replaced first, e.g. >:D< before :D and :-?? before :-?, so the longer one is not
		// split into a smaller image plus leftover characters.
		html = html.replaceAll("\\>\\:D\\<", "<img src=\"emo_bighug\"/>");
		html = html.replaceAll("\\:D", "<img src=\"emo_biggrin\"/>");
		html = html.replaceAll("\\;\\;\\)", "<img src=\"emo_battingeyelashes\"/>");
		html = html.replaceAll("\\:x", "<img src=\"emo_lovestruck\"/>");
		html = html.replaceAll("\\:\">", "<img src=\"emo_blushing\"/>");
		html = html.replaceAll("\\:-\\*", "<img src=\"emo_kiss\"/>");
		html = html.replaceAll("=\\(\\(", "<img src=\"emo_brokenheart\"/>");
		html = html.replaceAll("\\:\\-O", "<img src=\"emo_surprise\"/>");
		html = html.replaceAll("B\\-\\)", "<img src=\"emo_cool\"/>");
		html = html.replaceAll("\\>\\:\\)", "<img src=\"emo_devil\"/>");
		html = html.replaceAll("\\:\\(\\(", "<img src=\"emo_crying\"/>");
		html = html.replaceAll("\\:\\(", "<img src=\"emo_sad\"/>");
		html = html.replaceAll("\\:\\)\\)", "<img src=\"emo_laughing\"/>");
		html = html.replaceAll("\\=\\)\\)", "<img src=\"emo_rollingonthefloor\"/>");
		html = html.replaceAll("\\=\\;", "<img src=\"emo_talktothehand\"/>");
		html = html.replaceAll("\\~X\\(", "<img src=\"emo_atwitsend\"/>");
		html = html.replaceAll("X\\(", "<img src=\"emo_angry\"/>");
		html = html.replaceAll("\\:\\-h", "<img src=\"emo_wave\"/>");
		html = html.replaceAll("I\\-\\)", "<img src=\"emo_sleepy\"/>");
		html = html.replaceAll("\\:\\-\\&", "<img src=\"emo_sick\"/>");
		html = html.replaceAll("\\[\\-\\(", "<img src=\"emo_notalking\"/>");
		html = html.replaceAll("8\\-\\}", "<img src=\"emo_silly\"/>");
		html = html.replaceAll("\\:\\-SS", "<img src=\"emo_nailbiting\"/>");
		html = html.replaceAll("\\:\\-S", "<img src=\"emo_worried\"/>");
		html = html.replaceAll("\\:\\-w", "<img src=\"emo_waiting\"/>");
		html = html.replaceAll("\\:\\-\\<", "<img src=\"emo_sigh\"/>");
		html = html.replaceAll("\\>\\:P", "<img src=\"emo_phbbbbt\"/>");
		html = html.replaceAll("\\:\\-\\?\\?", "<img src=\"emo_idontknow\"/>");
		html = html.replaceAll("\\:\\-\\?", "<img src=\"emo_thinking\"/>");
		html = html.replaceAll("\\:P", "<img src=\"emo_tongue\"/>");
		html = html.replaceAll("\\:\\-L", "<img src=\"emo_frustrated\"/>");
		html = html.replaceAll("b\\-\\(", "<img src=\"emo_feelingbeatup\"/>");
		// Codes ending in ;) could also match where an entity ends, as in &lt;), so these two
		// replacements skip entities.
		html = replaceOutsideEntities(html, "\\;\\)\\)", "<img src=\"emo_heehee\"/>");
		html = replaceOutsideEntities(html, "\\;\\)", "<img src=\"emo_winking\"/>");
		html = html.replaceAll("\\:\\|", "<img src=\"emo_straightface\"/>");
		// Runs last because codes such as :)) and >:) contain it.
		html = html.replaceAll("\\:\\)", "<img src=\"emo_happy\"/>");
		
		replaced = Html.fromHtml(html, imageGetter, null);
		setText(replaced);
	}

	private static String replaceOutsideEntities(String html, String codeRegex, String img){
		// The alternation tries an entity such as &amp; or &#39; first at each position, so the
		// entity is copied back unchanged and only codes outside entities become images.
		// quoteReplacement keeps any $ or \ in either text literal.
		Matcher m = Pattern.compile("&#?\\w+;|" + codeRegex).matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, m.group().startsWith("&") ? Matcher.quoteReplacement(m.group()) : Matcher.quoteReplacement(img));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
