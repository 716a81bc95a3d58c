/*
 * Shows the about-us text in the shared text layout and swaps the action bar for a custom bar.
 * That bar has a fixed title, and its back image finishes the activity.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.modeWO.android.phone.R;

/**
 * 系统设置-关于我们
 */
public class AboutUsActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_setting_text_layout);
        ((TextView) findViewById(R.id.txt_personal_setting_text)).setText(R.string.personal_setting_about_us_content);

        // The bar is inflated with no parent, so its root's own layout params are dropped. The
        // explicit params passed to setCustomView size it instead.
        View customNav = LayoutInflater.from(this).inflate(R.layout.personal_center_business_bar, null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(customNav, new ActionBar.LayoutParams(-1, -1, Gravity.CENTER));
        // Passing only DISPLAY_SHOW_CUSTOM clears every other display flag. The bar then shows the
        // custom view with no default title or home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) customNav.findViewById(R.id.txt_personal_center_title)).setText("关于我们");
        customNav.findViewById(R.id.imgView_personal_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
