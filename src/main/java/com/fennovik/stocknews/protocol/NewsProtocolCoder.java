/*
 * Encodes and decodes the four news protocols, choosing by instanceof on the protocol object.
 * encode turns request fields into form parameters. decode parses the answer JSON and dispatches
 * to the list, topic or detail decoder, wrapping any JSONException in ProtocolParserException. The
 * list decoder records each item in the "news2_0" cache table and attaches its read flag, and
 * readCache serves that table back for the cache-first path in NewsListBaseProtocol.send. The
 * detail decoder fills a bundled HTML template into a file and saves the detail JSON into the
 * protocol's cache table.
 */
package com.fennovik.stocknews.protocol;

import android.content.Context;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.fennovik.stocknews.protocol.info.NewsItemData;
import com.fennovik.stocknews.protocol.util.FileDirUtil;
import com.fennovik.stocknews.protocol.util.NewsTimeFormat;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯2.0协议(列表、自选股新闻、专题、详情)的编码/译码。
 * 请求为表单参数；应答 {errcode, errmsg, groups:[{name, items:[新闻]}]} / {guidance, banner, sections:[{name, items}]} / {news:{详情}}。
 * 列表新闻写入缓存库 "news2_0" 并带回已读标志；详情生成本地详情页。
 */
public class NewsProtocolCoder extends AProtocolCoder<AProtocol> {

	/** 列表缓存库 */
	private static final String LIST_CACHE = "news2_0";
	/** 详情页模板(资源) */
	private static final String DETAIL_TEMPLATE = "QuanShang/zixun2_0/details/news_detail.html";

	private final Context context;
	private final Gson gson = new Gson();

	public NewsProtocolCoder(Context context) {
		// The application context is kept when available, so the shared coder does not hold an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	protected byte[] encode(AProtocol p) {
		if (p instanceof NewsListProtocol) {
			NewsListProtocol l = (NewsListProtocol) p;
			return form("funType", l.req_funType, "topic", l.req_topic, "sinceId", l.req_sinceId,
					"stockCode", l.req_stockCode, "count", String.valueOf(l.req_count),
					"direction", String.valueOf(l.direction), "multiGroup", l.req_multiGroup ? "1" : "0");
		} else if (p instanceof NewsGroupProtocol) {
			NewsGroupProtocol g = (NewsGroupProtocol) p;
			return form("funType", g.req_funType, "topic", g.req_topic, "sinceId", g.req_sinceId,
					"stockList", g.req_stockList, "count", String.valueOf(g.req_count),
					"direction", String.valueOf(g.direction));
		} else if (p instanceof NewsTopicProtocol) {
			NewsTopicProtocol t = (NewsTopicProtocol) p;
			return form("funType", t.req_funType, "newsId", t.req_newsId, "topic", t.req_topic);
		}
		// The last branch assumes a NewsDetailsProtocol; ProtocolInit registers this coder only
		// for the four news classes.
		NewsDetailsProtocol d = (NewsDetailsProtocol) p;
		return form("funType", d.req_funType, "newsId", d.req_newsId);
	}

	@Override
	protected void decode(AProtocol p) throws ProtocolParserException {
		JSONObject json = readJson(p);
		try {
			// NewsListBaseProtocol covers both NewsListProtocol and NewsGroupProtocol, so the two
			// share decodeList.
			if (p instanceof NewsListBaseProtocol) {
				decodeList((NewsListBaseProtocol) p, json);
			} else if (p instanceof NewsTopicProtocol) {
				decodeTopic((NewsTopicProtocol) p, json);
			} else {
				decodeDetail((NewsDetailsProtocol) p, json);
			}
		} catch (JSONException e) {
			throw new ProtocolParserException("bad news answer", e);
		}
	}

