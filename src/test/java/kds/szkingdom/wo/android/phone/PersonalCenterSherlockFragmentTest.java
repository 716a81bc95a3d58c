package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.standin.StandInRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我 tab：个人中心显示业务办理格子和其他入口(足迹、收藏、设置、客服、分享...). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCenterSherlockFragmentTest {

	@Rule
	public final StandInRule standIn = new StandInRule(202, 204);

	@Test
	public void showsBusinessAndOtherItems() throws Exception {
		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		PersonalCenterSherlockFragment me = new PersonalCenterSherlockFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("登录", ((TextView) me.getView().findViewById(R.id.txt_username)).getText().toString());

		GridView business = (GridView) me.getView().findViewById(R.id.gV_business);
		assertEquals(6, business.getAdapter().getCount());
		assertEquals(host.getString(R.string.personal_business_open_account),
				((kds.szkingdom.wo.android.util.BusinessItem) business.getAdapter().getItem(0)).getTitle());

		ListView other = (ListView) me.getView().findViewById(R.id.listView_other);
		assertEquals(6, other.getAdapter().getCount());
		String[] titles = new String[6];
		for (int i = 0; i < 6; i++) {
			titles[i] = (String) ((Map<?, ?>) other.getAdapter().getItem(i)).get("title");
		}
		assertEquals(host.getString(R.string.personal_other_footer), titles[1]);
		assertEquals(host.getString(R.string.personal_other_setting), titles[3]);
		assertEquals(host.getString(R.string.personal_other_share), titles[5]);
	}
}
