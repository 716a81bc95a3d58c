/*
 * Holds one feedback exchange, unchanged after construction: the user's feedback text and time
 * plus the reply text, operator and time. IACTChatAdapter draws the feedback on the right and the
 * reply on the left, each only when its content is non-empty.
 */
package kds.szkingdom.wo.android.adapter;

public class ChatMessage {

	private String feedback_content;
	private String feedback_time;
	private String reply_content;
	private String reply_operator;
	private String reply_time;

	public ChatMessage(String feedback_content, String feedback_time, String reply_content, String reply_operator, String reply_time) {
		this.feedback_content = feedback_content;
		this.feedback_time = feedback_time;
		this.reply_content = reply_content;
		this.reply_operator = reply_operator;
		this.reply_time = reply_time;
	}
	public String getFeedbackContent() {
		
		return feedback_content;
	}
	public String getFeedbackTime() {
		
		return feedback_time;
	}
	public String getReplyContent() {
		
		return reply_content;
	}
	public String getReplyOperator() {
		
		return reply_operator;
	}
	public String getReplyTime() {
		
		return reply_time;
	}
	
}
