/*
 * Opens the moving-average settings screen. It logs a Baidu statistics event, switches to
 * landscape when the caller passes a nonzero "orientation" extra, and puts one
 * AvgLineSherlockFragment on the fragment stack.
 */
package kds.szkingdom.android.phone.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/**
 * 均线设置
 */
public class AvgLineCusTomActivity extends BaseSherlockFragmentActivity {
    /** 均线设置 */
    private AvgLineSherlockFragment mAvgLineSherlockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onEvent(this, Res.getString(R.string.hq_MA_setting_id_bd), Res.getString(R.string.hq_MA_setting_name_bd));// 均线设置_id

        Intent intent = getIntent();
        int orientation = intent.getIntExtra("orientation", 0);
        // The extra reads as 0 when absent, so only a caller that passes a nonzero value forces
        // landscape; otherwise the orientation is left unchanged.
        if (orientation != 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        if (mAvgLineSherlockFragment == null) {
            mAvgLineSherlockFragment = new AvgLineSherlockFragment();
        }
        
        switchFragmentForStack(mAvgLineSherlockFragment);
        
    }

}
