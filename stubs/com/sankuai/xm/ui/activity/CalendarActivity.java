package com.sankuai.xm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the chat UI's calendar event editor: title, place and reminder fields, the event
 * from now for an hour; "OK" ends with RESULT_OK and the event in the extras (title, location,
 * remind, dtstart, dtend), as the calendar plugin reads them.
 */
public class CalendarActivity extends Activity {
    public static final long DEFAULT_LENGTH = 60 * 60 * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText title = field(root, "Title");
        final EditText location = field(root, "Location");
        final EditText remind = field(root, "Reminder");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long start = System.currentTimeMillis();
                Intent data = new Intent();
                data.putExtra("title", title.getText().toString());
                data.putExtra("location", location.getText().toString());
                data.putExtra("remind", remind.getText().toString());
                data.putExtra("dtstart", start);
                data.putExtra("dtend", start + DEFAULT_LENGTH);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint) {
        EditText text = new EditText(this);
        text.setHint(hint);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(text);
        return text;
    }
}
