/*
 * Click handler for one emoticon in a popup: it closes the popup and appends that emoticon's code
 * to the chat message field.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.emotion.EmotionView;

public final class EmotionSelectListener implements View.OnClickListener {
    final EmotionView view;
    private final ChatFragment holder;
    private final int index;

    /**
     * index selects the entry in EmotionView.emoticonCodes and must lie within that array.
     */
    public EmotionSelectListener(EmotionView view, ChatFragment holder, int index) {
        this.view = view;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        this.holder.popupWindow.dismiss();
        // Rebuilds the whole text as old text plus the code, so text "hi" with code C becomes
        // "hiC".
        this.holder.messageEdit.setText(new StringBuilder(String.valueOf(this.holder.messageEdit.getText().toString())).append(EmotionView.emoticonCodes[this.index]).toString());
    }
}
