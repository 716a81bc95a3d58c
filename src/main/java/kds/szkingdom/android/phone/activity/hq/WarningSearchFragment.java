/*
 * Runs a stock search screen for the warning feature. Typed keywords are matched against a local
 * keyboard-elf code table, with a network lookup for new stocks as a fallback, and the matches
 * appear in a list whose header holds the history and result panels. The shared String[][] datas
 * holds the current rows and is swapped between search results, saved history and network results.
 * The adapter renders whichever array was last passed to setDatas. Opening a row stores its code,
 * type and market in ViewParams.bundle, switches to GPYJActivity, records it in a ten-entry
 * history and adds it to the local watch list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.SuperUserAdminActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.KdsSearchHistorySQLMgr;
import com.fennovik.android.phone.keyboardelf.KeyboardElfContorl;
import com.fennovik.android.phone.keyboardelf.KeyboardElfDBUtil;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.service.ANetReceiveUIListener;
import com.fennovik.common.protocol.service.NetMsg;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.graphics.drawable.RoundRectDrawable;
import kds.szkingdom.commons.android.skin.SkinManager;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;

public class WarningSearchFragment  extends BaseSherlockFragment implements OnTouchListener,OnItemClickListener{
	private LinearLayout ll_kds_search;
	private LinearLayout ll_search_top;
	private View ll_search_head;
	private ImageView svg_search_icon;
	private LinearLayout kds_search_history;
	private LinearLayout kds_search_xg;
	private TextView txt_search_cancle;
	private TextView txt_search_clear;
	private EditText edt_search;
	private ListView lv_search_list;
	
	private LayoutInflater mInflater;
	public WarningSearchFragment.SearchResultAdapter adapter;
	/**
	 * Rows of the current list, one per stock, read by column: 0 code, 1 name, 2 pinyin, 3 type, 4
	 * market id, 5 mark. It starts as an empty array, so the adapter reports zero rows before any
	 * search.
	 */
	public String[][] datas = new String[0][0];
	private KeyboardElfDBUtil dbutil;
    /**
     * Set after the first automatic open of a single match, so later single-result searches do not
     * open again; nothing in this class resets it.
     */
    private boolean  isSwitch = false;
	/**
	 * Starts true so onViewCreated requests the code table, and is cleared once that table's
	 * response has been parsed.
	 */
	private boolean isTbzxg;
	/**
	 * Chooses searchGangGu over search for local lookups; false unless setSerachGg changes it.
	 */
	private boolean  isSerachGg;
	private Handler mHandler;
	public WarningSearchFragment() {
        isTbzxg = true; 
        isSerachGg = false;
		
		// The Handler is created in the constructor, so it uses the constructing thread's looper.
		// It ignores msg.what and runs after each delayed search Runnable to refresh the list.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// An empty result shows a "stock does not exist" message, but the list is still
				// refreshed so that stale rows disappear.
				if(datas ==null||datas.length==0){
					DialogUtils.showMessage(mActivity, "您输入的股票不存在");
				}
				kds_search_xg.setVisibility(View.VISIBLE);
				adapter.setDatas(datas);
				adapter.notifyDataSetChanged();
				
				// Auto-open needs exactly one row, visible add buttons and no earlier auto-open.
				// Any exception from opening is caught, and isSwitch is set either way.
				if(datas!=null && datas.length==1&&adapter.getVisible()&&!isSwitch){
					try {
						openStockAndSaveHistory(0);
					} catch (Exception e) {
						
					}
					isSwitch = true;
				}
			}
		};
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflated without a parent; the inflater is kept for the header layout and for list rows
		// in the adapter.
		View view = inflater.inflate(R.layout.kds_search_layout, null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ll_kds_search = (LinearLayout)view.findViewById(R.id.ll_kds_search);
		ll_kds_search.setBackgroundColor(SkinManager.getColor("JPJLColor"));
		dbutil = KeyboardElfDBUtil.getInstance();
		// The adapter gets the current empty array. Later reassignments of datas reach it only
		// through setDatas, because it keeps its own reference.
		adapter = new WarningSearchFragment.SearchResultAdapter(mActivity,datas);
		
		ll_search_top = (LinearLayout)view.findViewById(R.id.ll_search_top);
		ll_search_top.setBackgroundColor(SkinManager.getColor("JPJLTopColor"));
		
		ll_search_head = view.findViewById(R.id.ll_search_head);
		ll_search_head.setBackgroundColor(SkinManager.getColor("JPJLTopColor"));
		
		// Eight radii give each of the four corners an x and y radius of 10.
		RoundRectShape rr = new RoundRectShape(new float[] {10,10,10,10,10,10,10,10}, null, null); 
		RoundRectDrawable rd = new RoundRectDrawable(rr,SkinManager.getColor("SearchKuangColor"),2); 
		rd.setCanvasColor(SkinManager.getColor("JPJLTopColor"));
		ll_search_head.setBackgroundDrawable(rd);
		svg_search_icon = (ImageView)view.findViewById(R.id.svg_search_icon);
		svg_search_icon.setImageResource(R.drawable.kds_keyboard_v2_stocksearch_icon);
		edt_search = (EditText)view.findViewById(R.id.edt_search);
		edt_search.setHintTextColor(SkinManager.getColor("SearchHintTextColor"));
		edt_search.setBackgroundColor(SkinManager.getColor("JPJLTopColor"));
		mActionBar.bundingKdsKeyboardAndLoad(edt_search, -1, null);
		
		txt_search_cancle = (TextView)view.findViewById(R.id.txt_search_cancle);
		lv_search_list = (ListView)view.findViewById(R.id.lv_search_list);
		// Only skins other than BLACK_SKIN get the light divider drawable.
		if(!SkinManager.getCurSkinType().equals("BLACK_SKIN")){
			lv_search_list.setDivider(getResources().getDrawable(R.color.abs__background_holo_light));
		}
            
        
		// This layout is added to the list as a header view, so list positions are offset by one
		// in onItemClick.
		View footerView = mInflater.inflate(R.layout.kds_search_footer_layout, null, false);
		footerView.setBackgroundColor(SkinManager.getColor("SearchFootColor"));
		kds_search_xg = (LinearLayout)footerView.findViewById(R.id.kds_search_list);
		kds_search_history = (LinearLayout)footerView.findViewById(R.id.kds_search_history);
		txt_search_clear = (TextView)footerView.findViewById(R.id.txt_head_clear);
		txt_search_clear.setTextColor(Res.getColor(R.color.kds_tg_search_stockCode_color));
		
		// Both panels start hidden; the handler shows the results panel and loadSearchHistory
		// shows the history panel.
		kds_search_xg.setVisibility(View.GONE);
		kds_search_history.setVisibility(View.GONE);
		txt_search_clear.setTextColor(SkinManager.getColor("SearchClearTextColor"));
		lv_search_list.addHeaderView(footerView);
		lv_search_list.setAdapter(adapter);
		lv_search_list.setOnItemClickListener(this);
		lv_search_list.setOnTouchListener(this);
		
        //键盘精灵代码表
		if (isTbzxg()) {
			loadKeyboardElfData();
		}
		
		edt_search.addTextChangedListener( new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final String keyword = s.toString();
				// Keywords of 1 to 8 characters start a search. An empty field or a longer text
				// reloads the history instead; for example "60051" searches, while clearing the
				// field shows the history.
				if(keyword.length()>0 && keyword.length()<=8){
					// Each edit posts its own Runnable 50 ms later, and earlier ones are not
					// cancelled, so fast typing runs one search per edit, in order, on the
					// handler's thread.
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
						    try {
                                if (isSerachGg) {
                                    datas = dbutil.searchGangGu(keyword);
                                } else {
                                    datas = dbutil.search(keyword);
                                }
                                
                                // A network lookup is made only when the local search found
                                // nothing and the keyword has 5, 6 or 8 characters. For example,
                                // "300999" with no local hit sends a request, but "3009" does not.
                                if ((datas == null || datas.length ==0) 
                                        && (keyword.length() == 5 || keyword.length() == 6 || keyword.length() == 8)) {
                                    
                                    requestNewStocks(keyword);
                                }
                            } catch (Exception e) {
                            }
							// Typing exactly this keyword, in any letter case, also switches to
							// SuperUserAdminActivity after the search.
							if(keyword.equalsIgnoreCase("kds888")){
								KActivityMgr.switchWindow((ISubTabView)mActivity, SuperUserAdminActivity.class, false);
							}
                            // Message 0 is sent after every search, even one that threw. The
                            // network response arrives later and updates the list on its own.
                            mHandler.sendEmptyMessage(0);
						}
					}, 50);
					// This runs right away, before the delayed search, so it tests the rows left
					// by the previous search or the history.
					if(datas!=null&&datas.length>0){//无数据的情况下不隐藏搜索历史。
						kds_search_history.setVisibility(View.GONE);
					}
				}else{
					loadSearchHistory();
				}
			}
		});
		
		//退回
		txt_search_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel marks warningFlag 2 before returning to GPYJActivity; opening a stock
				// marks 1 instead.
				backHomeCallBack();
				mActionBar.showBottomBar();
				ViewParams.bundle.putInt("warningFlag", 2);
				KActivityMgr.switchWindow((ISubTabView)mActivity, GPYJActivity.class,null, false);
			}
		});
		
		txt_search_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSearchHistory();
			}
		});
		// The screen first shows the saved history until the user types.
		loadSearchHistory();
	}
	
	private void loadKeyboardElfData(){
		// Requests the code list with type 3 under the key "keyboardelf_hq";
		// KeyboardElfCodeListListener handles the response.
		KeyboardElfContorl.req(3, new KeyboardElfCodeListListener(this.getActivity()), "keyboardelf_hq");
	}
	
	
	/**
	 * Parses the code-list response into the local table and clears isTbzxg, so this instance does
	 * not request it again.
	 */
	private class KeyboardElfCodeListListener extends ANetReceiveUIListener {
		
		public KeyboardElfCodeListListener(Activity act) {
			super(act);
		}

		@Override
		protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQNewCodeListProtocol rsp = (HQNewCodeListProtocol) protocol;
			KeyboardElfContorl.parseProtocol(WarningSearchFragment.this.getActivity(), rsp);
			setTbzxg(false);
		}
		@Override
		protected void onShowStatus(int status, NetMsg msg) {
			super.onShowStatus(status, msg);
		}
	};
	
	/**
	 * 把默认的自选股存放到本地数据库
	 * @throws Exception
	 */
	public synchronized void insertZXDataToDB() throws Exception {
		// One entry is made per default stock code. Names, types, groups, warnings and marks are
		// filled with empty strings, and the market codes are passed as configured.
		int Count = KdsSysConfig.defaultStockCode.length;
		
		String[] StockCodes = KdsSysConfig.defaultStockCode;
		String[] MarketIds  = KdsSysConfig.defaultMarketCode;
		String[] StockNames = new String[Count];
		String[] StockTypes = new String[Count];
		String[] Groups     = new String[Count];
		String[] Warnings   = new String[Count];
		String[] Marks      = new String[Count];
		
		for(int i=0; i<Count; i++) {
			StockNames[i] = "";
			StockTypes[i] = "";
			Groups[i]     = "";
			Warnings[i]   = "";
			Marks[i]      = "";
		}

		UserStockSQLMgr.insertData(getActivity(), 
			StockNames, StockCodes, MarketIds, StockTypes, Groups, Warnings, Marks);
		
		AppLogger.d("zxgtb", "添加到数据库成功");

	}
	
	
	  
	@Override
	public void onResumeInit() {
		// Each resume hides the action bar and the keyboard's hide button.
		super.onResumeInit();
		mActionBar.hide();
		setKdsKeyboardHideButtonVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	    try {
                // The header view takes list position 0, so subtracting the header count gives the
                // datas index. A click on the header gives a negative index and is ignored.
                int index = position - lv_search_list.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                openStockAndSaveHistory(index);
            } catch (Exception e) {
            }
	}
	private void openStockAndSaveHistory(final int position) {
		// The history write runs 1000 ms later and reads datas at that time, not when it is
		// posted.
		ll_kds_search.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// History is capped at 10 entries. At 10 or more, the first entry is deleted
				// before the insert, so 10 stays 10.
				if (KdsSearchHistorySQLMgr.getCount(mActivity)  < 10) {
					KdsSearchHistorySQLMgr.insertData(mActivity, 
							datas[position][0], 
							datas[position][1], 
							datas[position][3], 
							datas[position][4], 
							datas[position][5]);
				} else {
					KdsSearchHistorySQLMgr.deleteFirst(mActivity);
					KdsSearchHistorySQLMgr.insertData(mActivity, 
							datas[position][0], 
							datas[position][1], 
							datas[position][3], 
							datas[position][4], 
							datas[position][5]);
				}
			}
		}, 1000 );
		// Type and market are stored as ints through NumberUtils2.toInt, and the code is stored as
		// a string.
		ViewParams.bundle.putInt("HQ_STOCKTYPE", NumberUtils2.toInt(datas[position][3]));
		ViewParams.bundle.putString("HQ_STOCKCODE", datas[position][0]);
		ViewParams.bundle.putInt("HQ_MARKETID", NumberUtils2.toInt(datas[position][4]));
		ViewParams.bundle.putInt("warningFlag", 1);
		KActivityMgr.switchWindow((ISubTabView)getActivity(), GPYJActivity.class,null, false);
		// Opening also inserts the stock into the local watch list with warning "0". Unlike the
		// add button, no server request is made here.
		addUserStock(datas[position][0], datas[position][1], datas[position][4], datas[position][5]);
	}
	
	private void loadSearchHistory(){
		// A non-null result replaces the rows and shows the history panel. A null result hides the
		// panel, but the adapter keeps its previous rows.
		datas = KdsSearchHistorySQLMgr.queryAll(mActivity);
		if(datas!=null){
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
			kds_search_history.setVisibility(View.VISIBLE);
		}else{
			kds_search_history.setVisibility(View.GONE);
		}
	}
	
	private void clearSearchHistory(){
		KdsSearchHistorySQLMgr.deleteAll(mActivity);
		kds_search_history.setVisibility(View.GONE);
		
		// The database is emptied first, then an empty array is passed to the adapter so that the
		// list shows no rows.
		datas = new String[0][0];
		adapter.setDatas(datas);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Renders rows from its own datas reference. getItem returns null and getItemId returns 0, so
	 * callers work by position instead.
	 */
	class SearchResultAdapter extends BaseAdapter {
		private String[][] datas;
		/**
		 * When false, both the add button and the added flag are hidden on every row; the
		 * auto-open in the handler also requires it to be true.
		 */
		private boolean isVisible = true;
		private Context mContext;

		public SearchResultAdapter(Context context,String[][] datas) {
			this.datas = datas;
			this.mContext = context;
		}

		public void setDatas(String[][] datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setAddVisible(boolean isVisible) {
			this.isVisible = isVisible;
		}

		public boolean getVisible() {
			return isVisible;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled views reuse their holder, and each holder owns one StockAddClickListener
			// that is pointed at the current row on every bind.
			if(convertView==null){
				viewHolder = new ViewHolder();
				LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.kds_search_list_item_layout,parent,false);
				viewHolder.txt_stockMark = (TextView)layout.findViewById(R.id.txt_stockMark);
				viewHolder.txt_stockName = (TextView)layout.findViewById(R.id.txt_stockName);
				viewHolder.txt_stockCode = (TextView)layout.findViewById(R.id.txt_stockCode);
				viewHolder.txt_add_flag = (TextView)layout.findViewById(R.id.txt_add_flag);
				viewHolder.simg_add = (SVGView)layout.findViewById(R.id.simg_add);
				viewHolder.onClickListener = new StockAddClickListener();
				layout.setTag(viewHolder);
				convertView = layout;
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The mark badge appears only when the resource flag is set. "HK" and "R" get coloured
			// rounded badges, and any other or empty mark hides it.
			if(Res.getBoolean(R.bool.keyboardelf_is_show_stock_mark)){
				viewHolder.txt_stockMark.setVisibility(View.VISIBLE);
				String stockMark = datas[position][5];
				ShapeDrawable mShapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{2,2,2,2,2,2,2,2},null,null));
				if (!StringUtils.isEmpty(stockMark)) {
					if(stockMark.equals("HK")){
						viewHolder.txt_stockMark.setVisibility(View.VISIBLE);
						viewHolder.txt_stockMark.setText("HK");
						mShapeDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
						viewHolder.txt_stockMark.setBackgroundDrawable(mShapeDrawable);
					}else if(stockMark.equals("R")){
						viewHolder.txt_stockMark.setVisibility(View.VISIBLE);
						viewHolder.txt_stockMark.setText("R");
						mShapeDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
						viewHolder.txt_stockMark.setBackgroundDrawable(mShapeDrawable);
					}else{
						viewHolder.txt_stockMark.setVisibility(View.GONE);
					}
				}else{
					viewHolder.txt_stockMark.setVisibility(View.GONE);
				}
			}else{
				viewHolder.txt_stockMark.setVisibility(View.GONE);
			}
			// The code is shown in parentheses, for example "(600000)".
			viewHolder.txt_stockCode.setText("("+datas[position][0]+")");
			viewHolder.txt_stockName.setText(datas[position][1]);
			viewHolder.txt_stockCode.setTextColor(SkinManager.getColor("normalTextColor"));
			viewHolder.txt_stockName.setTextColor(SkinManager.getColor("normalTextColor"));
			viewHolder.txt_add_flag.setTextColor(SkinManager.getColor("normalTextColor"));
			viewHolder.simg_add.setSVGRenderer(d.getSVGParserRenderer(mContext, R.raw.kds_search_add), null);
			
			viewHolder.simg_add.setVisibility(View.VISIBLE);
			// Three states: an empty name hides both the flag and the button; a stock already in
			// the watch list, matched by code and market, shows the added flag; otherwise the add
			// button is shown.
			if(StringUtils.isEmpty(datas[position][1])){//搜索结果为空，不需要显示添加按钮和已添加提示
				viewHolder.txt_add_flag.setVisibility(View.GONE);
				viewHolder.simg_add.setVisibility(View.GONE);
			}else if(UserStockSQLMgr.isExistStock(mContext, datas[position][0], datas[position][4])){
				viewHolder.txt_add_flag.setVisibility(View.VISIBLE);
				viewHolder.simg_add.setVisibility(View.GONE);
			}else{
				viewHolder.txt_add_flag.setVisibility(View.GONE);
				viewHolder.simg_add.setVisibility(View.VISIBLE);
			}
			
			// The listener is overwritten on each bind because the view may now show a different
			// row.
			viewHolder.onClickListener.setStockCode(datas[position][0], datas[position][1], datas[position][4], datas[position][5]);
			viewHolder.simg_add.setOnClickListener(viewHolder.onClickListener);
			// A false isVisible overrides the choices made above.
			if(!isVisible){
				viewHolder.txt_add_flag.setVisibility(View.GONE);
				viewHolder.simg_add.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class StockAddClickListener implements OnClickListener{
			private String stockCode;
			private String stockName;
			private String marketId;
			private String stockMark;
			
			public void setStockCode(String stockCode,String stockName,String marketId,String stockMark){
				this.stockCode = stockCode;
				this.stockName = stockName;
				this.marketId =marketId;
				this.stockMark = stockMark;
			}
			
			@Override
			public void onClick(View v) {
				
				// The local insert happens first, so the refresh switches this row to the added
				// flag before any server call.
				addUserStock(stockCode, stockName, marketId,stockMark);
				
				notifyDataSetChanged();
				
				// The key has the form "market:code"; market "1" with code "600000" gives
				// "1:600000", which AddUserStockReceiveListener splits back on ":".
				String stockCode_marketId2 = marketId + ":"+ stockCode;
				
				AppLogger.i("UserStockTBServer", "自选股[新增]：" + "stockCode_marketId："+stockCode_marketId2);
				
				// Guests keep only the local copy; other users also sync the stock to the server
				// under the group "自选".
				if (!KdsUserAccount.isGuest() && (!stockCode_marketId2.isEmpty())) {
					  UserStockReq.reqZXGTBAdd(stockCode_marketId2, "自选", new AddUserStockReceiveListener(mActivity), "zxgtbAdd_" + stockCode_marketId2, false);
				}
			}
		}
		
		private class ViewHolder{
			TextView txt_stockMark;
			TextView txt_stockName;
			TextView txt_stockCode;
			TextView txt_add_flag;
			SVGView simg_add;
			StockAddClickListener onClickListener;
		}

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list hides the keyboard. Returning false lets scrolling and item clicks
		// proceed.
		mActionBar.hideKeyboard();
		return false;
	}
	
	protected void addUserStock(String stockCode, String stockName, String marketId ,String stockMark){
		
		// Added stocks get an empty type and group and a warning of "0".
		String stockType = "";
		String group = "";
		String warning = "0";
		
		UserStockSQLMgr.insertData(mActivity, stockName, stockCode, marketId, stockType, group, warning, stockMark);
	}
	public void rollBack(String stockCode, String marketId) {
	
		// Removes the local row by code and market, then refreshes so the row shows the add button
		// again.
		UserStockSQLMgr.deleteByStockCode(mActivity, stockCode, marketId);
		adapter.notifyDataSetChanged();
	}
	
	public boolean isTbzxg() {
		return isTbzxg;
	}

	public void setTbzxg(boolean isTbzxg) {
		this.isTbzxg = isTbzxg;
	}
	
	public boolean isSerachGg() {
		return isSerachGg;
	}

	public void setSerachGg(boolean isSerachGg) {
		this.isSerachGg = isSerachGg;
	}


    private void requestNewStocks(String keyWord) {
        // The request is keyed "new_stock", and its response goes to NewStockReceiveListener.
        HQReq.reqNewStockData(keyWord, "new_stock", new NewStockReceiveListener(mActivity));
    }
	
	private class NewStockReceiveListener extends UINetReceiveListener {
        public NewStockReceiveListener(Activity act) {
            super(act);
        }
        
        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            super.onSuccess(msg, protocol);
            HQNewStockProtocol req  = (HQNewStockProtocol) protocol;
            // the response carries the fields of a single stock, so it fills at most one row
            int rowCount = Math.min(req.req_wCount, 1);
            // the request is only sent when the local search found nothing, so make room for the result rows
            if (rowCount > 0 && (datas == null || datas.length < rowCount)) {
                datas = new String[rowCount][6];
                adapter.setDatas(datas);
            }
            // Copies the response fields into the row columns. For example, req_wCount 3 gives one
            // row, while 0 leaves datas and the list unchanged.
            for (int i = 0; i < rowCount; i++) {
                datas[i][0] = req.stock_code;
                datas[i][1] = req.stock_name;
                datas[i][2] = req.stock_pinyin;
                datas[i][3] = req.stock_type;
                datas[i][4] = req.stock_market;
                datas[i][5] = req.stock_mark;
                adapter.notifyDataSetChanged();
            }
            
        }

        @Override
        protected void onShowStatus(int status, NetMsg msg) {
            super.onShowStatus(status, msg);
        }
    };
	
	private class AddUserStockReceiveListener extends UINetReceiveListener {
		
		public AddUserStockReceiveListener(Activity act) {
			super(act);
		}
		
		@Override
	    protected void onSuccess(NetMsg msg, AProtocol protocol) {
			HQZXGTBAddProtocol rsp = (HQZXGTBAddProtocol) protocol;
			// A non-zero serverErrCode counts as a failure. The "market:code" request key is split
			// back into its parts, serverMsg is shown when present, otherwise a generic message
			// with the code, and then the local insert is rolled back.
			if (rsp.serverErrCode != 0) {
				String stockCode = rsp.req_favors.split(":")[1];
				String marketId = rsp.req_favors.split(":")[0];
				if(StringUtils.isEmpty(rsp.serverMsg)){
					DialogUtils.showMessage(WarningSearchFragment.this.mActivity, "添加自选股" + stockCode + "失败，错误码：" + (rsp.serverErrCode) + "");
				}else{
					DialogUtils.showMessage(WarningSearchFragment.this.mActivity, rsp.serverMsg+ "，错误码：" + (rsp.serverErrCode) + "");
				}
				rollBack(stockCode, marketId);
			}

			AppLogger.i("UserStockTBServer", "自选股[新增]：" + "成功");
   	  }
   
	   @Override
	   protected void onShowStatus(int status, NetMsg msg) {
		   super.onShowStatus(status, msg);
		   // A non-zero status is handled as a failure too, using the request's key to show a
		   // message and roll back the local row.
		   if (status != 0) {
			   String stockCode = ((HQZXGTBAddProtocol)msg.getProtocol()).req_favors.split(":")[1];
			   String marketId = ((HQZXGTBAddProtocol)msg.getProtocol()).req_favors.split(":")[0];
			   if(WarningSearchFragment.this.mActivity!=null){
				  DialogUtils.showMessage(WarningSearchFragment.this.mActivity, "添加自选股" + stockCode + "失败，错误码：" + (((HQZXGTBAddProtocol)msg.getProtocol()).serverErrCode) + "");
			   }
				rollBack(stockCode, marketId);
			}
	   }
	}
	
}
