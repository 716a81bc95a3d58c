/*
 * Builds the news home screen: a tab strip above a pager with one page per user channel. The
 * constructor turns two configuration lists into ChannelManager's shared default lists of selected
 * and other channels, then registers with EventBus. onViewCreated loads the user channels from the
 * channel database, builds the pager, sizes the status-bar spacer and applies the skin. The "more"
 * button opens ChannelActivity. Channel edits arrive as ChannelListInfo events, handled once on a
 * background thread to rewrite the database and once on the main thread to rebuild the pager.
 * onDestroy unregisters from EventBus and the skin manager.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garraren.ui.KDS_BaseView;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.garraren.ui.viewpager.KdsPagerAdapter;
import com.garraren.ui.viewpager.KdsViewPager;
import com.garraren.ui.viewpager.PagerSlidingTabStrip;
import com.garraren.utils.Logger;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.fennovik.stocknews.channel.ChannelDbHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.eventbus.StockNewsEvent;
import com.zhy.autolayout.utils.ScreenUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 资讯主view,最外层，viewpager容器
 */
public class KDS_ViewMain implements KDS_BaseView, SkinManager.SkinChangeListener {
    /**
     * A new adapter is created on every initViewPager call.
     */
    HorizontalPagerAdapter mAdapetr;
    private LinearLayout mainViewRoot;
    private PagerSlidingTabStrip mPagerSlidingTab;
    private KdsViewPager mViewPager;
    private RelativeLayout pageTabRoot;
    private ImageView button_more_columns;
    /**
     * Title of the selected tab, updated on page changes and kept across channel events that carry
     * no name.
     */
    private String columnSelectName;
    private int columnSelectIndex = 0;
    private List<ChannelItem> defaultTabList;
    private FragmentActivity activity;
    private View statusBar;
    private View dividerView;

