/*
 * Lets the user edit up to four text values and saves them to shared preferences. The intent extra
 * TextJSON is parsed as a JSON array of objects with label and value keys; entry i sets the hint
 * and text of row i and makes that row visible. On Done, every field the array covers must be
 * non-empty after its spaces become dots. The values are then committed to the MyPrefs preferences
 * as replace_key_1 to replace_key_4, and the screen closes. Back shows a reminder and closes
 * without saving.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Edit_Text extends BaseActivity {
    /**
     * Opened in onCreate on the private MyPrefs file; only the Done handler writes through it.
     */
    public SharedPreferences prefs;
    /**
     * Parsed from the intent; its length decides how many fields Done checks and saves. It stays
     * null if parsing fails.
     */
    public JSONArray textJson;
    /**
     * Row containers, hint layouts and edit fields are indexed 0 to 3, in step with the JSON
     * entries of the same index.
     */
    public LinearLayout textLayout0;
    public LinearLayout textLayout1;
    public LinearLayout textLayout2;
    public LinearLayout textLayout3;
    public TextInputLayout hintLayout0;
    public TextInputLayout hintLayout1;
    public TextInputLayout hintLayout2;
    public TextInputLayout hintLayout3;
    public TextInputEditText editText0;
    public TextInputEditText editText1;
    public TextInputEditText editText2;
    public TextInputEditText editText3;

    @Override
    public final void onBackPressed() {
        // Duration 1 is Toast.LENGTH_LONG; super.onBackPressed then finishes the activity, so
        // nothing typed is saved.
        Toast.makeText(this, "Please Enter Text Fields!", 1).show();
        super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_text);
        try {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.img_back_btn_1).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Edit_Text.this.onBackPressed();
            }
        });
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        textLayout0 = findViewById(R.id.lin_text_0);
        textLayout1 = findViewById(R.id.lin_text_1);
        textLayout2 = findViewById(R.id.lin_text_2);
        textLayout3 = findViewById(R.id.lin_text_3);
        hintLayout0 = findViewById(R.id.til_name_0);
        hintLayout1 = findViewById(R.id.til_name_1);
        hintLayout2 = findViewById(R.id.til_name_2);
        hintLayout3 = findViewById(R.id.til_name_3);
        editText0 = findViewById(R.id.et_name_0);
        editText1 = findViewById(R.id.et_name_1);
        editText2 = findViewById(R.id.et_name_2);
        editText3 = findViewById(R.id.et_name_3);
        try {
            // Malformed JSON throws JSONException, which is caught below and leaves textJson null.
            textJson = new JSONArray(getIntent().getStringExtra("TextJSON"));
            // Entries past index 3 have no row and are ignored. A missing label or value key
            // throws, which ends the loop at that entry with the earlier rows already filled.
            for (int i = 0; i < textJson.length(); i++) {
                JSONObject jSONObject = textJson.getJSONObject(i);
                if (i == 0) {
                    // Example: {"label":"Name","value":"Hello World"} at index 0 shows the hint
                    // Name and the prefilled text Hello World in row 0.
                    hintLayout0.setHint("" + jSONObject.getString("label"));
                    editText0.setText("" + jSONObject.getString("value"));
                    textLayout0.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    hintLayout1.setHint("" + jSONObject.getString("label"));
                    editText1.setText("" + jSONObject.getString("value"));
                    textLayout1.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    hintLayout2.setHint("" + jSONObject.getString("label"));
                    editText2.setText("" + jSONObject.getString("value"));
                    textLayout2.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    editText3.setText("" + jSONObject.getString("value"));
                    hintLayout3.setHint("" + jSONObject.getString("label"));
                    textLayout3.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                String str;
                String str2;
                String str3;
                String obj = String.valueOf(editText0.getText());
                String obj2 = String.valueOf(editText1.getText());
                String obj3 = String.valueOf(editText2.getText());
                String obj4 = String.valueOf(editText3.getText());
                // Spaces become dots before the empty checks and before saving: "Hello World" is
                // stored as Hello.World, and a field of only spaces turns into dots and counts as
                // filled.
                String replace = obj.replace(" ", ".");
                String replace2 = obj2.replace(" ", ".");
                String replace3 = obj3.replace(" ", ".");
                String replace4 = obj4.replace(" ", ".");
                // Only the block matching the array length runs. It checks fields 0 to length-1 in
                // order, shows one toast for the first empty field and returns without saving
                // anything.
                if (textJson.length() == 1) {
                    if (replace != null && replace.length() > 0) {
                        SharedPreferences.Editor edit = prefs.edit();
                        // Keys are 1-based: replace_key_1 holds row 0's text, and replace_key_4
                        // holds row 3's.
                        edit.putString("replace_key_1", replace);
                        // commit writes synchronously, so the values are stored before finish
                        // below; its boolean result is not checked.
                        edit.commit();
                    } else {
                        Toast.makeText(Activity_Edit_Text.this, "Please enter all fields!", 1).show();
                        return;
                    }
                }
                if (textJson.length() == 2) {
                    if (replace == null || replace.length() <= 0) {
                        str = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str, 1).show();
                        return;
                    } else if (replace2 == null || replace2.length() <= 0) {
                        str = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str, 1).show();
                        return;
                    } else {
                        SharedPreferences.Editor edit2 = prefs.edit();
                        edit2.putString("replace_key_1", replace);
                        edit2.putString("replace_key_2", replace2);
                        edit2.commit();
                    }
                }
                if (textJson.length() == 3) {
                    if (replace == null || replace.length() <= 0) {
                        str2 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str2, 1).show();
                        return;
                    } else if (replace2 == null || replace2.length() <= 0) {
                        str2 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str2, 1).show();
                        return;
                    } else if (replace3 == null || replace3.length() <= 0) {
                        str2 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str2, 1).show();
                        return;
                    } else {
                        SharedPreferences.Editor edit3 = prefs.edit();
                        edit3.putString("replace_key_1", replace);
                        edit3.putString("replace_key_2", replace2);
                        edit3.putString("replace_key_3", replace3);
                        edit3.commit();
                    }
                }
                if (textJson.length() == 4) {
                    if (replace == null || replace.length() <= 0) {
                        str3 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str3, 1).show();
                        return;
                    } else if (replace2 == null || replace2.length() <= 0) {
                        str3 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str3, 1).show();
                        return;
                    } else if (replace3 == null || replace3.length() <= 0) {
                        str3 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str3, 1).show();
                        return;
                    } else if (replace4 == null || replace4.length() <= 0) {
                        str3 = "Please enter all fields!";
                        Toast.makeText(Activity_Edit_Text.this, str3, 1).show();
                        return;
                    } else {
                        SharedPreferences.Editor edit4 = prefs.edit();
                        edit4.putString("replace_key_1", replace);
                        edit4.putString("replace_key_2", replace2);
                        edit4.putString("replace_key_3", replace3);
                        edit4.putString("replace_key_4", replace4);
                        edit4.commit();
                    }
                }
                // An array of length 0 or above 4 matches no block, so nothing is saved, yet this
                // toast still shows and the screen closes.
                Toast.makeText(Activity_Edit_Text.this, "Text Fields update successful.", 1).show();
                textJson = null;
                textJson = new JSONArray();
                // Closes without calling setResult, so the caller gets no result data.
                finish();
            }
        });
    }
}
