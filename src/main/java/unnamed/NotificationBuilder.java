/*
 * Collects notification settings in fields and on a Notification object; each setter returns this
 * so calls chain, and build hands the builder to CompatHelper.impl to produce the final
 * Notification. Text setters pass through limitLength.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class NotificationBuilder {
    PendingIntent contentIntent;
    PendingIntent fullScreenIntent;
    RemoteViews contentView;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public CharSequence contentInfo;
    public int number;
    public Bitmap largeIcon;
    public boolean showWhen;
    public Notification notification;
    boolean autoCancel;
    boolean hasProgress;
    int progress;
    int progressMax;
    boolean progressIndeterminate;
    String groupKey;
    String sortKey;
    int priority;
    boolean localOnly;
    String category;
    int color;
    int visibility;
    String shortcutId;
    Bundle extras;
    public BaseBuilder style;
    public ArrayList people;
    public ArrayList actions;
    public Context context;
    Notification builtNotification;

    /**
     * Defaults: auto-cancel on, timestamp set to now, default audio stream, no progress, colour
     * and visibility 0, empty action and people lists.
     */
    public NotificationBuilder(Context context) {
	this.autoCancel = true;
	this.actions = new ArrayList();
	this.localOnly = false;

	this.color = 0;
	this.visibility = 0;
	this.notification = new Notification();
	this.context = context;

	// May be overridden later with setWhen.
	this.notification.when = System.currentTimeMillis();
	this.notification.audioStreamType = Notification.STREAM_DEFAULT;
	this.progressMax = 0;
	this.people = new ArrayList();
    }

    public final NotificationBuilder setWhen(long when) {
	this.notification.when = when;
	return this;
    }

    /**
     * Always uses the launcher icon.
     */
    public final NotificationBuilder setSmallIcon() {
	this.notification.icon = R.drawable.ic_launcher;
	return this;
    }

    public final NotificationBuilder setContentTitle(CharSequence title) {
	this.contentTitle = limitLength(title);
	return this;
    }

    public final NotificationBuilder setContentText(CharSequence text) {
	this.contentText = limitLength(text);
	return this;
    }

    public final NotificationBuilder setContentIntent(PendingIntent intent) {
	this.contentIntent = intent;
	return this;
    }

    public final NotificationBuilder setTicker(CharSequence ticker) {
	this.notification.tickerText = limitLength(ticker);
	return this;
    }

    public final NotificationBuilder setAutoCancel() {
	// ORed in so that existing flags are kept.
	this.notification.flags = (Notification.FLAG_AUTO_CANCEL | this.notification.flags);
	return this;
    }

    public final NotificationBuilder setDefaultsAll() {
	// defaults is replaced outright, while FLAG_SHOW_LIGHTS is ORed into the existing flags.
	this.notification.defaults = Notification.DEFAULT_ALL;
	this.notification.flags = (Notification.FLAG_SHOW_LIGHTS | this.notification.flags);
	return this;
    }

    /**
     * Links the style back to this builder. When the style points elsewhere, it is repointed and
     * setStyle is called again; that call finds style already equal and returns at once, so the
     * recursion stops after one step. Passing null just clears the field; passing the current
     * style changes nothing.
     */
    public final NotificationBuilder setStyle(BaseBuilder newStyle) {
	if (this.style != newStyle) {
	    this.style = newStyle;
	    if ((this.style != null) && (this.style.builder != this)) {
		this.style.builder = this;
		if (this.style.builder != null)
		    this.style.builder.setStyle(this.style);
	    }
	}
	return this;
    }

    public final Notification build() {
	return CompatHelper.impl.build(this);
    }

    // caps text at 5120 characters
    protected static CharSequence limitLength(CharSequence text) {
	// Example: a 6000-character text becomes its first 5120 characters; null and shorter text come
	// back unchanged.
	if ((text != null) && (text.length() > 5120))
	    text = text.subSequence(0, 5120);
	return text;
    }
}
