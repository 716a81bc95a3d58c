/*
 * Sends a feedback add for device dev-42 through FeedbackReq against the StandInRule server for
 * type 204. It then selects feedback for another device and for dev-42. The other device must get
 * an empty array. dev-42 must get exactly one record, whose content matches what was sent and
 * whose reply equals the add answer's reply.
 */
package com.fennovik.android.phone.netreq;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.standin.StandInRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 意见反馈：新增一条后查询本设备的反馈记录，能查到它(与平台服务器的stand-in联调). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackReqTest {

	@Rule
	public final StandInRule standIn = new StandInRule(204);

	@Test
	public void addedFeedbackIsSelectedBack() throws Exception {
		AnswerListener add = new AnswerListener();
		FeedbackReq.reqFeedbackAdd("dev-42", "行情刷新太慢", "Pixel", "android", "15", "android", "1.0.0", add, "feedbackadd", true);
		WoFeedbackAddProtocol a = (WoFeedbackAddProtocol) add.await();
		// serverErrCode 0 is the success that the select calls below depend on.
		assertEquals(0, a.serverErrCode);

		AnswerListener other = new AnswerListener();
		FeedbackReq.reqFeedbackSelect("dev-other", other, "feedbackselect", true);
		assertEquals(0, ((WoFeedbackSelectProtocol) other.await()).resp_jsonArray.length());

		AnswerListener select = new AnswerListener();
		FeedbackReq.reqFeedbackSelect("dev-42", select, "feedbackselect", true);
		WoFeedbackSelectProtocol s = (WoFeedbackSelectProtocol) select.await();
		assertEquals(1, s.resp_jsonArray.length());
		JSONObject r = s.resp_jsonArray.getJSONObject(0);
		assertEquals("行情刷新太慢", r.getString("FEEDBACK_CONTENT"));
		// The reply stored with the record must be the one the add answer returned.
		assertEquals(a.resp_replyContent, r.getString("REPLY_CONTENT"));
	}
}
