/*
 * List adapter for a feedback chat in which each ChatMessage fills one row. A row can show a
 * right-hand bubble for the user's feedback and a left-hand bubble for the reply. Each side
 * becomes visible only when its content is non-empty, so a row may show one side, both or neither.
 * Child views are looked up once into a ChatViewHolder kept in the row's tag and reused on
 * recycling.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import java.util.List;

public class IACTChatAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMessage> msgList;

	public IACTChatAdapter(Context c, List<ChatMessage> list) {
		this.context = c;
		this.msgList = list;
	}

	public int getCount() {
		return msgList.size();
	}

	public Object getItem(int msg) {
		return msgList.get(msg);
	}

	public long getItemId(int msg) {
		return msg;
	}

	public View getView(int p, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.iact_chat_msg_item, null);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.iact_chat_msg_item);
			holder.rl_left = (RelativeLayout) convertView
					.findViewById(R.id.rl_iact_chat_msg_left);
			holder.rl_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_iact_chat_msg_right);
			holder.tv_left = (TextView) convertView.findViewById(R.id.tv_user_left);
			holder.tv_right = (TextView) convertView.findViewById(R.id.tv_user_right);
			holder.iv_left  = (Button) convertView
					.findViewById(R.id.iv_iact_user_left);
			holder.iv_right = (SVGView) convertView
					.findViewById(R.id.iv_iact_user_right);
			holder.tv_time_left = (TextView) convertView
					.findViewById(R.id.tv_iact_chat_msg_time_left);
			holder.tv_time_right = (TextView) convertView
					.findViewById(R.id.tv_iact_chat_msg_time_right);
			holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
			// Both sides are hidden on reuse so that a bubble shown for an earlier message does
			// not carry over; a freshly inflated row starts from the layout's own visibility.
			holder.rl_right.setVisibility(View.GONE);
			holder.rl_left.setVisibility(View.GONE);
		}

		ChatMessage message = msgList.get(p);
		// Feedback goes on the right with a sender SVG icon and a blue background; the icon
		// renderer is fetched again on every bind.
		if (!StringUtils.isEmpty(message.getFeedbackContent())) {
			holder.rl_right.setVisibility(View.VISIBLE);
			holder.iv_right.setSVGRenderer(d.getSVGParserRenderer(context,
					R.raw.kds_wo_svg_sender), null);
			holder.tv_right.setText(message.getFeedbackContent());
			holder.tv_time_right.setText(message.getFeedbackTime());
			holder.ll_right.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_wo_png_backgroud_blue));
		} 

		
		// The reply goes on the left, with a fixed image set as the Button background and a white
		// bubble background.
		if (!StringUtils.isEmpty(message.getReplyContent())) {
			holder.rl_left.setVisibility(View.VISIBLE);
			holder.iv_left.setBackgroundResource(R.drawable.kds_gphone_original);
			holder.tv_left.setText(message.getReplyContent());
			holder.tv_time_left.setText(message.getReplyTime());
			holder.ll_left.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_wo_png_background_white));
		}

		return convertView;
	}

	/**
	 * Cached child views of one row: the left views hold the reply and the right views hold the
	 * feedback.
	 */
	private class ChatViewHolder {
		RelativeLayout rl_item;
		RelativeLayout rl_left;
		RelativeLayout rl_right;
		Button iv_left;
		LinearLayout ll_left;
		LinearLayout ll_right;
		TextView tv_left;
		SVGView iv_right;
		TextView tv_right;
		TextView tv_time_left;
		TextView tv_time_right;
	}

}
