package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for MuPDF's viewer activity (a native PDF renderer, not rebuilt): opens the file that
 * the intent's data names (a file: Uri or a bare path) and shows its name and size.
 */
public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Uri data = getIntent().getData();
        File file = data == null || data.getPath() == null ? null : new File(data.getPath());
        if (file != null && file.isFile())
            text.setText(file.getName() + "\n" + file.length() + " bytes");
        else
            text.setText("Cannot open " + data);
        text.setPadding(16, 16, 16, 16);
        setContentView(text);
    }
}
