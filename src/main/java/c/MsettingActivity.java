/*
 * Edits the display settings in the pref_settings SharedPreferences file, which the search and
 * list screens also read their background color from. The keys are a font choice under
 * "sheklefont" (1 to 6), a text size under "fontsize", and colors under "ColorBackground" and
 * "ColorBar". onCreate builds six font radio buttons, each previewed in its own asset font at the
 * saved size, checks the saved one, and wires up the size seek bar and the reset button. Every
 * change is written with apply() as soon as it is made. onResume reapplies FontManager's typeface
 * and the saved size to the screen's labels and button.
 */
package c;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.Config;
import app.common.FontManager;
import app.common.InterstitialManager;
import app.common.ToastHelper;

public class MsettingActivity extends Activity {



    SharedPreferences pref;
    InterstitialManager adManager;
    TextView headerText;
    TextView captionText;
    TextView footerText;
    TextView sizeText;
    RadioButton radioFont0;
    RadioButton radioFont1;
    RadioButton radioFont2;
    RadioButton radioFont3;
    RadioButton radioFont4;
    RadioButton radioFont5;
    SeekBar fontSizeSeekBar;

    /**
     * Shared by all six radio buttons. It tests each button in order and stores its 1-based
     * number, from radioFont0 as 1 to radioFont5 as 6, which matches assets "f1" to "f6" in
     * onCreate. After storing, it calls FontManager.reloadTypeface.
     */
    View.OnClickListener fontSelectionListener = new View.OnClickListener() {
        public void onClick(View v) {
            SharedPreferences.Editor fontEditor = pref.edit();
            if (radioFont0.isChecked()) {
                fontEditor.putInt("sheklefont", 1).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
            if (radioFont1.isChecked()) {
                fontEditor.putInt("sheklefont", 2).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
            if (radioFont2.isChecked()) {
                fontEditor.putInt("sheklefont", 3).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
            if (radioFont3.isChecked()) {
                fontEditor.putInt("sheklefont", 4).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
            if (radioFont4.isChecked()) {
                fontEditor.putInt("sheklefont", 5).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
            if (radioFont5.isChecked()) {
                fontEditor.putInt("sheklefont", 6).apply();
                FontManager.reloadTypeface(getApplicationContext());
            }
        }
    };


    /**
     * Has the public void (View) signature that a layout's android:onClick needs. The view's tag
     * must hold a color string such as "#FF336699". Color.parseColor throws
     * IllegalArgumentException for text it cannot parse, and a view with no tag fails on toString.
     */
    public void ColorBackground(View v) {
        int color = Color.parseColor(v.getTag().toString());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ColorBackground", color).apply();
    }

    /**
     * Parses the tag the same way as ColorBackground, but stores the color under "ColorBar".
     */
    public void ColorBar(View v) {
        int color = Color.parseColor(v.getTag().toString());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ColorBar", color).apply();
    }

    @Override
    public void onBackPressed() {
        // Back only calls adManager.showAd with true; super.onBackPressed is not called here.
        adManager.showAd(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        // Uses the same preferences file name as the other screens, so the keys written here are
        // the ones they read.
        this.pref = getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);

        headerText = findViewById(R.id.textView2);
        sizeText = findViewById(R.id.txtsize);
        captionText = findViewById(R.id.textView3);
       footerText = findViewById(R.id.textView6);

        // The label shows the stored size, or Config.DEFAULT_FONT_SIZE when none is saved.
        sizeText.setText(String.valueOf(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE)));

        radioFont0 = findViewById(R.id.radio0);
        // Each radio button previews its own asset font at the saved size in sp, whichever font is
        // currently chosen.
        radioFont0.setTypeface(Typeface.createFromAsset(getAssets(), "f1"));
        radioFont0.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        radioFont1 = findViewById(R.id.radio1);
        radioFont1.setTypeface(Typeface.createFromAsset(getAssets(), "f2"));
        radioFont1.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        radioFont2 = findViewById(R.id.radio2);
        radioFont2.setTypeface(Typeface.createFromAsset(getAssets(), "f3"));
        radioFont2.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        radioFont3 = findViewById(R.id.radio3);
        radioFont3.setTypeface(Typeface.createFromAsset(getAssets(), "f4"));
        radioFont3.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        radioFont4 = findViewById(R.id.radio4);
        radioFont4.setTypeface(Typeface.createFromAsset(getAssets(), "f5"));
        radioFont4.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        radioFont5 = findViewById(R.id.radio5);
        radioFont5.setTypeface(Typeface.createFromAsset(getAssets(), "f6"));
        radioFont5.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));

        // All six buttons share one listener, which reads their checked states rather than which
        // view was clicked.
        radioFont0.setOnClickListener(fontSelectionListener);
        radioFont1.setOnClickListener(fontSelectionListener);
        radioFont2.setOnClickListener(fontSelectionListener);
        radioFont3.setOnClickListener(fontSelectionListener);
        radioFont4.setOnClickListener(fontSelectionListener);
        radioFont5.setOnClickListener(fontSelectionListener);

        // The default label sits before case 1 and falls into it, so a stored value outside 1 to
        // 6, such as 0 or 7, checks radioFont0.
        switch (pref.getInt("sheklefont", 1)) {
            default:
            case 1:
                radioFont0.setChecked(true);
                break;
            case 2:
                radioFont1.setChecked(true);
                break;
            case 3:
                radioFont2.setChecked(true);
                break;
            case 4:
                radioFont3.setChecked(true);
                break;
            case 5:
                radioFont4.setChecked(true);
                break;
            case 6:
                radioFont5.setChecked(true);
                break;
        }

        fontSizeSeekBar = findViewById(R.id.seekBar1);
        // The range is 0 to 60, and the starting progress is the saved size.
        fontSizeSeekBar.setMax(60);

        fontSizeSeekBar.setProgress(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            // Nothing is written while the thumb is being dragged; the size is saved only when it
            // is released.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                int newProgress = fontSizeSeekBar.getProgress();
                sizeText.setText(String.valueOf(newProgress));
                // The label is resized to the raw progress, including 0.
                sizeText.setTextSize(newProgress);
                SharedPreferences.Editor prefEditor = pref.edit();
                // Zero is stored as 1: releasing at 0 shows "0" but saves 1, while releasing at 24
                // saves 24.
                prefEditor.putInt("fontsize", newProgress == 0 ? newProgress + 1 : newProgress);
                prefEditor.apply();
            }
        };

        fontSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Reset writes font 1 and the default size in two separate edits, and syncs the radio
        // button, seek bar and label. It then reloads the typeface and reapplies font and size to
        // the header, caption, footer and the button itself. Any exception ends it silently.
        findViewById(R.id.btnpishfarz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pref.edit().putInt("sheklefont", 1).apply();
                    pref.edit().putInt("fontsize", Config.DEFAULT_FONT_SIZE).apply();
                    radioFont0.setChecked(true);
                    fontSizeSeekBar.setProgress(Config.DEFAULT_FONT_SIZE);
                    sizeText.setText(String.valueOf(Config.DEFAULT_FONT_SIZE));
                   ToastHelper.show(getApplicationContext() , R.string.toastpishfarz);
                    // Both preference writes above are applied before the reload is requested.
                    FontManager.reloadTypeface(getApplicationContext());
                    headerText.setTypeface(FontManager.getTypeface(getApplicationContext()));
                    sizeText.setTypeface(FontManager.getTypeface(getApplicationContext()));
                    captionText.setTypeface(FontManager.getTypeface(getApplicationContext()));
                    footerText.setTypeface(FontManager.getTypeface(getApplicationContext()));
                    ((Button) findViewById(R.id.btnpishfarz)).setTypeface(FontManager.getTypeface(getApplicationContext()));
                    headerText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
                    captionText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
                    footerText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
                    ((Button) findViewById(R.id.btnpishfarz)).setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
                } catch (Exception ignored) {
                }
            }
        });



        adManager = new InterstitialManager();
        // Loaded at creation, before any back press calls showAd.
        adManager.loadAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume; the default is #FFeeeeee when nothing is stored.
        findViewById(R.id.MainParentView).setBackgroundColor(pref.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));

        // The radio and seek bar handlers store values without updating these views, so the labels
        // take a new font or size here on resume, or through the reset button.
        headerText.setTypeface(FontManager.getTypeface(getApplicationContext()));
        sizeText.setTypeface(FontManager.getTypeface(getApplicationContext()));
        captionText.setTypeface(FontManager.getTypeface(getApplicationContext()));
        footerText.setTypeface(FontManager.getTypeface(getApplicationContext()));
        ((Button) findViewById(R.id.btnpishfarz)).setTypeface(FontManager.getTypeface(getApplicationContext()));

        headerText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        // Unlike the reset button, resume also resizes the size label to the saved value.
        sizeText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        captionText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        footerText.setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        ((Button) findViewById(R.id.btnpishfarz)).setTextSize(pref.getInt("fontsize", Config.DEFAULT_FONT_SIZE));

    }
}
