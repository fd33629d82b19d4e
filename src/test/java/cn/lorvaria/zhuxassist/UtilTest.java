/*
 * Checks three helpers the pages share, none of which needs a server. NetAddress turns a JSON
 * answer into NewsRaiders lists, StringUtils reads manifest meta-data, and AppManager finishes an
 * activity.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.lorvaria.zhuxassist.data.NewsRaiders;
import cn.lorvaria.zhuxassist.util.AppManager;
import cn.lorvaria.zhuxassist.util.NetAddress;
import cn.lorvaria.zhuxassist.util.StringUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the pages rest on: answer parsing, manifest meta-data and finishing activities. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/** Answers parse to articles with a String aid; no data is an empty list; next defaults to false. */
	@Test
	public void parsesListAnswers() throws Exception {
		// aid is a JSON number here, so reading back the String 12 shows the parser converts it.
		JSONObject answer = new JSONObject("{\"next\":true,\"data\":[{\"aid\":12,\"title\":\"t\",\"litpic\":\"p\"}]}");
		List<NewsRaiders> list = NetAddress.getTujianData(answer);
		assertEquals(1, list.size());
		assertEquals("12", list.get(0).getAid());
		assertEquals("t", list.get(0).getTitle());
		assertEquals("p", list.get(0).getLitpic());
		// An answer with no data key gives an empty list, not null.
		assertTrue(NetAddress.getTujianData(new JSONObject("{\"next\":true}")).isEmpty());
		// getNewsRaidersData returns an Object array: the next flag at index 0 and the article
		// list at index 1.
		Object[] page = NetAddress.getNewsRaidersData(answer);
		assertEquals(Boolean.TRUE, page[0]);
		assertEquals("12", ((List<NewsRaiders>) page[1]).get(0).getAid());
		// With no next key the flag is false.
		assertEquals(Boolean.FALSE, NetAddress.getNewsRaidersData(new JSONObject("{\"data\":[]}"))[0]);
	}

	/** getMetaValue reads the manifest's meta-data and gives null for a missing name. */
	@Test
	public void readsManifestMetaData() {
		Context context = RuntimeEnvironment.getApplication();
		// official is the channel the manifest declares; MenuTest overrides it per test.
		assertEquals("official", StringUtils.getMetaValue(context, "UMENG_CHANNEL"));
		assertNull(StringUtils.getMetaValue(context, "NO_SUCH_NAME"));
	}

	/** finishActivity finishes an activity that is not finishing yet. */
	@Test
	public void finishActivityFinishes() {
		Activity activity = Robolectric.setupActivity(DataListPage.class);
		assertFalse(activity.isFinishing());
		// AppManager is reached through its static getAppManager(), and finishing the activity
		// must leave it marked as finishing.
		AppManager.getAppManager().finishActivity(activity);
		assertTrue(activity.isFinishing());
	}
}
