/*
 * Lets the user pick which watch-list group a stock belongs to and add new groups. The
 * two-argument constructor receives the stock code and the name of the group it is currently in.
 * onViewCreated loads all groups for the selection list, passing that current group name, and
 * wires the add-group button. That button proposes a default name and opens a dialog whose confirm
 * button calls addNewGroup. The menu's confirm item moves the stock to the selected group only
 * when it is not already there, and then closes the activity.
 */
package kds.fennovik.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.commons.lang.ConvertUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.UserStockSelectGroupAdapter;
import kds.fennovik.android.phone.database.UserStockDao;
import kds.fennovik.android.phone.database.ZixunGroupUtils;
import kds.szkingdom.android.phone.util.GroupManager;

@SuppressLint("ValidFragment")
public class SelectGroupFragment extends BaseHangQingFragment {

    private ListView mUserStockGroupList;
    private UserStockSelectGroupAdapter mUserStockGroupAdapter;
    private List<UserStockSelectGroupAdapter.GroupItem> mGroupSelectList;
    private KdsDialog mKdsDialog;
    private String mStockCode;
    private String matchGroupName; // 股票当前所在的分组名称

    public SelectGroupFragment() {
    }

    /**
     * Both values are kept only in fields, not in fragment arguments. If the system recreates the
     * fragment through the empty constructor, both are null.
     */
    @SuppressLint("ValidFragment")
    public SelectGroupFragment(String stockCode, String matchGroupName) {
        this.matchGroupName = matchGroupName;
        mStockCode = stockCode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.kds_user_stock_group_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserStockGroupList = (ListView) view.findViewById(R.id.user_stock_group_list);
        TextView edit_group = (TextView) view.findViewById(R.id.edit_group);
        edit_group.setText("新增分组");
        edit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收集已有"新分组N"的编号，用于生成下一个默认名称
                List<String> newFlags = new ArrayList<String>();
                // Any name containing "新分组" has that prefix's length cut from its start, and the
                // remainder is kept only if ConvertUtils.stringToInt does not throw. For example,
                // "新分组3" yields "3".
                for (int i = 0; i < mGroupSelectList.size(); i++) {
                    if (mGroupSelectList.get(i).groupName.contains("新分组")) {
                        String s = mGroupSelectList.get(i).groupName.substring("新分组".length());
                        try {
                            ConvertUtils.stringToInt(s);
                            newFlags.add(s);
                        } catch (Exception e) {

                        }
                    }
                }
                String newName;
                // With no numbered names the default is "新分组1"; otherwise it is one past the
                // largest number, so "新分组1" and "新分组4" give "新分组5".
                if (newFlags.size() == 0) {
                    newName = "新分组" + 1;
                } else {
                    int maxFlag = ConvertUtils.stringToInt(newFlags.get(0));
                    for (String flag : newFlags) {
                        maxFlag = Math.max(maxFlag, ConvertUtils.stringToInt(flag));
                    }
                    newName = "新分组" + (maxFlag + 1);
                }
                // addNewGroup reads the name back from this same dialog, so mKdsDialog must still
                // reference it when the button is pressed.
                mKdsDialog = new KdsDialog(mActivity, "添加分组", R.layout.edit_text_view,
                        null, new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View view) {
                        addNewGroup();
                    }
                });
                mKdsDialog.show();
                // The default name is filled in after show(), once the dialog's center view can be
                // looked up.
                EditText editText = (EditText) mKdsDialog.findViewByIdForCenter(R.id.editText);
                editText.setText(newName);
            }
        });

        mUserStockGroupAdapter = new UserStockSelectGroupAdapter(mActivity);
        // mGroupSelectList is assigned after the click listener is attached; the listener reads it
        // only when tapped, by which time it is set.
        mGroupSelectList = ZixunGroupUtils.getAllGroupDataForSelectUi(mActivity, matchGroupName);
        mUserStockGroupAdapter.setData(mGroupSelectList);
        mUserStockGroupList.setAdapter(mUserStockGroupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mActionBar is not assigned in this class; it comes from BaseHangQingFragment.
        mActionBar.setTitle("选择分组");
    }

    private void addNewGroup() {
        EditText et = (EditText) mKdsDialog.findViewByIdForCenter(R.id.editText);
        String newName = et.getText().toString();
        // An invalid name does nothing further here. A name equal to an existing group shows a
        // toast and returns before anything is stored.
        if (Boolean.valueOf(GroupManager.checkNameValidity(mActivity, newName))) {
            Iterator<UserStockSelectGroupAdapter.GroupItem> groupIter = mGroupSelectList.iterator();
            while (groupIter.hasNext()) {
                if (groupIter.next().groupName.equals(newName)) {
                    Toast.makeText(mActivity, "该群组名已经存在！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The group is stored first, then appended to the list unselected, and the adapter is
            // refreshed.
            ZixunGroupUtils.insertNewGroupName(mActivity, newName);
            UserStockSelectGroupAdapter.GroupItem group = new UserStockSelectGroupAdapter.GroupItem();
            group.groupName = newName;
            group.selectFlag = false;
            mGroupSelectList.add(group);
            mUserStockGroupAdapter.setData(mGroupSelectList);
            mUserStockGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        getSherlockActivity().getSupportMenuInflater().inflate(R.menu.user_stock_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            mActivity.finish();
        } else if (itemId == R.id.btn_cancel) {
            String selectGroupName = mUserStockGroupAdapter.getSelectedGroupName();
            if (selectGroupName != null) {
                boolean isExisted = UserStockDao.isStockExistOnGroup(mActivity, mStockCode,
                        selectGroupName);
                int stockPosition = UserStockDao.getGroupStockPositon(mActivity,
                        selectGroupName);
                if (isExisted == false) {
                    UserStockDao.updataMemberGroupName(mActivity, mStockCode, selectGroupName);
                    UserStockDao.updateGroupPosition(mActivity, mStockCode, stockPosition);
                }
            }
            mActivity.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
