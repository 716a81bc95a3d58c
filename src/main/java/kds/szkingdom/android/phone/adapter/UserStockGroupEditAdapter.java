/*
 * Lists stock group names, each row with a two-step delete. The first tap on the delete button
 * reveals a confirm button and hides the row icon. Tapping confirm removes the group through
 * ZixunGroupUtils, moves its members to a fixed group through UserStockDao, and removes the name
 * from the list. Every bind resets a row to its unconfirmed state, so a rebind after a deletion
 * collapses any pending confirmation.
 */
package kds.szkingdom.android.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.fennovik.android.phone.database.UserStockDao;
import kds.fennovik.android.phone.database.ZixunGroupUtils;

public class UserStockGroupEditAdapter extends BaseAdapter {

    private List<String> groupNameList;
    private Context mContext;
    public LayoutInflater inflater;

    public UserStockGroupEditAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter is usable before setData is called.
        return groupNameList == null ? 0 : groupNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<String> groupNameList) {
        // The caller's list is kept by reference, so deletions through the adapter also remove
        // entries from it.
        this.groupNameList = groupNameList;
    }

    public List<String> getData() {
        return groupNameList;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupItemHolder holder;

        if (convertView == null) {
            holder = new GroupItemHolder();
            convertView = inflater.inflate(
                    R.layout.kds_userstock_group_edit_adp, null);
            holder.groupNameView = (TextView) convertView
                    .findViewById(R.id.group_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.btnDel = (ImageButton) convertView.findViewById(R.id.btn_del);
            holder.btnDelSure = (Button) convertView.findViewById(R.id.btn_del_sure);

            convertView.setTag(holder);
        } else {
            holder = (GroupItemHolder) convertView.getTag();
        }
        holder.groupNameView.setText(groupNameList.get(position));
        // New listeners are attached on every bind, because a reused row view may now stand for a
        // different position.
        holder.btnDel.setOnClickListener(new ShowDeleteSureClickListener(holder));
        holder.btnDelSure.setOnClickListener(new DeleteGroupClickListener(holder, position));
        // Resets the confirm state, so a recycled row never shows a confirmation started on
        // another group.
        holder.btnDelSure.setVisibility(View.GONE);
        holder.icon.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class GroupItemHolder {
        TextView groupNameView;
        ImageView icon;
        ImageButton btnDel;
        Button btnDelSure;
    }

    class DeleteGroupClickListener implements View.OnClickListener {
        GroupItemHolder mViewHolder;
        int position;

        public DeleteGroupClickListener(GroupItemHolder mViewHolder, int position) {
            this.mViewHolder = mViewHolder;
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // Deletes the stored group first and moves its members next, and only then removes the
            // name locally and rebinds, so every row gets a fresh position.
            String groupName = groupNameList.get(position);
            ZixunGroupUtils.deleteForGroupName(mContext, groupName);
            // Members of the deleted group are moved to a fixed group name instead of being left
            // under a name that no longer exists.
            UserStockDao.updataMemberGroupNameAndPosition(mContext, groupName, "\u5168\u90e8", -1);
            groupNameList.remove(position);
            notifyDataSetChanged();
        }
    }
    class ShowDeleteSureClickListener implements View.OnClickListener {
        GroupItemHolder mViewHolder;

        public ShowDeleteSureClickListener(GroupItemHolder mViewHolder) {
            this.mViewHolder = mViewHolder;

        }

        @Override
        public void onClick(View v) {
            // Only the tapped row switches to the confirm state; the icon is hidden to make room
            // for the confirm button.
            mViewHolder.btnDelSure.setVisibility(View.VISIBLE);
            mViewHolder.icon.setVisibility(View.GONE);
        }
    }
}
