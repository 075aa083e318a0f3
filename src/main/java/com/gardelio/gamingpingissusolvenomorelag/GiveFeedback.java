/*
 * Shows a form with a name field, a feedback field and a send button. A click runs
 * checkEmptyFields, and only when both fields have text does it show "Thank you" and close the
 * screen. The typed text is used only for that emptiness check. Up in the action bar goes through
 * onBackPressed.
 */
package com.gardelio.gamingpingissusolvenomorelag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class GiveFeedback extends AppCompatActivity {

    EditText name;
    EditText feedback;
    Button sendbt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.give_feedback);

            try {
                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            name = findViewById(R.id.name);
            feedback = findViewById(R.id.feedback);
            sendbt = findViewById(R.id.sendbt);


        } catch (Exception e) {
            Toast.makeText(GiveFeedback.this, "Device not Supported", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        try {

            // If the layout or the view lookup failed, sendbt is null; the call throws and is
            // caught here, and the button gets no listener.
            sendbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkEmptyFields()) {
                        try {
                            Toast.makeText(GiveFeedback.this, "Thank you", Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks both fields before combining the results, so when both are empty each shows its error
     * at once. For example, name "A" with empty feedback marks only feedback and returns false. If
     * reading a field throws, it returns true and the click closes the screen.
     */
    public boolean checkEmptyFields() {
        boolean nameFilled = true;
        boolean feedbackFilled = true;
        try {
            if (!hasText(name.getText().toString())) {
                name.setError(getText(R.string.PLentername));
                nameFilled = false;
            }
            if (!hasText(feedback.getText().toString())) {
                feedback.setError(getText(R.string.PlenterFeeback));
                feedbackFilled = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return nameFilled && feedbackFilled;

    }

    // Returns true when the text is not empty
    private boolean hasText(String text) {
        try {
            return !TextUtils.isEmpty(text);
        } catch (Exception e) {
            e.printStackTrace();
            // Like checkEmptyFields, a failure counts as valid input instead of blocking the form.
            return true;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }
}
