package compass.photo.camera.map.gps.gpsmapcamera_compass.selectlanguage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

/**
 * Language choice, after the terms on first launch and from Home's settings tile; a tap saves the
 * language and opens Home in it.
 */
public class SelectLanguage extends AppCompatActivity {
    // Codes that new Locale(code) takes; each has its strings in res/values-<code>.
    private static final String[] LANGUAGE_CODES = {"en", "es"};
    /**
     * This array must stay the same length and order as LANGUAGE_CODES, because one list position
     * indexes both.
     */
    private static final String[] LANGUAGE_NAMES = {"English", "Español"};

    ListView lvLanguage;
    PrefUtils prefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        prefUtils = new PrefUtils(this);

        lvLanguage = findViewById(R.id.lv_language);
        lvLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, LANGUAGE_NAMES));
        lvLanguage.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The saved position restores the check mark, and it falls back to row 0 (English) when
        // nothing has been saved.
        lvLanguage.setItemChecked(prefUtils.getIntFromPreference(PrefUtils.KEY_LANGUAGE_POSITION, 0), true);
        lvLanguage.setOnItemClickListener((parent, view, position, id) -> selectLanguage(position));
    }

    private void selectLanguage(int position) {
        // The position comes from the adapter over LANGUAGE_NAMES, so it is a valid index here
        // only while the two arrays line up.
        prefUtils.saveString(PrefUtils.KEY_LANGUAGE, LANGUAGE_CODES[position]);
        prefUtils.saveInt(PrefUtils.KEY_LANGUAGE_POSITION, position);
        prefUtils.saveBoolen(PrefUtils.KEY_LANGUAGE_SELECTED, true);
        prefUtils.saveBoolen(PrefUtils.KEY_ISFROMSETTING, false);
        // Opened from Home's settings tile, the Home below is replaced, so it is built again in the
        // new language.
        Intent home = new Intent(this, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        // Finishing here means Back from Home does not return to this screen.
        finish();
    }
}
