/*
 * RecyclerView adapter that shows collected information items, each a map read by the keys
 * infoType, infoTime, infoTitle and infoContent. The adapter itself is the click listener of every
 * inflated row. onBindViewHolder stores each row's position in its tag, and onClick passes that
 * tag to the OnItemClickListener registered with setOnItemClickListener.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

	private List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
	private Context mContext;
	
	public CollectInfoAdapter(Context mContext, List<Map<String, String>> msgList) {
		this.mContext = mContext;
		// The caller's list is stored, not copied. A null list makes getItemCount return zero, so
		// no rows are bound.
		this.msgList = msgList;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.personal_center_other_collect_item_layout, parent, false);
		CollectInfoHolder holder = new CollectInfoHolder(view);
		// One listener instance serves all rows; rows are told apart only by the position tag set
		// when binding.
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The tag is rewritten on every bind, so a recycled view reports its current position
		// rather than the one it had when created.
		if(msgList != null){
			((CollectInfoHolder)holder).itemView.setTag(position);
			((CollectInfoHolder)holder).collectInfoType.setText(msgList.get(position).get("infoType"));
			((CollectInfoHolder)holder).collectInfoTime.setText(msgList.get(position).get("infoTime"));
			((CollectInfoHolder)holder).collectInfoTitle.setText(msgList.get(position).get("infoTitle"));
			((CollectInfoHolder)holder).collectInfoContent.setText(msgList.get(position).get("infoContent"));
		}
	}
	
	class CollectInfoHolder extends RecyclerView.ViewHolder{
		private TextView collectInfoType;
		private TextView collectInfoTime;
		private TextView collectInfoTitle;
		private TextView collectInfoContent;
		public CollectInfoHolder(View view) {
			super(view);
			collectInfoType = (TextView) view.findViewById(R.id.txt_personal_collect_info_type);
			collectInfoTime = (TextView) view.findViewById(R.id.txt_personal_collect_info_time);
			collectInfoTitle = (TextView) view.findViewById(R.id.txt_personal_collect_info_title);
			collectInfoContent = (TextView) view.findViewById(R.id.txt_personal_collect_info_content);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Clicks are dropped when no listener has been set.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
		}
	}
	
	public static interface OnItemClickListener {
	    void onItemClick(View view, int position);
	}
    
    private OnItemClickListener mOnItemClickListener = null;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

	@Override
	public int getItemCount() {
		return msgList != null ? msgList.size() : 0;
	}
}
