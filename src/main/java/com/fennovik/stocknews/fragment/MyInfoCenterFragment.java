/*
 * Shows a two-page message center with a new-stock page and a notices page in a pager, under a tab
 * strip that can mark each tab with a red dot. onCreate picks the opening page from the arguments.
 * onViewCreated builds the views, wires the pager and requests the notice count; the reply
 * compares the count with a cached value in shared preferences to decide whether tab 1 shows a
 * dot. The pager adapter creates each page view once and keeps it in a field. Each page gets a
 * ProgressListener so it can drive the loading dialog and the tab dots. A delete button in the
 * action bar clears the current page's list after a confirm dialog. A flag read from the page
 * blocks repeated clears.
 */
package com.fennovik.stocknews.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.ui.viewpager.KdsPagerAdapter;
import com.garraren.ui.viewpager.KdsViewPager;
import com.garraren.ui.viewpager.PagerSlidingTabTextDot;
import com.garraren.utils.DensityUtil;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.Base64And3DesUtils;
import com.fennovik.android.phone.widget.KdsYesOrNoDialog;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocol;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.view.NewStockInfoView;
import com.fennovik.stocknews.view.NoticeInfoView;
import com.fennovik.stocknews.view.ZXViewPager;

import kds.szkingdom.commons.android.skin.SkinManager;

import org.json.JSONObject;

/**
 * 我的消息中心（新股、公告）。
 */
public class MyInfoCenterFragment extends BaseSherlockFragment {
	private InfoPagerAdapter mAdapter;
	private ZXViewPager viewPager;
	/**
	 * The length of this array sets the page count. Index 0 is the new-stock page and index 1 the
	 * notices page, and currentPosition and defaultPosition use the same indices.
	 */
	private String[] titles = { "新股", "公告" };
	private PagerSlidingTabTextDot pagerSlidingTabTextDot;
	/**
	 * Updated by the tab strip's page-change listener. The delete button reads it to choose which
	 * page to clear.
	 */
	private int currentPosition = 0;
	private Context mContext;
	/** 新股界面 */
	private NewStockInfoView newStockView;
	/** 公告界面 */
	private NoticeInfoView noticeInfoView;

	/**
	 * Receives the notice-count reply to the request made in reqGongGaoData.
	 */
	private InfoCenterListener mInfoCenterListener = new InfoCenterListener(getActivity());

	/**
	 * Copied from the current page's own flag on each delete click. True means a clear request
	 * from that page is still pending.
	 */
	private boolean isRepeatClick;
	/**默认显示界面,0:新股,1:公告*/
	private int defaultPosition = 0;

	public interface ProgressListener {
		public void showProgress();

		public void dismissProgress();

		/**
		 * The arguments are passed unchanged to the tab strip's setRedDotViewVisible.
		 */
		public void setRedDotStatus(int position, int visible);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_my_info_center_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mContext must be set before initViews, because the adapter and the page views are built
		// with it.
		mContext = getContext();
		initViews(view);
		// setupViewPager uses viewPager, pagerSlidingTabTextDot and mAdapter, so it must run after
		// initViews.
		setupViewPager();
		reqGongGaoData();//请求公告消息红点
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if(mBundle != null){
			// The "defaultPosition" key chooses the opening page. A missing key falls back to
			// Bundle.getInt's default of 0, and missing arguments also give 0.
			defaultPosition = mBundle.getInt("defaultPosition");
		}else{
			defaultPosition = 0;
		}
	}



	private void initViews(View view) {
		viewPager = (ZXViewPager) view.findViewById(R.id.my_info_ViewPager);
		pagerSlidingTabTextDot = (PagerSlidingTabTextDot) view.findViewById(R.id.pager_sliding_tabs);
		mAdapter = new InfoPagerAdapter(mContext);
	}


