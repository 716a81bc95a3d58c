/*
 * Shows the user's watchlist stocks in a drag-sortable list where they can be reordered, selected
 * and deleted. The adapter holds the list and the selection, and also writes drag and delete
 * changes to the database. It reloads from the database on every resume, and for signed-in users
 * also after a sync's quote request completes. Each selection change is routed back to
 * updateBottomDelBtnColor, which keeps the select-all icon, the isSelectAll field and the delete
 * count in step. Leaving through home passes the adapter's unknown-stock list to an optional
 * listener before the screen closes.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.framework.view.DialogUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.adapter.UserStockEditAdapter;
import kds.szkingdom.android.phone.adapter.UserStockInfo;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 自选股 选项卡编辑界面
 */
public class UserStockEditFragment extends BaseHangQingFragment {
	/**
	 * Holds the stock list, the selection state and the database writes for drags and deletes. It
	 * is created in onViewCreated, and every other method here that touches it assumes that has
	 * already run.
	 */
	private UserStockEditAdapter mUserStockEditAdapterNew = null;// 自适应编辑用的adapter
	private DragSortListView dslv;
	
	private TextView tv_edit_set_top; // 置顶
 	private TextView tv_edit_drag;  // 拖动排序
 	
	private TextView tv_delete; // 删除（0）
	
	private LinearLayout mBottomBarLayout;
	private LinearLayout ll_parent;
	private TextView tv_edit_stock_name_code;
	private TextView tv_edit_warning;
	private SVGView select_all;
	/**
	 * Records whether the select-all icon currently shows checked. updateBottomDelBtnColor and
	 * toggleSelectAll both set it, and each select-all tap reads it.
	 */
	private boolean isSelectAll = false;
	
	/**
	 * Skin type last applied by applySkinColors; while it is null or empty the next resume forces
	 * a full recolour, and onDestroy clears it.
	 */
	private String currentSkinType;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * 监听
	 */
	private OnStartUpdateUserStockListener mOnStartUpdateUserStockListener;
	