	private void decodeList(NewsListBaseProtocol p, JSONObject json) throws JSONException {
		List<NewsGroup> groups = new ArrayList<NewsGroup>();
		ArrayList<Item_newsListItemData> items = new ArrayList<Item_newsListItemData>();
		List<Item_newsListItemData> cached = new ArrayList<Item_newsListItemData>();
		NewsCacheDao dao = new NewsCacheDao(context, LIST_CACHE);
		JSONArray ga = json.optJSONArray("groups");
		for (int i = 0; ga != null && i < ga.length(); i++) {
			JSONObject g = ga.getJSONObject(i);
			JSONArray ia = g.optJSONArray("items");
			List<Item_newsListItemData> list = new ArrayList<Item_newsListItemData>();
			for (int j = 0; ia != null && j < ia.length(); j++) {
				// The item's own JSON text is kept, so the data column caches exactly the object
				// the server sent.
				String itemJson = ia.getJSONObject(j).toString();
				Item_newsListItemData item = gson.fromJson(itemJson, Item_newsListItemData.class);
				// Items without a funType take the requested channel, so cache lookups and inserts
				// use the same key that readCache later queries.
				if (item.funType == null) {
					item.funType = p.req_funType;
				}
				item.timeShow = NewsTimeFormat.getCustomFormat(item.time);
				// A news item seen for the first time gets a row with an empty detail and "false".
				// A stored flag, such as one changed through updateReadFlag, survives later list
				// loads.
				String flag = dao.selectReadFlag(item.funType, item.newsId);
				if (flag == null) {
					dao.insert1(item.funType, item.newsId, itemJson, "", "false");
					flag = "false";
				}
				item.readFlag = flag;
				// cached and list hold the same objects. cached becomes toCacheNewsList and covers
				// only this answer, even on load-more.
				cached.add(item);
				list.add(item);
			}
			groups.add(new NewsGroup(g.optString("name"), list));
			items.addAll(list);
		}
		// Load-more appends to what is in memory: 2 stored groups plus 1 new group give 3. Groups
		// with the same name are not merged. A refresh, or a load-more with nothing in memory,
		// replaces the lists.
		if (p.direction == 1 && p.isHasMemory) {
			List<NewsGroup> all = new ArrayList<NewsGroup>(p.resp_NewsGroupList);
			all.addAll(groups);
			groups = all;
			ArrayList<Item_newsListItemData> allItems = new ArrayList<Item_newsListItemData>(p.resp_newsDataList);
			allItems.addAll(items);
			items = allItems;
		}
		p.resp_NewsGroupList = groups;
		p.resp_newsDataList = items;
		p.toCacheNewsList = cached;
		p.isNetLoad = true;
		p.isHasMemory = true;
	}

	/**
	 * 把缓存里该栏目最近的新闻放进协议(一组)，没有缓存时返回 false
	 */
	boolean readCache(NewsListBaseProtocol p) {
		// Example: req_count 0 falls back to 15; req_count 20 reads the 20 newest rows.
		List<String> rows = new NewsCacheDao(context, LIST_CACHE).selectFunTypeData(p.req_funType,
				p.req_count > 0 ? p.req_count : 15);
		ArrayList<Item_newsListItemData> items = new ArrayList<Item_newsListItemData>();
		NewsCacheDao dao = new NewsCacheDao(context, LIST_CACHE);
		for (String row : rows) {
			Item_newsListItemData item = gson.fromJson(row, Item_newsListItemData.class);
			if (item.funType == null) {
				item.funType = p.req_funType;
			}
			item.timeShow = NewsTimeFormat.getCustomFormat(item.time);
			item.readFlag = dao.selectReadFlag(item.funType, item.newsId);
			items.add(item);
		}
		if (items.isEmpty()) {
			return false;
		}
		List<NewsGroup> groups = new ArrayList<NewsGroup>();
		// All cached items form one unnamed group, since group names are not stored. The group
		// gets its own copy of the list.
		groups.add(new NewsGroup("", new ArrayList<Item_newsListItemData>(items)));
		p.resp_NewsGroupList = groups;
		p.resp_newsDataList = items;
		// isNetLoad false marks the data as cached. isHasMemory is not set here, so a later
		// network load-more appends only if an earlier network answer set it.
		p.isNetLoad = false;
		return true;
	}

	private void decodeTopic(NewsTopicProtocol p, JSONObject json) throws JSONException {
		p.resp_guidance = json.optString("guidance");
		p.resp_banner = json.optString("banner");
		List<Map<String, NewsItemData>> sections = new ArrayList<Map<String, NewsItemData>>();
		JSONArray sa = json.optJSONArray("sections");
		for (int i = 0; sa != null && i < sa.length(); i++) {
			JSONObject s = sa.getJSONObject(i);
			JSONArray ia = s.optJSONArray("items");
			Map<String, NewsItemData> map = new HashMap<String, NewsItemData>();
			for (int j = 0; ia != null && j < ia.length(); j++) {
				NewsItemData item = gson.fromJson(ia.getJSONObject(j).toString(), NewsItemData.class);
				// Every item records its section name in select.
				item.select = s.optString("name");
				item.timeShow = NewsTimeFormat.getCustomFormat(item.time);
				// Keys "topic0", "topic1" and so on restart in each section. HashMap keeps no
				// order, so readers fetch items by rebuilding the key from an index.
				map.put("topic" + j, item);
			}
			sections.add(map);
		}
		p.resp_topicDatas = sections;
		p.resp_sectionCount = sections.size();
	}

