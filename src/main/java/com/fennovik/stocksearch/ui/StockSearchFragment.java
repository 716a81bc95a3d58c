/*
 * Fragment for the stock search screen: it inflates the layout, binds a custom keyboard to the
 * search EditText and sends each text change through SearchTextWatcher into StockSearch or
 * StockHistory. Results come back through OnSearchListener callbacks, handled by the fragment
 * itself by default, and land in a RecyclerView adapter. Several public methods return fixed
 * defaults, such as the item style, the maximum input length and the delete-button flags, which
 * subclasses can override.
 */
package com.fennovik.stocksearch.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.StockHistory;
import com.fennovik.stocksearch.StockSearch;
import com.fennovik.stocksearch.adapter.OnItemClickListener;
import com.fennovik.stocksearch.adapter.StockSearchAdapter;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;

import java.util.Map;

@Keep
public class StockSearchFragment extends Fragment implements OnSearchListener, OnItemClickListener{


    protected EditText editText;
    protected RecyclerView recyclerView;
    protected StockSearchAdapter recyclerViewAdapter;
    protected RelativeLayout rl_parent;
    protected   FrameLayout  fl_keyboard_parent;
    protected Kds_KeyBoardView kdsKeyBoardView;
    protected KDS_KeyboardManager keyboardManager;
    protected StockSearch mStockSearch;
    protected StockHistory mStockHistory;
    protected OnSearchListener onSearchListener;


    /**
     * Read by SearchTextWatcher on every edit, so changing it switches the search method used for
     * later edits.
     */
    boolean isSerachGg=false;//是否查询港股

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.kds_keyboard_v2_stocksearch_default_ui, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // The keyboard must be created before binding, because bundingKdsKeyboardAndLoad runs on
        // the manager that initKeyBoard creates.
        initKeyBoard();
        keyboardManager.bundingKdsKeyboardAndLoad(editText,-1,null);

        // The watcher is added before mStockSearch, mStockHistory and onSearchListener are set; an
        // edit in between finds no listener and queries nothing.
        addTextChangedListener(editText);

        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_search_result);
        recyclerViewAdapter = new StockSearchAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerViewAdapter.setOnItemClickListener(this);
        recyclerViewAdapter.setItemStyle(onPushItemstyle());

        mStockSearch = new StockSearch(getActivity());

        mStockHistory = new StockHistory(getActivity());

        // Results are routed to this fragment by default; onResume and SearchTextWatcher both read
        // this field.
        setOnSearchListener(this);
    }

    private void initView(View view) {
        rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        fl_keyboard_parent = (FrameLayout) view.findViewById(R.id.fl_keyboard_parent);

        editText = (EditText) view.findViewById(R.id.edt_search);
        // Input is capped at onEditMaxLength characters, which is 8 by default.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(onEditMaxLength())});
        TextView tv_finish = (TextView) view.findViewById(R.id.tv_search_cancel);

        tv_finish.setOnClickListener(new CancelClickListener(this));
    }


    public boolean isSerachGg() {
        return isSerachGg;
    }

    public void setSerachGg(boolean serachGg) {
        isSerachGg = serachGg;
    }

    public void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Creates the keyboard view, hidden inside fl_keyboard_parent, and the manager that controls
     * it, each only once; initView must run first so the parent views exist.
     */
    protected void initKeyBoard() {
        if (kdsKeyBoardView == null) {
            kdsKeyBoardView = new Kds_KeyBoardView(getActivity());

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            kdsKeyBoardView.setLayoutParams(param);
            kdsKeyBoardView.setVisibility(View.GONE);

            fl_keyboard_parent.addView(kdsKeyBoardView);
        }

        if (keyboardManager == null)
            keyboardManager = new KDS_KeyboardManager(getActivity(), rl_parent, kdsKeyBoardView);
    }

    @Override
    public void onResume() {
        // Each resume reloads history through the current listener, so returning to the screen
        // shows history results.
        mStockHistory.searchHistory(onSearchListener);
        super.onResume();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the system keyboard through the manager, which exists only once onViewCreated has
        // run.
        keyboardManager.hideSystemKeyboard();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setIsHistory(boolean isHistory) {
        recyclerViewAdapter.setHistory(isHistory);
    }

    public void notifyDataSetChanged( StockBean[] list) {
        recyclerViewAdapter.setStockBeans(list);
        recyclerViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSearchSuccess(String sOld, StockBean[] list) {
        // A query string equal to "history" puts the adapter into history mode; any other string
        // turns history mode off.
        if ("history".equals(sOld)) {
            setIsHistory(true);
        } else {
            setIsHistory(false);
        }
        notifyDataSetChanged(list);

        if (sOld.equalsIgnoreCase("kds888")
                || ((null != list) && (list.length==1))
                ||((null!=list)&&(list.length!=0))
                ||((sOld.length() != 5)&&(sOld.length() != 6)&&(sOld.length() != 8))||(sOld.contains("kds88"))) {
            //TODO 显示查询到的值
        }
    }

    @Override
    public StockBean[] onSearchFuzzyResult(String s, StockBean[] list) {
        return list;
    }

    @Override
    public void onItemClickLoadMore() {

    }

    @Override
    public void onItemClickClearHistory() {
        // Clears stored history, then empties the list by giving the adapter null.
        mStockHistory.clearHistory();
        notifyDataSetChanged(null);

    }

    @Override
    public boolean onShowDellBtn(StockBean stockBean) {
        return false;
    }

    @Override
    public boolean isHideAddDelBtn(StockBean stockBean) {
        return false;
    }

    /**
     * The default passes null as the adapter's item style; onViewCreated reads it once.
     */
    public Map onPushItemstyle() {
        return null;
    }

    @Override
    public  void onClickAddDelBtn(View view,int position, StockBean[] list){

    }

    public int onEditMaxLength(){
        // Maximum length of the search input, applied once by initView through a LengthFilter.
        return  8;
    }

    @Override
    public void onItemClick(View view, int position, StockBean[] list) {
    }
}
