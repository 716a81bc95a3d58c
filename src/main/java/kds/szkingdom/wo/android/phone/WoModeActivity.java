package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.wo.android.util.BackPressHelper;

/**
 * 功能描述：表现层容器，按传入的KEY切换Fragment
 * 
 */
public class WoModeActivity extends BaseSherlockFragmentActivity {
	
	private String mFragmentKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		// The extras must hold a "KEY" string. If the intent has no extras, getExtras() returns
		// null and this line throws.
		mFragmentKey = extras.getString("KEY");
		
		switchFragmentForStack(mFragmentKey);
	}

	/**
	 * 功能描述：公共的收起键盘方法
	 * @param view
	 */
	@SuppressLint("NewApi") 
	public void Btn3OnClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				WoModeActivity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	@Override
	public void backKeyCallBack() {
		// The helper is given the back press first. The default back behaviour (one fragment back, or
		// close with the last one) runs only when the helper returns false.
		if (!BackPressHelper.handleBackPress(this)) {
			super.backKeyCallBack();
		}
	}

	
}
