/*
 * Lets the user edit five moving-average lines, each a period text field with a visibility toggle,
 * and pick one of three price-adjustment (复权) options. When the view is created, it loads periods
 * and toggle states from the KlineStateMgr singleton and the adjustment choice from shared
 * preferences under "KNAME_KLINE_MGR". Adjustment changes are written to preferences at once.
 * Period and toggle edits stay in the kds_DayET and kds_DayLine arrays until the confirm menu item
 * calls saveSettings. saveSettings writes them out and calls KlineStateMgr.getData() before the
 * activity finishes.
 */
package kds.szkingdom.android.phone.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.commons.lang.NumberUtils2;
import com.trevorpage.tpsvg.SVGParserRenderer;
import kds.szkingdom.commons.android.skin.SkinManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.KlineStateMgr;

/**
 * 均线设置
 */

public class AvgLineSherlockFragment extends BaseSherlockFragment implements TextWatcher,
        CompoundButton.OnCheckedChangeListener {

    private EditText kds_edt_avg1;
    private EditText kds_edt_avg2;
    private EditText kds_edt_avg3;
    private EditText kds_edt_avg4;
    private EditText kds_edt_avg5;
    /**
     * Built while the five fields are still null, so it starts as five nulls. onViewCreated fills
     * slot i from edt_avg[i], the same index used by avg_btn, Key_Line and Key_et.
     */
    private EditText[] kds_edt_avg = { kds_edt_avg1, kds_edt_avg2, kds_edt_avg3, kds_edt_avg4,
            kds_edt_avg5 };// 数据源

    private ToggleButton kds_avg_btn1;
    private ToggleButton kds_avg_btn2;
    private ToggleButton kds_avg_btn3;
    private ToggleButton kds_avg_btn4;
    private ToggleButton kds_avg_btn5;// 默认显示
    /**
     * Starts as five nulls for the same reason and is filled by the loop in onViewCreated.
     */
    private ToggleButton[] kds_avg_btn = { kds_avg_btn1, kds_avg_btn2, kds_avg_btn3, kds_avg_btn4,
            kds_avg_btn5 };
    private RadioButton kds_fuquan_btn1;
    private RadioButton kds_fuquan_btn2;
    private RadioButton kds_fuquan_btn3;
    /**
     * Filled from fuquan_btn in onViewCreated; slot i matches Key_fuquan[i] and kds_fuquan[i].
     */
    private RadioButton[] kds_fuquan_btn = { kds_fuquan_btn1, kds_fuquan_btn2, kds_fuquan_btn3 };

    // 复权设置
    private LinearLayout ll_fuquan_root;
    private LinearLayout ll_junxian_root;
    private int[] fuquan_btn = { R.id.kds_fuquan_btn1, R.id.kds_fuquan_btn2, R.id.kds_fuquan_btn3 };
    private int[] edt_avg = { R.id.kds_edt_avg1, R.id.kds_edt_avg2, R.id.kds_edt_avg3,
            R.id.kds_edt_avg4, R.id.kds_edt_avg5 };
    private int[] avg_btn = { R.id.kds_avg_btn1, R.id.kds_avg_btn2, R.id.kds_avg_btn3,
            R.id.kds_avg_btn4, R.id.kds_avg_btn5 };
    /**
     * Working copy of the toggle states; saveSettings writes it under the Key_Line keys.
     */
    private boolean[] kds_DayLine = new boolean[5];// 默认均线可视状态
    /**
     * Working copy of the period texts; afterTextChanged clamps numeric entries into 1..250, and
     * saveSettings writes it under the Key_et keys.
     */
    private String[] kds_DayET = new String[5];// 默认均线显示值
    private int index;
    private String[] Key_Line = { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5" };
    private String[] Key_et = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };
    private String[] Key_fuquan = { "FQ_1", "FQ_2", "FQ_3" };
    
    /**
     * Also the defaults for the preference reads: with nothing stored, the first adjustment option
     * is checked and the other two are not.
     */
    private boolean[] kds_fuquan = {true, false,false}; 
    private RadioGroup mRadioGroup;

    /**
     * Preference file name shared by the adjustment, toggle and period keys.
     */
    private String kName = "KNAME_KLINE_MGR";

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        /********* 设置标题栏相关 ********/
        mActionBar.resetTitleToDefault();
        TextView title = (TextView) mActionBar.getActionBarView().findViewById(
                R.id.abs__action_bar_title);
        TextPaint tp = title.getPaint();
        tp.setFakeBoldText(true);// 字体加粗
        mActionBar.setTitle(Res.getString(R.string.kds_hq_setting_avgline_custom));// 设置标题
        mActionBar.setTitleColor(SkinManager.getColor("jyActionBarText"));// 标题颜色，文字的颜色
        mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));// 顶部
        mActionBar.setBackgroundColor(SkinManager.getColor("jyActionBar"));// 底部
        
        // The night skin uses the plain back icon; every other skin uses the blue one.
        if("NIGHT_MODE".equals(SkinManager.getCurSkinType())){
            mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.raw.navigationback));// 标题状态的menu
        }else{
            mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.raw.navigationback_blue));// 标题状态的menu
        }
        
        mActionBar.hideRefreshButton();// 右边两个的按钮
        mActionBar.hideSearchButton();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.kds_hq_setting_avgline, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 取出保存的，显示到页面上
        KlineStateMgr.getInstance().getData();

        ll_fuquan_root = (LinearLayout) view.findViewById(R.id.ll_fuquan_root);
        // The adjustment section is hidden when this build resource turns the feature off, and
        // again below when the caller passes FQType=false; either one alone hides it.
        if (!Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
            ll_fuquan_root.setVisibility(View.GONE);
        }

        // 移动平均线
        ll_junxian_root = (LinearLayout) view.findViewById(R.id.ll_junxian_root);

        kds_edt_avg1 = (EditText) view.findViewById(R.id.kds_edt_avg1);// 数据源
        kds_edt_avg2 = (EditText) view.findViewById(R.id.kds_edt_avg2);
        kds_edt_avg3 = (EditText) view.findViewById(R.id.kds_edt_avg3);
        kds_edt_avg4 = (EditText) view.findViewById(R.id.kds_edt_avg4);
        kds_edt_avg5 = (EditText) view.findViewById(R.id.kds_edt_avg5);

        for (int i = 0; i < kds_fuquan_btn.length; i++) {// 从SP中获取出复权设置的值
            index = i;
            kds_fuquan_btn[index] = (RadioButton) view.findViewById(fuquan_btn[i]);
            // The stored value wins; kds_fuquan[index] is only the fallback when the key has never
            // been written.
            kds_fuquan[index] = SharedPreferenceUtils.getPreference(kName, Key_fuquan[index],
                    kds_fuquan[index]);
            kds_fuquan_btn[index].setChecked(kds_fuquan[index]);
        }
        
        boolean isShowGroup=mActivity.getIntent().getBooleanExtra("FQType", true);
        if(!isShowGroup){
            ll_fuquan_root.setVisibility(View.GONE);
        }
        
        mRadioGroup = (RadioGroup) view.findViewById(R.id.kds_fuquan_group);
        // The button whose id matches checkedId becomes true and the other two false; if none
        // matches, all three become false. All three keys are rewritten on every change, so this
        // choice needs no separate save.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < kds_fuquan_btn.length; i++) {
                    if (checkedId == kds_fuquan_btn[i].getId()) {
                        kds_fuquan[i] = true;
                    } else {
                        kds_fuquan[i] = false;
                    }
                    SharedPreferenceUtils.setPreference(kName, Key_fuquan[i], kds_fuquan[i]);
                }
            }
        });

        // For each line i, binds its field and toggle, shows the stored period and state, and
        // enables the field only while its toggle is on.
        for (int i = 0; i < kds_edt_avg.length; i++) {
            kds_edt_avg[i] = (EditText) view.findViewById(edt_avg[i]);
            kds_avg_btn[i] = (ToggleButton) view.findViewById(avg_btn[i]);
            kds_edt_avg[i].setText(KlineStateMgr.getInstance().DayET[i]);// 第i条均线设置的数值取出来
            kds_DayET[i] = KlineStateMgr.getInstance().DayET[i];

            kds_DayLine[i] = KlineStateMgr.getInstance().DayLine[i];// 第i条均线设置的状态取出来
            kds_avg_btn[i].setChecked(kds_DayLine[i]);
            // The listener is attached after setChecked, so loading the stored state does not fire
            // onCheckedChanged.
            kds_avg_btn[i].setOnCheckedChangeListener(this);
            if (kds_avg_btn[i].isChecked()) {
                kds_edt_avg[i].setEnabled(true);
            } else {
                kds_edt_avg[i].setEnabled(false);
            }
        }
        // Text listeners are added last, after the setText calls above, so loading stored periods
        // does not run the clamping in afterTextChanged.
        kds_edt_avg1.addTextChangedListener(this);
        kds_edt_avg2.addTextChangedListener(this);
        kds_edt_avg3.addTextChangedListener(this);
        kds_edt_avg4.addTextChangedListener(this);
        kds_edt_avg5.addTextChangedListener(this);

    }

    /**
     * A change to any toggle resyncs all five lines, not only the one tapped. Each field's current
     * text is copied into kds_DayET and straight into KlineStateMgr.DayET. Each field is then
     * enabled, or disabled with its focus and selection dropped, to match its toggle.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setChecked(isChecked);

        for (int i = 0; i < kds_edt_avg.length; i++) {
            kds_DayET[i] = kds_edt_avg[i].getText().toString();
            KlineStateMgr.getInstance().DayET[i] = kds_DayET[i];

            if (kds_avg_btn[i].isChecked()) {
                kds_edt_avg[i].setEnabled(true);
                kds_DayLine[i] = true;
            } else {
                kds_edt_avg[i].setEnabled(false);
                kds_edt_avg[i].clearFocus();
                kds_edt_avg[i].setSelected(false);
                kds_DayLine[i] = false;
            }
        }

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * All five fields share this watcher, so the focused field decides which entry s belongs to.
     * Digit-only text is clamped: "300" becomes "250" and "0" becomes "1", and setText then
     * re-enters this method with an in-range value that is kept. Text that isDigits rejects is
     * stored as typed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 判断是那个输入框
        // s 即是当前的输入框中的值
        for (int i = 0; i < kds_DayET.length; i++) {
            if (kds_edt_avg[i].isFocused()) {
                kds_DayET[i] = s.toString();// 取出值
                // 判断是否为数字，并限制在1到250之间

                if (NumberUtils2.isDigits(kds_DayET[i])) {
                    if (Integer.parseInt(kds_DayET[i]) >= 1
                            && Integer.parseInt(kds_DayET[i]) <= 250) {
                        kds_DayET[i] = s.toString();
                    } else {

                        if (Integer.parseInt(kds_DayET[i]) > 250) {
                            kds_DayET[i] = "250";
                        } else {
                            
                            kds_DayET[i] = "1";

                        }
                        kds_edt_avg[i].setText(kds_DayET[i]);
                        
                    }
                } 
            }
        }
    }
    

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
        inflater.inflate(R.menu.avgline_setting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the confirm item saves and closes. Leaving any other way keeps the adjustment
        // choice, which is already stored, but writes no period or toggle edits to preferences.
        if (id == R.id.sure_avg_line_setting_item) {
            saveSettings();// 数据保存到sharepreference中
            mActivity.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the in-memory toggle states and period texts, then reloads them into KlineStateMgr,
     * which the K-line reads when it draws.
     */
    private void saveSettings() {
        // 把值传回去

        for (int i = 0; i < kds_edt_avg.length; i++) {
            SharedPreferenceUtils.setPreference(kName, Key_Line[i], kds_DayLine[i]);
        }
        for (int i = 0; i < kds_DayET.length; i++) {
            // Texts are written exactly as held in kds_DayET, including any that afterTextChanged
            // did not clamp because they were not all digits.
            SharedPreferenceUtils.setPreference(kName, Key_et[i], kds_DayET[i]);
        }
        KlineStateMgr.getInstance().getData();
    }

}
