/*
 * Lets the user pick Chinese or English and apply the choice. The boolean language field holds the
 * pending choice, seeded from the stored preference in initView. Tapping either row flips the
 * field and the two radio images, and only the save button writes the field back to preferences
 * and restarts the app at the welcome screen. Nothing is stored until save is pressed.
 */
package com.Garvimex.garvimex.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.activity.welcome.WelcomeActivity;

/**
 * 语言设置界面
 */
public class LanguageActivity extends XBaseActivity implements View.OnClickListener {

    private LinearLayout Ch_linearLayout;
    private LinearLayout En_linearLayout;
    private Button save_btn;
    private ImageView CH_img, En_img;
    /**
     * True means Chinese; initView overwrites it from preferences before any click can read it.
     */
    private boolean language = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.language_settings), true);
        setContentView(R.layout.activity_language);
        Ch_linearLayout = (LinearLayout) findViewById(R.id.language_CH_layout);
        En_linearLayout = (LinearLayout) findViewById(R.id.language_EN_layout);
        save_btn = (Button) findViewById(R.id.language_save_btn);
        CH_img = (ImageView) findViewById(R.id.language_CH_img);
        En_img = (ImageView) findViewById(R.id.language_En_img);

        // start from the saved choice so saving without a change keeps it
        language = XSharePrefencesManager.get("LanuageIsChinese", true);
        // The selected option shows circle_n and the other shows circle_b; onClick keeps the same
        // pairing.
        if (language) {
            CH_img.setImageResource(R.drawable.circle_n);
            En_img.setImageResource(R.drawable.circle_b);
        } else {
            CH_img.setImageResource(R.drawable.circle_b);
            En_img.setImageResource(R.drawable.circle_n);
        }
    }

    private void initData() {
        Ch_linearLayout.setOnClickListener(this);
        En_linearLayout.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_CH_layout:
                CH_img.setImageResource(R.drawable.circle_n);
                En_img.setImageResource(R.drawable.circle_b);
                language = true;

                break;

            case R.id.language_EN_layout:
                CH_img.setImageResource(R.drawable.circle_b);
                En_img.setImageResource(R.drawable.circle_n);
                language = false;
                break;
            case R.id.language_save_btn:
                // Stored under the key LanuageIsChinese, spelled exactly as initView reads it, so
                // both must change together.
                XSharePrefencesManager.put("LanuageIsChinese", language);

                Intent intent = new Intent(this, WelcomeActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the current task, including
                // this one and the settings screen. The welcome screen starts as the new root, so
                // later screens are built afresh after the language change.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }


    }

}