	private void decodeDetail(NewsDetailsProtocol p, JSONObject json) throws JSONException {
		JSONObject n = json.optJSONObject("news");
		// An answer without a "news" object leaves the resp_ fields and htmlCachePath unchanged
		// and saves nothing.
		if (n == null) {
			return;
		}
		// newsId falls back to the requested id; the other fields default to "" through optString.
		p.resp_newsId = n.optString("newsId", p.req_newsId);
		p.resp_title = n.optString("title");
		p.resp_time = n.optString("time");
		p.resp_source = n.optString("source");
		p.resp_body = n.optString("body");
		p.resp_digest = n.optString("digest");
		p.resp_shareUrl = n.optString("shareUrl");
		p.resp_pdfUrl = n.optString("pdfUrl");
		p.resp_contsCode = n.optString("contsCode");
		p.resp_videoUrl = n.optString("videoUrl");
		p.resp_videoWidth = n.optString("videoWidth");
		p.resp_videoHeight = n.optString("videoHeight");
		p.resp_videoImageUrl = n.optString("videoImageUrl");
		p.isNetLoad = true;
		p.htmlCachePath = toHtmlCachePath(p);
		String data = detailJson(p);
		// The same JSON goes into both the data and detail columns. saveDetail updates the row for
		// this funType and newsId, or inserts an unread one.
		new NewsCacheDao(context, p.req_cacheDbName).saveDetail(p.req_funType, p.req_newsId, data, data);
	}

	/** 详情存入缓存库(列表数据和详情都存详情JSON) */
	public void saveGAZXCache(String protocolName, NewsDetailsProtocol p) {
		String data = detailJson(p);
		new NewsCacheDao(context, p.req_cacheDbName).saveDetail(p.req_funType, p.req_newsId, data, data);
	}

	/**
	 * Builds the cached detail from the request ids and the answer fields, with body nested under
	 * "news" as in the answer. Video, share and pdf fields are not kept.
	 */
	private static String detailJson(NewsDetailsProtocol p) {
		try {
			JSONObject o = new JSONObject();
			o.put("newsId", p.req_newsId);
			o.put("funType", p.req_funType);
			o.put("title", p.resp_title);
			o.put("time", p.resp_time);
			o.put("source", p.resp_source);
			o.put("digest", p.resp_digest);
			o.put("news", new JSONObject().put("body", p.resp_body));
			return o.toString();
		} catch (JSONException e) {
			// Only literal keys are used, so put cannot fail here. Rethrowing unchecked spares
			// callers a try block.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 用详情页模板生成本地详情页，返回 file:// 地址；生成失败时为null
	 */
	public String toHtmlCachePath(NewsDetailsProtocol p) {
		try {
			// Title, time and source are escaped through text. Body is inserted as-is because it
			// is HTML. replace substitutes every occurrence.
			String html = readAsset(DETAIL_TEMPLATE)
					.replace("{{title}}", text(p.resp_title))
					.replace("{{time}}", text(p.resp_time))
					.replace("{{source}}", text(p.resp_source))
					.replace("{{body}}", p.resp_body == null ? "" : p.resp_body);
			File dir = new File(FileDirUtil.getFilesAbsoluteDir(context));
			dir.mkdirs();
			// Example: newsId "a/b 1" gives news_a_b_1.html, and a null id gives news_null.html.
			// Replacing other characters keeps the file inside dir.
			File out = new File(dir, "news_" + String.valueOf(p.req_newsId).replaceAll("[^A-Za-z0-9_-]", "_") + ".html");
			FileOutputStream fos = new FileOutputStream(out);
			try {
				fos.write(html.getBytes("UTF-8"));
			} finally {
				fos.close();
			}
			// A later detail with the same id overwrites this file.
			return "file://" + out.getAbsolutePath();
		} catch (IOException e) {
			// A missing template or a failed write returns null instead of throwing, so
			// decodeDetail still saves the cache.
			return null;
		}
	}

	private static String text(String s) {
		// & is replaced first, so the entities added by the later replacements are not escaped a
		// second time.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String readAsset(String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// All bytes are collected before decoding, so UTF-8 characters split across 4096-byte
			// reads decode correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