	/**
	 * The listener is optional; when it is unset, the home action skips the notification.
	 */
	public void setOnStartUpdateUserStockListener( 
			OnStartUpdateUserStockListener onStartUpdateUserStockListener) {
		mOnStartUpdateUserStockListener = onStartUpdateUserStockListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		View rootView = inflater.inflate(R.layout.kds_userstock_edit, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Guests skip the sync. For other users a download starts, and the list reloads from the
		// database once its quote request completes, on top of the reload done in onResume.
		if(!KdsUserAccount.isGuest()) {
			new UserStockTBServer(mActivity).startTBDownload(true, new UserStockTBServer.OnTBUpdateListener() {
				@Override
				public void onTBReqHqComplete() {
					updateUserStockDateToListAndShow();
				}

				@Override
				public void onTBComplete() {
				}
			});
		}
		
		mUserStockEditAdapterNew = new UserStockEditAdapter(mActivity);
		// The refresh callback here and the selection callback below both route to
		// updateBottomDelBtnColor, so every selection change updates the delete count and the
		// select-all icon.
		mUserStockEditAdapterNew.setRefreshDelbtnselectNum(new UserStockEditAdapter.RefreshDelbtnselectNumListener() {
			@Override
			public void refreshDelbtnselectNum() {
				updateBottomDelBtnColor();	
			}
		});
		
		dslv = (DragSortListView) view.findViewById(android.R.id.list);
		dslv.setBackgroundColor(SkinManager.getColor("editListBg"));
		mUserStockEditAdapterNew.setListView(dslv);
		dslv.setAdapter(mUserStockEditAdapterNew);
		// Only drop has an effect: the adapter rewrites the stored order for the move from
		// position from to position to, then the list redraws. Remove and drag are ignored.
		dslv.setDragSortListener(new DragSortListView.DragSortListener() {
			@Override
			public void remove(int which) {
			}

			@Override
			public void drag(int from, int to) {
			}

			@Override
			public void drop(int from, int to) {
				AppLogger.d("CursorDSLV", "setDragSortListener drop,from:" + from + ",to:" + to);
				mUserStockEditAdapterNew.updataDragDataToDb(from, to);
				mUserStockEditAdapterNew.notifyDataSetChanged();
			}
		});
		mUserStockEditAdapterNew.setOnSelectChangedLinstener(new UserStockEditAdapter.OnSelectChangedListener() {
			@Override
			public void onSelectChanged() {
				updateBottomDelBtnColor();
			}
		});
		
		mBottomBarLayout = (LinearLayout) view.findViewById(R.id.kbbw_bottombarShortcut);
		// A resource flag decides whether the bottom delete bar is shown. When it is shown,
		// tapping its delete area removes the selected stocks through the adapter and redraws the
		// list. The select-all controls below are wired either way.
		if(Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
			view.findViewById(R.id.padding_view).setVisibility(View.VISIBLE);
			mBottomBarLayout.setVisibility(View.VISIBLE);
			SVGView selectDelIcon = (SVGView) view.findViewById(R.id.icon_del_select);
			LinearLayout delSelectLayout = (LinearLayout) view.findViewById(R.id.ll_del_select);
			selectDelIcon.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_delete), null);
			delSelectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mUserStockEditAdapterNew.removeSelectedForStockLists();
					mUserStockEditAdapterNew.notifyDataSetChanged();
				}
			});
		} else {
			mBottomBarLayout.setVisibility(View.GONE);
		}
		
		// 适配夜间
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		tv_edit_stock_name_code = (TextView) view.findViewById(R.id.tv_edit_stock_name_code);
		tv_edit_warning = (TextView) view.findViewById(R.id.tv_edit_warning);
		 // The warning header becomes visible only when the WarningSet flag is true; otherwise it
		 // keeps the visibility set by the layout.
		 if (Res.getBoolean(R.bool.WarningSet))
				tv_edit_warning.setVisibility(View.VISIBLE);
		tv_edit_set_top = (TextView) view.findViewById(R.id.tv_edit_set_top);
		tv_edit_drag = (TextView) view.findViewById(R.id.tv_edit_drag);
		
		((TextView)view.findViewById(R.id.select_all))
			.setTextColor(SkinManager.getColor("normalTextColor"));
		tv_delete = (TextView) view.findViewById(R.id.delete);
		tv_delete.setTextColor(SkinManager.getColor("normalTextColor"));
		 if (Res.getBoolean(R.bool.WarningSet))
				tv_edit_warning.setVisibility(View.VISIBLE);
		select_all = (SVGView) view.findViewById(R.id.sel_all);
		// The icon starts unchecked, matching the initial false value of isSelectAll.
		select_all.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_unchecked), null);
		LinearLayout ll_select_all = (LinearLayout) view.findViewById(R.id.ll_del_all);
		ll_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelectAll(isSelectAll);
			}
		});
		
	}
	
	/**
	 * Branches on the parameter, which is the state before the tap, while the field is set to its
	 * opposite. If true, every selection is cleared, the icon shows unchecked and the label shows
	 * 0. If false, every item is selected and the label shows the adapter's count. Example: with 5
	 * stocks and nothing selected, a tap passes false, selects all 5, shows 删除(5), and leaves the
	 * field true.
	 */
	private void toggleSelectAll(boolean isSelectAll) {
		this.isSelectAll = !isSelectAll ? true : false;
		if(isSelectAll) {
			mUserStockEditAdapterNew.isSelectedAllItem(false);
			mUserStockEditAdapterNew.notifyDataSetChanged();
			select_all.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_unchecked), null);
			tv_delete.setText("删除(0)");
		} else {
			mUserStockEditAdapterNew.isSelectedAllItem(true);
			mUserStockEditAdapterNew.notifyDataSetChanged();
			select_all.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_checked), null);
			tv_delete.setText("删除(" + (mUserStockEditAdapterNew.getCount()) + ")");
		}
	}
	
	private void refreshSkinIfChanged() {
		// Recolours only when no skin has been applied yet, or the current skin type differs
		// ignoring case. Resuming repeatedly under the same skin therefore does no recolouring
		// work.
		if(TextUtils.isEmpty(currentSkinType)
				|| !currentSkinType.equalsIgnoreCase(SkinManager.getCurSkinType())) {
			currentSkinType = SkinManager.getCurSkinType();
			applySkinColors();
		}
	}
	
	/**
	 * Needs the views found in onViewCreated. Besides the header colours, it refreshes the bottom
	 * bar, resets the divider to one pixel in the skin colour, and asks the adapter to recolour
	 * its rows.
	 */
	private void applySkinColors() {
		ll_parent.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		dslv.setBackgroundColor(SkinManager.getColor("editListBg"));
		tv_edit_stock_name_code.setTextColor(SkinManager.getColor("HqStockName"));
		tv_edit_warning.setTextColor(SkinManager.getColor("HqStockName"));
		tv_edit_set_top.setTextColor(SkinManager.getColor("HqStockName"));
        tv_edit_drag.setTextColor(SkinManager.getColor("HqStockName"));
		updateBottomDelBtnColor();
		dslv.setDivider(new ColorDrawable(SkinManager.getColor("MyStockListDividerColor")));
		dslv.setDividerHeight(1);
		if (mUserStockEditAdapterNew != null) {
			mUserStockEditAdapterNew.updateViewSkin();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void updateBottomDelBtnColor() {
		// Select-all shows checked only when every stock is selected and the list is not empty, so
		// 0 of 0 stays unchecked. Example: 3 of 4 selected gives an unchecked icon and 删除(3). The
		// field is resynced so the next select-all tap acts on what the icon shows.
		int delNum = mUserStockEditAdapterNew.getSelectedCount();
		
		int allCount = mUserStockEditAdapterNew.getUserStockList().size();
		if(delNum == allCount && allCount != 0 ) {
			isSelectAll = true;
			select_all.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_checked), null);
		} else {
			isSelectAll = false;
			select_all.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.icon_user_stock_unchecked), null);
		}
		
		mBottomBarLayout.setBackgroundColor(SkinManager.getColor("stockEditBottomBgSelectedColor"));
		tv_delete.setText("删除(" + delNum + ")");
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshSkinIfChanged();
		// Reloading on each resume picks up watchlist changes made while this screen was not
		// visible.
		updateUserStockDateToListAndShow();
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit(); 
		mActionBar.setActionBarParentBackground(SkinManager.getColor("commonStatusBarColor"));
		mActionBar.resetTitleToDefault(); 
		mActionBar.setTitle("自选编辑");
		mActionBar.setTitleColor(SkinManager.getColor("HQActionbarTitleColor"));
		// The title view is looked up inside the action bar so its size and bold style can be set
		// directly.
		TextView titleTV = (TextView) mActionBar.getActionBarView().findViewById(R.id.abs__action_bar_title);
		titleTV.setTextSize(18);
		titleTV.getPaint().setFakeBoldText(true);
		mActionBar.hideIcon(); 
		mActionBar.setLeftText(Res.getString(R.string.kds_hq_zixuan_finish));
		mActionBar.setLeftTextColor(SkinManager.getColor("HQActionbarRightTextColor"));
		mActionBar.setLeftTextSize(15);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// The right side of the action bar is a custom layout whose text acts as an add button
		// that opens the add-stock dialog. It is configured in the completion callback because the
		// view only exists once the layout has been inflated.
		getSherlockActivity().getSupportActionBar()
			.setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
				@Override
				public void onCompleted(View menuLayoutView) {
					TextView tv_rightText = (TextView) menuLayoutView
							.findViewById(R.id.tv_right_text);
					tv_rightText.setText("添加");
					tv_rightText.setTextColor(SkinManager.getColor("HQActionbarRightTextColor"));
					tv_rightText.setTextSize(15);
					tv_rightText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showAddUserStockDialog();
						}
					});
				}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Returning home hands the caller the list the adapter reports as unknown, then closes the
        // edit screen (one level back in the shell's stack); the listener may be unset and is then skipped.
        case android.R.id.home:  
        	if(mOnStartUpdateUserStockListener != null) {
				mOnStartUpdateUserStockListener
					.onStartUpdateUserStock(mUserStockEditAdapterNew.getUnknownUserStockList());
			}
			if (mActivity instanceof BaseSherlockFragmentActivity) {
				((BaseSherlockFragmentActivity) mActivity).backKeyCallBack();
			} else {
				mActivity.finish();
			}
            return false;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * 查看数据库更新数据
	 */
	public void updateUserStockDateToListAndShow() {
		// Does nothing without an activity. With no stocks in the database a message is shown, but
		// the adapter still reloads and the list redraws, so it ends up empty.
		if(mActivity != null) {
			//更新自选股列表
			if(UserStockSQLMgr.getUserStockCount(mActivity) <= 0) {
				DialogUtils.showMessage(mActivity, Res.getString(R.string.kds_hq_zixuan_null));
				AppLogger.d("UserStockEditFragment", "自选股[编辑]:当前没有自选股");
			}
			mUserStockEditAdapterNew.updateAdapterDataInvert();
			mUserStockEditAdapterNew.notifyDataSetChanged();
		}
	}
	
	/**
	 * 完成自选编辑后的监听
	 */	
	public interface OnStartUpdateUserStockListener {
		/**
		 * Receives the adapter's unknown-stock list when editing ends through home.
		 */
		public void onStartUpdateUserStock(List<UserStockInfo> unknownUserStockList);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		currentSkinType = null;
	}
}