	private void setupViewPager() {
		viewPager.setAdapter(mAdapter);
		// With only two pages, a limit of 2 keeps both page views alive once they have been
		// created.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(defaultPosition);//显示指定界面
		pagerSlidingTabTextDot.setViewPager(viewPager);
		pagerSlidingTabTextDot.setTextSize(DensityUtil.dip2px(mContext, 14));
		pagerSlidingTabTextDot.setTextColor(SkinManager.getColor("XGRLUnSelectedTabTextColor"), SkinManager.getColor("commonBaseColor"));
		pagerSlidingTabTextDot.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The action bar is restyled on every resume, so its title and colors are applied again
		// each time the fragment returns.
		mActionBar = mActivity.getSupportActionBar();
		mActionBar.setBackgroundColor(SkinManager.getColor("commonSecondBaseColor"));
		mActionBar.setTitle("我的消息");
		mActionBar.setTitleTextSize(18);
		mActionBar.setTitleColor(SkinManager.getColor("commonActionBarTitleBoldColor"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mActivity.getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_right_delete_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View customerMenuLayout) {

				ImageView clearMyMessagesImageView = (ImageView) customerMenuLayout.findViewById(R.id.iv_right_delete);
				clearMyMessagesImageView.setImageDrawable(Res.getDrawable(R.drawable.kds_my_message_center_delete));

				clearMyMessagesImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// If the current page's list is empty, the click returns without a dialog.
						// If currentPosition is neither 0 nor 1, isRepeatClick keeps its previous
						// value.
						if (currentPosition == 0) {
							//从"新股"点击清空按钮
							if (newStockView.getArrayListSize() <= 0) {
								return;
							}
							isRepeatClick = newStockView.getIsRepeatClick();
						} else if (1 == currentPosition) {
							//从"公告"点击清空按钮
							if (noticeInfoView.getArrayListSize() <= 0) {
								return;
							}
							isRepeatClick = noticeInfoView.getIsRepeatClick();
						}

						// A clear request that is still pending blocks a new dialog. The confirm
						// branch below sets the page's flag to true before calling reqClearDatas.
						if(isRepeatClick) {
							SysInfo.showMessage(mActivity, "请求中，请勿连续点击");
						} else {

							KdsYesOrNoDialog alertMsgDialog = new KdsYesOrNoDialog(	mContext,
									Res.getString(R.string.sweet_tips_title),
									Res.getString(R.string.clear_my_infos_confirm),
									new KdsYesOrNoDialog.OnClickButtonListener() {
										@Override
										public void onClickButton(View clickButton) {
											//取消
										}
									}, new KdsYesOrNoDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View clickButton) {
									//确认删除

									if (currentPosition == 0) {
										//新股界面，清空
										if(newStockView != null){
											// The flag is set before the request, so a second
											// click during the request shows the message instead
											// of opening another dialog. Nothing in this fragment
											// resets the flag.
											newStockView.setIsRepeatClick(true);
											newStockView.reqClearDatas();
										}
									} else if (1 == currentPosition) {
										//公告界面，清空
										if(noticeInfoView != null){
											noticeInfoView.setIsRepeatClick(true);
											noticeInfoView.reqClearDatas();
										}
									}
								}
							});
							alertMsgDialog.show();
						}


					}
				});
			}
		});
	}




	/**
	 * Builds each page lazily and caches it in a fragment field. Every call to instantiateItem
	 * reuses the cached view, requests its data again and adds it to the container.
	 */
	private class InfoPagerAdapter extends KdsPagerAdapter {
		public InfoPagerAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {

			// Position 0 builds the new-stock page, and every other position builds the notices
			// page.
			if (position == 0) {
				if (newStockView == null) {
					newStockView = new NewStockInfoView(mContext, null);
					newStockView.setShowProgressListener(new ProgressListener() {
						@Override
						public void showProgress() {
							showNetReqDialog(getContext());
						}

						@Override
						public void dismissProgress() {
							hideNetReqDialog();
						}

						@Override
						public void setRedDotStatus(int position, int visible) {
							pagerSlidingTabTextDot.setRedDotViewVisible(position, visible);
						}
					});
				}
				// The request runs each time the pager instantiates this page, not only when the
				// view is first created.
				newStockView.reqNewStock();
				container.addView(newStockView);
				return newStockView;
			} else {
				if (noticeInfoView == null) {
					noticeInfoView = new NoticeInfoView(mContext, null);

					noticeInfoView.setShowProgressListener(new ProgressListener() {
						@Override
						public void showProgress() {
							showNetReqDialog(getContext());
						}

						@Override
						public void dismissProgress() {
							hideNetReqDialog();
						}

						@Override
						public void setRedDotStatus(int position, int visible) {
							pagerSlidingTabTextDot.setRedDotViewVisible(position, visible);
						}
					});
				}
				noticeInfoView.reqNotice();
				container.addView(noticeInfoView);
				return noticeInfoView;
			}
		}
	}

	/**
	 * 请求公告消息数目；
	 */
	public void reqGongGaoData() {

		String username = KdsUserAccount.getUsername();
		String userNameSendStr = "";
		// A logged-in user is sent encrypted or plain depending on a resource flag; if encryption
		// throws, userNameSendStr stays empty.
		if(!username.equals("")){
			if(Res.getBoolean(R.bool.is_process_encrypt_and_decode)){
				try {
					userNameSendStr = Base64And3DesUtils.dualEncrypt(username);//加密user
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				userNameSendStr = username;
			}
		}else{
			// A user who is not logged in leaves both strings empty, and the ternary below then
			// sends "0".
			userNameSendStr = username = "";
		}

		// A logged-in user is sent as userNameSendStr. If encryption threw, that string is empty,
		// and "" is sent even though the username is not empty.
		ZXReq.reqInfoContentrCX(
				(TextUtils.isEmpty(username))? "0":userNameSendStr,
				"2", "0", "1", mInfoCenterListener, "gonggao_main_page");
	}


	private class InfoCenterListener extends UINetReceiveListener {


		public InfoCenterListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg reqMsg, AProtocol protocol) {
			// -1 marks a count that was not received. A reply without total_num compares -1 with
			// the cache.
			int total_num = -1;
			int cacheCount = -1;
			if (protocol instanceof KDSInfoContentCXProtocol) {

				KDSInfoContentCXProtocol statusProtocol = (KDSInfoContentCXProtocol) protocol;
				try {
					JSONObject obj = new JSONObject(statusProtocol.rep_smsArray);
					if (obj.has("total_num")) {
						// A total_num that is not a number throws here. The catch below then
						// leaves the dot and the cache unchanged.
						total_num = Integer.valueOf(obj.getString("total_num"));
					}

					//获取公告的记录数缓存
					cacheCount = SharedPreferenceUtils.getPreference(
							"news_center_count",
							"news_center_gong_gao_count", -1);
					//设置公告红点的显示隐藏
					pagerSlidingTabTextDot.setRedDotViewVisible(1, (cacheCount == total_num)? View.GONE:View.VISIBLE);
					//缓存记录数
					SharedPreferenceUtils.setPreference("news_center_count", "news_center_gong_gao_count", total_num);



				} catch (Exception e) {
					// Malformed JSON and unparsable numbers both end here, and nothing is shown to
					// the user.
					e.printStackTrace();
				}
			}


		}

		@Override
		protected void onShowStatus(int type, NetMsg reqMsg) {
			// Only delegates to the superclass, so the status display is the base listener's.
			super.onShowStatus(type, reqMsg);
		}
	}






}
