/*
 * Builds a popup that lists trading accounts by masked number plus an add entry, and routes taps
 * to a JYInterface. The constructor inflates each row into one LinearLayout, tags it with an index
 * and registers itself as the click listener. showAsDropDown displays the window under an anchor
 * view, and onClick maps the tapped row's tag back to a list entry or to the add action before
 * dismissing.
 */
package kds.szkingdom.jiaoyi.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garraren.utils.DensityUtil;
import com.fennovik.modejy.android.phone.R;

import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;
import kds.szkingdom.jiaoyi.android.inter.JYInterface;
import kds.szkingdom.jiaoyi.android.model.JYUser;

/**
 * 自定义父节的登录账户弹出框
 * 
 */
public class UserListPopMenu implements View.OnClickListener {
	private LinearLayout[] ll_user_item;
	private PopupWindow popupWindow;
	private View pop_menu_line1;
	private View pop_menu_line2;
	private View pop_menu_line3;
	private View pop_menu_line4;
	private TextView tvName[];
	private TextView tvJyzh[];
	private Context mContext;
	private List<JYUser> list;
	private JYInterface jyInterface;
	private int size;
	private TextView shizhong_5fen;
	private TextView shizhong_15fen;
	private TextView shizhong_30fen;
	private TextView shizhong_60fen;
	

	/**
	 * With a null context nothing is built and popupWindow stays null, so the other methods
	 * require construction with a non-null context.
	 */
	public UserListPopMenu(Context context, List<JYUser> list,JYInterface jyInterface) {
		if (context == null) return;
		
		this.list = list;
		this.mContext = context;
		this.jyInterface = jyInterface;
		View view = LayoutInflater.from(context).inflate(R.layout.user_list_pop_menu,  null);
		LinearLayout ll_user_list_pop_menu_group = (LinearLayout) view.findViewById(R.id.ll_user_list_pop_menu_group);
		ll_user_list_pop_menu_group.setBackgroundColor(SkinManager.getColor("jyActionBar"));
		// A null or empty list adds no rows and leaves size at 0.
		if (list != null && list.size() != 0) {
			size = list.size();
			ll_user_item = new LinearLayout[size];
			tvName = new TextView[size];
			tvJyzh = new TextView[size];
			// 遍历
			for (int i = 0; i < size; i++) {
				ll_user_item[i] = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
				ll_user_item[i].setBackgroundColor(SkinManager.getColor("jyActionBar"));
				tvJyzh[i] = (TextView) ll_user_item[i].findViewById(R.id.tv_jy_user_id);
				
				String jyzh = list.get(i).getJyzh();
				// Keeps only the last four characters after two asterisks, e.g. 123456789 becomes
				// **6789; the account number must have at least four characters.
				tvJyzh[i].setText("**"+jyzh.substring(jyzh.length()-4));
				// The tag is the row's list index, which onClick uses to pick the JYUser.
				ll_user_item[i].setTag(i);
				ll_user_item[i].setOnClickListener(this);
				ll_user_list_pop_menu_group.addView(ll_user_item[i]);
			}
			ll_user_item[size - 1] = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
			tvJyzh[size - 1] = (TextView) ll_user_item[size - 1].findViewById(R.id.tv_jy_user_id);
			((ImageView)ll_user_item[size - 1].findViewById(R.id.iv_add_logo)).setVisibility(View.VISIBLE);
			tvJyzh[size - 1].setText("添加");
			// Tagged with size, one past the last list index, so onClick recognises it as the add
			// row.
			ll_user_item[size - 1].setTag(size );
			ll_user_item[size - 1].setOnClickListener(this);
			ll_user_list_pop_menu_group.addView(ll_user_item[size - 1]);
		}
		// Width fixed at 80dp; height wraps the rows.
		popupWindow = new PopupWindow(view,DensityUtil.dip2px(context, 80), LayoutParams.WRAP_CONTENT);// 设置popWindow的大小
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置popWindow点击其以外的地方时的背景(此处为透明)
	}

	@SuppressLint("NewApi") @TargetApi(3)
	public void showAsDropDown(View view) {

		// Shifted 15dp left of the anchor's left edge.
		popupWindow.showAsDropDown(view, -DensityUtil.dip2px(mContext, 15), 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focusable and outside-touchable are set after showing, so update() applies them to the
		// window already on screen.
		popupWindow.update();
	}
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener){
		popupWindow.setOnDismissListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Tags are Integers set in the constructor; a value equal to size means the add row, any
		// smaller one a list position.
		int index = (Integer) v.getTag();
		if ( index == size) {
			if(jyInterface != null){
				jyInterface.addJyUser();
			}
		}else{
			jyInterface.changeJyUser(list.get(index));
		}
		dismiss();
	}

}
