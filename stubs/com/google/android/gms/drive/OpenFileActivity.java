// Stand-in for Google Play services' Drive file picker activity (com.google.android.gms.drive): only the members this app calls.
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Drive file picker started through OpenFileActivityBuilder. No Drive listing is reachable here,
 * so the user enters the file's id (for a spreadsheet, the id in its URL) and, optionally, its title.
 * "Select" returns RESULT_OK with a DriveId under OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID;
 * "Cancel" and Back return RESULT_CANCELED. The UI is built in code.
 */
public class OpenFileActivity extends Activity {

    static final String EXTRA_MIME_TYPES = "com.google.android.gms.drive.EXTRA_MIME_TYPES";

    private EditText resourceIdText;
    private EditText titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select a file");

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView info = new TextView(this);
        String[] mimeTypes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        String text = "Enter the id of the Google Drive file.";
        if (mimeTypes != null && mimeTypes.length > 0) {
            text += "\nFile types: " + TextUtils.join(", ", mimeTypes);
        }
        info.setText(text);
        root.addView(info);

        resourceIdText = new EditText(this);
        resourceIdText.setHint("File id");
        resourceIdText.setSingleLine(true);
        root.addView(resourceIdText);

        titleText = new EditText(this);
        titleText.setHint("File title (optional)");
        titleText.setSingleLine(true);
        root.addView(titleText);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFile();
            }
        });
        buttons.addView(select);
        root.addView(buttons);

        setContentView(root);
    }

    private void selectFile() {
        String resourceId = resourceIdText.getText().toString().trim();
        if (resourceId.isEmpty()) {
            resourceIdText.setError("Enter the file id");
            return;
        }
        String title = titleText.getText().toString().trim();
        if (title.isEmpty()) {
            title = resourceId;
        }
        Intent data = new Intent();
        data.putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, new DriveId(resourceId, title));
        setResult(RESULT_OK, data);
        finish();
    }
}