    /* 由传入的配置生成默认的已选频道和其它频道 */
    public KDS_ViewMain(final FragmentActivity activity,List<Map<String, String>> mUserFuncProperties,List<Map<String, String>> otherMaps) {
        this.activity = activity; //保存FragmentActivity		
        //取配置文件的资讯菜单项
        ChannelManager.defaultUserChannels.clear();
        // n keeps counting across both loops, so other channels get ids after the user ones. With
        // 3 user maps and 2 other maps, ids and orderIds are 1–3 and 4–5.
        int n = 0; 
        if (mUserFuncProperties != null) {
            for (Map<String, String> tabNew : mUserFuncProperties) {
                ChannelItem oldItem = new ChannelItem();
                n++;
                oldItem.funName = tabNew.get("funName");
                oldItem.funType = tabNew.get("funType");
                oldItem.id = n;
                oldItem.orderId = n;
                oldItem.selected = 1;	//默认选择1
                ChannelManager.defaultUserChannels.add(oldItem);
            }
        }
        ChannelManager.defaultOtherChannels.clear();
        if (otherMaps != null) {
            for (Map<String, String> map : otherMaps) {
                ChannelItem channelItem = new ChannelItem();
                n++;
                channelItem.funName = map.get("funName");
                channelItem.funType = map.get("funType");
                channelItem.id = n;
                channelItem.orderId = n;
                channelItem.selected = 0;	//默认选择0
                ChannelManager.defaultOtherChannels.add(channelItem);
            }
        }
        // 注册外部直接变化动作消息处理方法
        EventBus.getDefault().register(this);		
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Registered here and removed in onDestroy.
        SkinManager.setOnSkinChangeListener(this);
        return inflater.inflate(R.layout.kds_news_fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mainViewRoot = (LinearLayout) view.findViewById(R.id.ll_root_mainview);
        dividerView = view.findViewById(R.id.category_line);		
        statusBar = view.findViewById(R.id.status_bar_view);
        mViewPager = (KdsViewPager) view.findViewById(R.id.mViewPager);
        
        pageTabRoot = (RelativeLayout) view.findViewById(R.id.rl_pagetab_root);
        mPagerSlidingTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        //右边更多的图标
        button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns);
        button_more_columns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_channel = new Intent(activity, ChannelActivity.class);	//频道选择界面
                // Passes the current tab's title to the channel screen as "name".
                intent_channel.putExtra("name", getColumnName(columnSelectIndex));	//当前索引
                activity.startActivityForResult(intent_channel, 0);	//转界面
                activity.overridePendingTransition(R.anim.kds_news_pull_down_in, R.anim.kds_news_pull_down_out);	//转画面
            }

        });
        
        // The cast requires getUserChannel to return an ArrayList at runtime. The list must be
        // loaded before initViewPager, because the adapter reads defaultTabList.
        defaultTabList = (ArrayList<ChannelItem>) ChannelManager.getManage(ChannelDbHelper.getSQLHelper(activity)).getUserChannel();
        initViewPager();
        
        // On KitKat and later, the spacer's height is set to the status-bar height; on older
        // versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);       	
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = statusBarHeight;
            statusBar.setLayoutParams(params);
        } else {
        	statusBar.setVisibility(View.GONE);
        }
        // Applies the current skin once all views are bound. onSkinChanged uses most views without
        // null checks.
        onSkinChanged(null);
    }
    
    @Override
    public void onResume() {    	
        // There is no null check, so this needs onViewCreated to have run; onPause tolerates a
        // missing pager.
        mViewPager.onResume();
    }

    @Override
    public void onPause() {
        if (mViewPager != null) {
        	mViewPager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // 注销外部直接变化动作消息处理方法
        EventBus.getDefault().unregister(this);
        SkinManager.removeOnSkinChangeListener(this);
    }

    //初始化视图
    private void initViewPager() {    	
        mAdapetr = new HorizontalPagerAdapter(activity);
        mAdapetr.notifyDataSetChanged();
        mViewPager.setAdapter(mAdapetr);
        // Keeps up to 30 neighbouring pages alive. With 12 channels the limit is 12; with 40 it is
        // 30.
        mViewPager.setOffscreenPageLimit(Math.min(defaultTabList.size(), 30));
        mPagerSlidingTab.setViewPager(mViewPager);

        mViewPager.getCurrentItem();
        // Reset on every rebuild, so after a channel change every tab counts as newly visited
        // again.
        selectedItem = new ArrayList<Integer>();
        mPagerSlidingTab.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                columnSelectName = (String) mAdapetr.getPageTitle(position);
                columnSelectIndex = position;
                // The first visit to a position only records it. Later visits call req() on the
                // pager child at the same index.
                if(!selectedItem.contains(position)) {
                	selectedItem.add(position);
                } else {
                    ((KdsBaseBaseView) mViewPager.getChildAt(position)).req();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    List<Integer> selectedItem;

    public class HorizontalPagerAdapter extends KdsPagerAdapter {
        public HorizontalPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count read defaultTabList live, so replacing the list and rebuilding the
            // adapter changes the tabs.
            return defaultTabList.get(position).getName();
        }

        @Override
        public int getCount() {
            return defaultTabList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves; instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
            ChannelItem item = defaultTabList.get(position);
			Logger.d("tag", "instantiateItem funType =" + item.funType+",funName = "+item.funName);
		    Intent intent = new Intent();
            KdsBaseBaseView newsView = null;
            // A channel with a funType gets a KDS_BasebaseNewsView, with isShowSource set to false
            // for every type except "QS1". An empty funType gets a plain KDS_ListBasebaseView
            // whose funType stays "".
            if(!TextUtils.isEmpty(item.funType)) {
            	intent.putExtra("funType", item.funType);
            	intent.putExtra("isVisibility", true);           
            	if(!"QS1".equals(item.funType)) {
            		intent.putExtra("isShowSource", false);
            	}            		
            	newsView = new KDS_BasebaseNewsView(activity, intent);
            	Logger.d("tag", "KDS_BasebaseNewsView item.funType :" + item.funType);
            } else {
            	intent.putExtra("funType", "");
                newsView = new KDS_ListBasebaseView(activity, intent);	//空配置
            }
            container.addView(newsView);
            return newsView;
        }
    }

    /* ************************************************************************ 头部更多栏目管理 ****************************************************************************************** */

    /**
     * 当栏目项目发生变化时候调用
     * 在子线程中运行可以在这里进行跟新频道数据库行为
     **/
    @Subscribe(threadMode = ThreadMode.Async)
    @Keep
    public void onNewsChannelChanagedEventAsyncThread(StockNewsEvent.ChannelListInfo event) {
        // Runs on an EventBus background thread. It deletes every channel row, then saves the user
        // and other lists, so the database matches the event.
        ChannelManager.getManage(ChannelDbHelper.getSQLHelper(activity)).deleteAllChannel();
        ChannelManager.getManage(ChannelDbHelper.getSQLHelper(activity)).saveUserChannel(event.userChannelList);
        ChannelManager.getManage(ChannelDbHelper.getSQLHelper(activity)).saveOtherChannel(event.otherChannelList);
    }

    /**
     * 当栏目项目发生变化时候调用
     * 在UI线程中运行可以在这里更新UI
     **/		
    @Subscribe(threadMode = ThreadMode.MainThread)
    @Keep
    public void onNewsChannelChanagedEventMainThread(StockNewsEvent.ChannelListInfo event) { 
        // Replaces the tab list, keeps the previous selected name when the event has none,
        // rebuilds the pager and jumps to that tab without animation.
        defaultTabList = event.userChannelList;
        this.columnSelectName = (event.columnSelectName == null ? this.columnSelectName : event.columnSelectName);
        // A name that is not in the new list maps to index 0.
        this.columnSelectIndex = nameToIndex(columnSelectName);
        initViewPager();
        mViewPager.setCurrentItem(columnSelectIndex, false);
    }

    private String getColumnName(int index) {
        // Throws IndexOutOfBoundsException when index is outside the tab list.
        return defaultTabList.get(index).getName();
    }

    /**
     * Linear search where the first matching title wins. A null list, an empty list and a missing
     * name all return 0, the same as the first tab. For titles A, B, C, the name "C" gives 2.
     */
    public int nameToIndex(String name) {
        int columnIndex = 0;
        if (defaultTabList == null || defaultTabList.size() == 0) {
            return 0;
        }
        int length = 0;
        for (ChannelItem item : defaultTabList) {
            if (item.getName().equals(name)) {
                columnIndex = length;
                break;
            }
            length++;
        }
        return columnIndex;
    }

    @Override
    public void onSkinChanged(String path) {
        // The status bar is tinted only on KitKat and later, the versions where onViewCreated
        // leaves it visible.
        if ((statusBar != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            statusBar.setBackgroundColor(SkinManager.getColor("news_PageTab_backgroundColor", 0xff1f262e));
        }
        mainViewRoot.setBackgroundColor(SkinManager.getColor("news_MainView_BackgroundColor", 0xfff5f5f5));
        pageTabRoot.setBackgroundColor(SkinManager.getColor("news_PageTab_backgroundColor", 0xff1f262e));
        mPagerSlidingTab.setTextColor(SkinManager.getColor("news_PageTab_unSelected_TextColor", 0xffdbdbdb),
                SkinManager.getColor("news_PageTab_Selected_TextColor", 0xffdbdbdb));
        mPagerSlidingTab.setIndicatorColor(SkinManager.getColor("news_PageTab_IndicatorColor", 0xffef5353));
        dividerView.setBackgroundColor(SkinManager.getColor("news_List_Item_DividerColor", 0xffdbdbdb));
    }

	public void setSelectItem(int index){
		if (null != mViewPager){
			// Animated, unlike the jump after a channel change; ignored before onViewCreated.
			mViewPager.setCurrentItem(index);
		}		
	}
}
