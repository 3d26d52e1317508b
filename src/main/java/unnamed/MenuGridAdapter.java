/*
 * Drives a home-screen grid whose content depends on the type string. "vinaphonetype" and
 * "entertainmenttype" each fill parallel arrays of title string IDs and icon drawable IDs, plus a
 * SparseArray of launch Intents keyed by grid position; any other type gives an empty grid.
 * getCount follows the icon array, and getItem hands callers the Intent for a position. getView
 * draws the icon and, for the entertainment grid only, a badge read from Analytics under the
 * position's key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.AudioActivity;
import com.belrotro.vinabox.CloudGameHomeActivity;
import com.belrotro.vinabox.EbookHomeActivity;
import com.belrotro.vinabox.EditUserInformation;
import com.belrotro.vinabox.FilmHomeActivity;
import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.RbtActivity;
import com.belrotro.vinabox.SmsNewActivity;
import com.belrotro.vinabox.VideoHomeActivity;

public final class MenuGridAdapter extends BaseAdapter {

    /**
     * String resource IDs index-aligned with icons, so titles[i] labels the cell drawn with
     * icons[i].
     */
    public final int[] titles;
    private final int[] icons;
    private Context context;
    private final LayoutInflater inflater;
    private final String type;
    /**
     * Keyed by grid position but not necessarily dense: get returns null for a position that has
     * no entry.
     */
    public SparseArray intents;

    @SuppressWarnings("unchecked")
    public MenuGridAdapter(Context context, String type) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.type = type;
        intents = new SparseArray();
        // type must be non-null; it is compared here and again in every getView call.
        if (this.type.equals("vinaphonetype")) {
            this.titles = new int[]{
                    R.string.title_vmg_nhaccho,
                    R.string.title_vnp_caidat,
                    R.string.title_vnp_freesms,
                    R.string.title_vnp_vinaspace,
                    R.string.title_vmg_chat,
                    R.string.title_vnp_vinanews,
                    R.string.title_vnp_canhan
            };
            this.icons = new int[]{
                    R.drawable.ic_vnp_nhaccho,
                    R.drawable.ic_vnp_catdat,
                    R.drawable.ic_vnp_freesms,
                    R.drawable.ic_vnp_vinaspace,
                    R.drawable.ic_chat,
                    R.drawable.ic_vnp_news,
                    R.drawable.ic_vmg_canhan
            };
            // Entries are either direct Activity Intents or Intents built by AppUtils helpers from
            // a command string, the menu title and, in the WithId variant, an id of "0".
            intents.append(0, new Intent(context.getApplicationContext(), RbtActivity.class));
            intents.append(1, AppUtils.nattyListIntent(context.getApplicationContext(), "vas.sv", context.getString(R.string.title_vnp_caidat)));
            intents.append(2, new Intent(context.getApplicationContext(), SmsNewActivity.class));
            intents.append(3, AppUtils.nattyListIntent(context.getApplicationContext(), "vs.ls", context.getString(R.string.title_vnp_vinaspace)));
            intents.append(4, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "zz.hs", "0", context.getString(R.string.title_vmg_chat)));
            intents.append(5, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "vn.ls", "0", context.getString(R.string.title_vnp_vinanews)));
            intents.append(6, new Intent(context.getApplicationContext(), EditUserInformation.class));
            intents.append(8, new Intent(context.getApplicationContext(), CloudGameHomeActivity.class));

        } else if (this.type.equals("entertainmenttype")) {
            this.titles = new int[]{
                    R.string.title_vnp_news,
                    R.string.title_vmg_video,
                    R.string.title_vmg_tuvan_tamsu,
                    R.string.title_vmg_thugian,
                    R.string.title_thugian_truyencuoi,
                    R.string.title_vmg_lookup,
                    R.string.title_vmg_xoso,
                    R.string.title_vmg_bongda,
                    R.string.title_vmg_game,
                    R.string.title_vmg_audio,
                    R.string.title_vmg_pdf,
                    R.string.title_vmg_film
            };
            this.icons = new int[]{
                    R.drawable.ic_vmg_news,
                    R.drawable.ic_vmg_clip,
                    R.drawable.ic_vmg_tuvan,
                    R.drawable.ic_vmg_thugian,
                    R.drawable.ic_vmg_stories,
                    R.drawable.ic_vmg_lookup,
                    R.drawable.ic_vmg_xoso,
                    R.drawable.ic_vmg_bongda,
                    R.drawable.ic_vmg_game,
                    R.drawable.ic_vmg_audio,
                    R.drawable.ic_pdf,
                    R.drawable.ic_vmg_film
            };
            intents.append(0, AppUtils.nattyListIntent(context.getApplicationContext(), "ns.cat", context.getString(R.string.title_vnp_news)));
            // intent is reassigned to a new Intent before each reuse, so keys 1, 8, 9, 10 and 11
            // hold distinct objects, and a later putExtra never changes an earlier entry.
            Intent intent = new Intent(context.getApplicationContext(), VideoHomeActivity.class);
            intent.putExtra("cmd", "vod.cats");
            intents.append(1, intent);
            intents.append(2, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "tuvantamsuhome", "0", context.getString(R.string.title_vmg_tuvan_tamsu)));
            intents.append(3, AppUtils.nattyListIntent(context.getApplicationContext(), "relaxhome", context.getString(R.string.title_vmg_thugian)));
            intents.append(4, AppUtils.nattyListIntent(context.getApplicationContext(), "funnystoryhome", context.getString(R.string.title_thugian_truyencuoi)));
            intents.append(5, AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "lookup", "0", context.getString(R.string.title_vmg_lookup)));
            intents.append(6, AppUtils.nattyListIntent(context.getApplicationContext(), "lotteryhome", context.getString(R.string.title_vmg_xoso)));
            intents.append(7, AppUtils.nattyListIntent(context.getApplicationContext(), "footballhome", context.getString(R.string.title_vmg_bongda)));
            intent = new Intent(context.getApplicationContext(), GameHomeActivity.class);
            intent.putExtra("cmd", "ga.cat");
            intents.append(8, intent);
            intent = new Intent(context.getApplicationContext(), AudioActivity.class);
            // "ty" is stored as an int, so the receiver must read it with getIntExtra rather than
            // a string getter.
            intent.putExtra("ty", 1);
            intents.append(9, intent);
            intent = new Intent(context.getApplicationContext(), EbookHomeActivity.class);
            intents.append(10, intent);
            intent = new Intent(context.getApplicationContext(), FilmHomeActivity.class);
            intents.append(11, intent);
        } else {
            // Unknown types get empty arrays rather than null, so getCount returns 0.
            this.icons = new int[]{};
            this.titles = new int[]{};
        }
    }

    @Override
    public final int getCount() {
        // The count comes from icons; titles has the same length in both filled branches (7 and
        // 12).
        return icons == null ? 0 : icons.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when the grid has no intents at all, or when SparseArray has no key for
        // this position.
        return (intents.size() == 0 ? null : (Intent) intents.get(position));
    }

    @Override
    public final long getItemId(int position) {
        // Every cell reports ID 0; callers tell cells apart by position.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder = null;
        // The holder is kept in the view tag, so findViewById runs only when a new cell is
        // inflated, not when one is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid, null);
            holder = new ImageTextHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gridview);
            holder.text = (TextView) convertView.findViewById(R.id.tv_badge);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }
        holder.image.setImageResource(icons[position]);
        // Badges are managed only on the entertainment grid; on the other grid, tv_badge keeps the
        // visibility set by the layout.
        if (type.equals("entertainmenttype")) {
            // Badge text stored per grid position
            String badge = Analytics.getValue(context, "" + position, "");
            // The key is the position as text: position 6 looks up "6", with "" as the default. An
            // empty value hides the badge. Both branches set visibility because a recycled cell
            // may still show the previous cell's badge.
            if (!AppUtils.isEmpty(badge)) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(badge);
            } else {
                holder.text.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

}
