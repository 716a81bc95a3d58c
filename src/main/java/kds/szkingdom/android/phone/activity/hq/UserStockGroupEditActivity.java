/*
 * Lists the watchlist group names, lets the user reorder them by dragging and add new ones.
 * groupNameList is the in-memory state shared by the adapter, the drop handler and the add dialog.
 * A drop reorders that list for display, then applies the same move by name to a freshly read
 * database list and writes it back. Adding proposes a numbered default name; on confirmation the
 * name is checked for validity and uniqueness, inserted into the database and appended to the
 * list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.commons.log.AppLogger;
import com.fennovik.android.phone.widget.KdsDialog;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockGroupEditAdapter;
import kds.fennovik.android.phone.database.ZixunGroupUtils;
import kds.szkingdom.android.phone.util.GroupManager;
import kds.szkingdom.android.phone.util.SortUtil;
import kds.szkingdom.android.phone.widget.KdsTouchInterceptor;

public class UserStockGroupEditActivity extends BaseSherlockActivity implements View.OnClickListener{

	private ActionBar mActionBar;
	/**
	 * Receives groupNameList through setData after every reorder and every addition.
	 */
	private UserStockGroupEditAdapter usea = null; 
	/**
	 * Display order of the group names, used for the duplicate check when adding. It is replaced
	 * on each drop and appended to on each add.
	 */
	private List<String> groupNameList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_userstock_group_edit);
		TextView addGroup = (TextView) this.findViewById(R.id.add_group);
		addGroup.setOnClickListener(this);
		mActionBar = this.getSupportActionBar();
		mActionBar.setTitle("编辑分组");
		mActionBar.hideIcon(); 		
		initGroupList();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initGroupList() {
		groupNameList = ZixunGroupUtils.getAllGroupDataForEdit(this);
		usea = new UserStockGroupEditAdapter(this);	
		usea.setData(groupNameList);
		final KdsTouchInterceptor emlv = (KdsTouchInterceptor) findViewById(R.id.ti_userstock);
		emlv.setAdapter(usea);
		emlv.setDragListener(new KdsTouchInterceptor.OnDragListener() {			
			@Override
			public void drag(int from, int to) {
				AppLogger.d("tag", "TouchInterceptor from = "+ from + ",to = "+ to);
			}
		});
		emlv.setDropListener(new KdsTouchInterceptor.OnDropListener() {		
			// Equal positions do nothing. Otherwise the two moved names are looked up in a fresh
			// database read and their indices there replace from and to; on repeated names the
			// last match wins, and an unmatched name keeps its screen index. Example: with A, B, C
			// on screen, dragging 0 to 2 looks up A and C and reorders the stored list from 0 to
			// 2.
			@Override
			public void drop(int from, int to) {
				int fromPosition = from;
				int toPosition = to;
				if(fromPosition != toPosition){
					String groupNameFrom = groupNameList.get(from);
					String groupNameTo = groupNameList.get(to);
					groupNameList = SortUtil.dragSortGroupNameList(groupNameList, from, to);
					//初始化数据
					usea.setData(groupNameList);	

					//更新数据库
					List<String> groupNameListTemp = ZixunGroupUtils.getAllGroupDataForEdit(UserStockGroupEditActivity.this);	
					for(int i=0;i<groupNameListTemp.size();i++){
						if(groupNameFrom.equals(groupNameListTemp.get(i))){
							from = i;
						}
						if(groupNameTo.equals(groupNameListTemp.get(i))){
							to = i;
						}
					}				
					groupNameListTemp =SortUtil.dragSortGroupNameList(groupNameListTemp, from, to);
					ZixunGroupUtils.dragUpdateGroupDb(UserStockGroupEditActivity.this, groupNameListTemp);
					usea.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.user_stock_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Home and cancel both close the screen, and the result still comes from the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:  
            finish();
        	break;
        case R.id.btn_cancel:
        	finish();
        	break;
        default:
        	break;
        }
      
        
        return super.onOptionsItemSelected(item);
     }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_group:
			// The default name collects the numeric suffixes of names containing the "新分组" prefix,
			// skipping those that do not parse, and uses the maximum plus one, or 1 if none parse.
			// Example: 新分组1, 新分组3 and 新分组x give 新分组4.
			List<Integer> numList = new ArrayList<Integer>();
			for(int i=0;i<groupNameList.size();i++){
				if (groupNameList.get(i).contains("新分组")){
					String namePrefix = groupNameList.get(i).substring("新分组".length());
					try{
						int num = Integer.parseInt(namePrefix);
						numList.add(num);
					}catch(Exception e){}
				}
			}
			String groupName;
			if(numList.size()==0){
				groupName = "新分组"+1;				
			}else{
				groupName = "新分组"+(Collections.max(numList)+1);
			}
			
			final  KdsDialog mKdsDialog = new KdsDialog(this,
					"添加分组", R.layout.edit_text_view, null, null);
			mKdsDialog.show();
			final EditText editViewParent = (EditText) mKdsDialog
					.findViewByIdForCenter(R.id.editText);
			editViewParent.setText(groupName);

	        mKdsDialog.setOnClickRightButtonListener(new KdsDialog.OnClickButtonListener() {

				@Override
				public void onClickButton(View v) {
					String groupName = editViewParent.getText().toString();
					// The dialog stays open by default. Dismissal is re-enabled only after the
					// name passes the validity check and matches no existing name, so a rejected
					// name leaves the dialog up for editing.
					mKdsDialog.setOnClickDismissDialog(false);
					if(GroupManager.checkNameValidity(UserStockGroupEditActivity.this, groupName)){
						for (String groupName2 : groupNameList) {
							if(groupName2.equals(groupName)){
								Toast.makeText(UserStockGroupEditActivity.this, "该分组名已经存在！",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}

						mKdsDialog.setOnClickDismissDialog(true);
						// The name is stored in the database first, then appended to the in-memory
						// list, so it shows last until the next reorder.
						ZixunGroupUtils
								.insertNewGroupName(
										UserStockGroupEditActivity.this,
										groupName);
						groupNameList.add(groupName);
						usea.setData(groupNameList);
						usea.notifyDataSetChanged();
						
					}			      
				}

	        });
		}
	}
}
