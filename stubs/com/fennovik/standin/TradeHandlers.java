// Stand-in trade server paths (server type 201): the trade H5 pages under /trade/views/ and their API under
// /api/trade/ (login, positions and orders, account switch, delivery orders, logout), computed from trade-data.json
// (accounts, holdings, orders, fees) and the last close of each stock in quote-data.json; the account-opening page /kaihu/ with its apply and
// file upload paths, and the video witness server /api/anychat/ that the AnyChat stand-in calls. Not app code.
package com.fennovik.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradeHandlers {

	private final JSONObject data;
	/** code + "." + market -> {name, price} */
	private final Map<String, JSONObject> stocks = new HashMap<String, JSONObject>();
	/** token -> account */
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();

	private TradeHandlers(File serverDataFile) throws Exception {
		data = StandInServer.dataBeside(serverDataFile, "trade-data.json");
		for (Object o : StandInServer.dataBeside(serverDataFile, "quote-data.json").getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			JSONArray bars = s.getJSONArray("bars");
			JSONObject q = new JSONObject();
			q.put("name", s.getString("name"));
			q.put("price", bars.isEmpty() ? 0 : bars.getJSONArray(bars.size() - 1).getDoubleValue(4));
			stocks.put(s.getString("code") + "." + s.getIntValue("market"), q);
		}
	}

	/** Adds the trade paths; data from trade-data.json beside the server's data file. */
	public static void register(StandInServer s, File serverDataFile) throws Exception {
		TradeHandlers h = new TradeHandlers(serverDataFile);
		s.addHandler("/trade/views/", (srv, r) -> page(r));
		s.addHandler("/api/trade/login", (srv, r) -> h.login(r));
		s.addHandler("/api/trade/positions", (srv, r) -> h.positions(r));
		s.addHandler("/api/trade/logout", (srv, r) -> h.logout(r));
		s.addHandler("/api/trade/switch", (srv, r) -> h.switchAccount(r));
		s.addHandler("/api/trade/delivery", (srv, r) -> h.delivery(r));
		s.addHandler("/kaihu/", (srv, r) -> kaihuPage(r));
		s.addHandler("/api/kaihu/apply", (srv, r) -> kaihuApply(r));
		s.addHandler("/api/kaihu/upload", (srv, r) -> kaihuUpload(r));
		s.addHandler("/api/anychat/", (srv, r) -> anychat(r));
	}

	private synchronized byte[] login(StandInServer.Request r) {
		String type = r.param("type") == null ? "ptjy" : r.param("type");
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("account").equals(r.param("account")) && a.getString("type").equals(type)) {
				if (!a.getString("password").equals(r.param("password"))) {
					break;
				}
				return StandInServer.json(session(a));
			}
		}
		return StandInServer.json(StandInServer.answer(-1, "资金账号或密码错误"));
	}

	/** 新会话的应答：令牌、账号、姓名和同一客户同类(普通/融资融券)的全部账号 [{jyzh, zjzh, name}] */
	private JSONObject session(JSONObject a) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, a);
		JSONObject ans = StandInServer.answer(0, "");
		ans.put("token", token);
		ans.put("account", a.getString("account"));
		ans.put("name", a.getString("name"));
		JSONArray accounts = new JSONArray();
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject b = (JSONObject) o;
			if (b.getString("customer").equals(a.getString("customer")) && b.getString("type").equals(a.getString("type"))) {
				JSONObject u = new JSONObject(true);
				u.put("jyzh", b.getString("account"));
				u.put("zjzh", b.getString("account"));
				u.put("name", b.getString("name"));
				accounts.add(u);
			}
		}
		ans.put("accounts", accounts);
		return ans;
	}

	/** 切换到同一客户同类的另一账号：已登录的会话换成该账号的新会话 */
	private synchronized byte[] switchAccount(StandInServer.Request r) {
		JSONObject a = sessions.get(r.param("token"));
		if (a == null) {
			return StandInServer.json(StandInServer.answer(-2, "未登录或登录已失效"));
		}
		for (Object o : data.getJSONArray("accounts")) {
			JSONObject b = (JSONObject) o;
			if (b.getString("account").equals(r.param("account")) && b.getString("customer").equals(a.getString("customer"))
					&& b.getString("type").equals(a.getString("type"))) {
				sessions.remove(r.param("token"));
				return StandInServer.json(session(b));
			}
		}
		return StandInServer.json(StandInServer.answer(-1, "不能切换到该账号"));
	}

	/** 交割单：账号已成交的委托(从新到旧)，金额与佣金、印花税(卖出)、过户费按 fees 算出 */
	private synchronized byte[] delivery(StandInServer.Request r) {
		JSONObject a = sessions.get(r.param("token"));
		if (a == null) {
			return StandInServer.json(StandInServer.answer(-2, "未登录或登录已失效"));
		}
		JSONObject fees = data.getJSONObject("fees");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("orders")) {
			JSONObject d = (JSONObject) o;
			if (!a.getString("account").equals(d.getString("account")) || !"已成".equals(d.getString("status"))) {
				continue;
			}
			JSONObject q = stocks.get(d.getString("code") + "." + d.getIntValue("market"));
			boolean sell = d.getString("side").contains("卖");
			double balance = d.getDoubleValue("price") * d.getIntValue("qty");
			JSONObject e = new JSONObject(true);
			e.put("init_date", d.getString("time").substring(0, 10).replace("-", ""));
			e.put("business_time", d.getString("time").substring(11).replace(":", ""));
			e.put("stock_code", d.getString("code"));
			e.put("stock_name", q == null ? d.getString("code") : q.getString("name"));
			e.put("entrust_bs", sell ? "2" : "1");
			e.put("business_name", d.getString("side"));
			e.put("business_price", String.format("%.2f", d.getDoubleValue("price")));
			e.put("business_amount", String.valueOf(d.getIntValue("qty")));
			e.put("business_balance", String.format("%.2f", balance));
			e.put("fare0", String.format("%.2f", Math.max(fees.getDoubleValue("min_commission"), balance * fees.getDoubleValue("commission"))));
			e.put("fare1", String.format("%.2f", sell ? balance * fees.getDoubleValue("stamp_tax") : 0));
			e.put("fare2", String.format("%.2f", balance * fees.getDoubleValue("transfer")));
			e.put("fare_gf", "0.00");
			e.put("money_type", "0");
			list.add(e);
		}
		list.sort((x, y) -> (y.getString("init_date") + y.getString("business_time")).compareTo(x.getString("init_date") + x.getString("business_time")));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("position_str", String.valueOf(i + 1));
		}
		JSONObject ans = StandInServer.answer(0, "");
		ans.put("account", a.getString("account"));
		ans.put("orders", list);
		return StandInServer.json(ans);
	}

	private synchronized byte[] logout(StandInServer.Request r) {
		sessions.remove(r.param("token"));
		return StandInServer.json(StandInServer.answer(0, ""));
	}

	/** 持仓(按市值从大到小)、委托(按时间从新到旧)与资产，价格取行情的最新收盘价 */
	private synchronized byte[] positions(StandInServer.Request r) {
		JSONObject a = sessions.get(r.param("token"));
		if (a == null) {
			return StandInServer.json(StandInServer.answer(-2, "未登录或登录已失效"));
		}
		String account = a.getString("account");
		List<JSONObject> positions = new ArrayList<JSONObject>();
		double marketValue = 0;
		for (Object o : data.getJSONArray("holdings")) {
			JSONObject h = (JSONObject) o;
			if (!account.equals(h.getString("account"))) {
				continue;
			}
			JSONObject q = stocks.get(h.getString("code") + "." + h.getIntValue("market"));
			double price = q == null ? h.getDoubleValue("cost") : q.getDoubleValue("price");
			int qty = h.getIntValue("qty");
			JSONObject p = new JSONObject(true);
			p.put("code", h.getString("code"));
			p.put("name", q == null ? h.getString("code") : q.getString("name"));
			p.put("qty", qty);
			p.put("cost", h.getDoubleValue("cost"));
			p.put("price", round(price));
			p.put("value", round(price * qty));
			p.put("profit", round((price - h.getDoubleValue("cost")) * qty));
			marketValue += price * qty;
			positions.add(p);
		}
		positions.sort((x, y) -> Double.compare(y.getDoubleValue("value"), x.getDoubleValue("value")));
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray("orders")) {
			JSONObject d = (JSONObject) o;
			if (account.equals(d.getString("account"))) {
				JSONObject q = stocks.get(d.getString("code") + "." + d.getIntValue("market"));
				JSONObject e = new JSONObject(true);
				e.putAll(d);
				e.remove("account");
				e.put("name", q == null ? d.getString("code") : q.getString("name"));
				orders.add(e);
			}
		}
		orders.sort((x, y) -> y.getString("time").compareTo(x.getString("time")));
		JSONObject ans = StandInServer.answer(0, "");
		ans.put("account", account);
		ans.put("name", a.getString("name"));
		ans.put("cash", a.getDoubleValue("cash"));
		ans.put("marketValue", round(marketValue));
		ans.put("totalAssets", round(marketValue + a.getDoubleValue("cash")));
		ans.put("positions", positions);
		ans.put("orders", orders);
		return StandInServer.json(ans);
	}

	/** 开户申请：校验手机号(11位)与身份证号(18位)，受理号由两者算出 */
	private static byte[] kaihuApply(StandInServer.Request r) {
		String mobile = r.param("mobile") == null ? "" : r.param("mobile");
		String idNo = r.param("idNo") == null ? "" : r.param("idNo");
		if (!mobile.matches("1\\d{10}")) {
			return StandInServer.json(StandInServer.answer(-1, "手机号码不正确"));
		}
		if (!idNo.matches("\\d{17}[\\dXx]")) {
			return StandInServer.json(StandInServer.answer(-1, "身份证号码不正确"));
		}
		JSONObject ans = StandInServer.answer(0, "");
		int applyNo = Math.abs((mobile + idNo).hashCode()) % 100000000;
		APPLIED.add(applyNo);
		ans.put("applyNo", String.format("KH%08d", applyNo));
		ans.put("openType", r.param("open_type"));
		return StandInServer.json(ans);
	}

	/** 已受理的开户申请(受理号的数字) */
	private static final Set<Integer> APPLIED = ConcurrentHashMap.newKeySet();
	/** 值班的见证人员 */
	private static final int WITNESS = 8001;

	/**
	 * 视频见证服务器(AnyChat 替身经 HTTP 访问)：connect、login(用户名 user+受理号数字)、enter(进入房间：房间里有见证人员，
	 * 见证人员依次发出问候、见证流水号(JSON)和结论：受理号已受理为 verified，否则 unverified)、leave、logout。
	 */
	private static byte[] anychat(StandInServer.Request r) {
		String op = r.path.substring(r.path.lastIndexOf('/') + 1);
		JSONObject ans = StandInServer.answer(0, "");
		if ("login".equals(op)) {
			String digits = r.param("user") == null ? "" : r.param("user").replaceAll("\\D", "");
			ans.put("userId", digits.isEmpty() ? 0 : Integer.parseInt(digits));
		} else if ("enter".equals(op)) {
			int user = Integer.parseInt(r.param("user"));
			ans.put("users", Arrays.asList(WITNESS));
			List<JSONObject> messages = new ArrayList<JSONObject>();
			String serialNo = "{\"serialNo\":\"W" + r.param("room") + "-" + user + "\"}";
			for (String text : new String[] {String.format("您好，我是见证人员%d，现为受理号 KH%08d 办理开户见证", WITNESS, user), serialNo,
					APPLIED.contains(user) ? "verified" : "unverified"}) {
				JSONObject m = new JSONObject(true);
				m.put("from", WITNESS);
				m.put("text", text);
				messages.add(m);
			}
			ans.put("messages", messages);
		}
		return StandInServer.json(ans);
	}

	/**
	 * 开户文件上传(multipart/form-data，文件字段 file)：按文件头认出 mp4/jpeg/png，没有文件、空文件或其他类型拒收；
	 * 应答文件号(由内容算出)、文件名、收到的大小和类型。
	 */
	private static byte[] kaihuUpload(StandInServer.Request r) {
		Map<String, String> fileNames = new HashMap<String, String>();
		byte[] data = multipart(r.body, fileNames).get("file");
		if (data == null || data.length == 0 || fileNames.get("file") == null) {
			return StandInServer.json(StandInServer.answer(-1, "没有上传文件"));
		}
		String type = data.length > 8 && new String(data, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp") ? "video/mp4"
				: data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? "image/jpeg"
				: data.length > 4 && new String(data, 1, 3, StandardCharsets.ISO_8859_1).equals("PNG") ? "image/png" : null;
		if (type == null) {
			return StandInServer.json(StandInServer.answer(-1, "不支持的文件类型"));
		}
		JSONObject ans = StandInServer.answer(0, "");
		ans.put("fileId", String.format("%08x%08x", data.length, Arrays.hashCode(data)));
		ans.put("name", fileNames.get("file"));
		ans.put("size", data.length);
		ans.put("type", type);
		return StandInServer.json(ans);
	}

	/** multipart 的各部分(字段名 -> 内容)；分隔串取自第一行，文件部分的文件名记入 fileNames */
	static Map<String, byte[]> multipart(byte[] body, Map<String, String> fileNames) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		if (!text.startsWith("--") || eol < 0) {
			return parts;
		}
		String delim = "\r\n" + text.substring(0, eol);
		Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
		for (int pos = eol + 2;;) {
			int headEnd = text.indexOf("\r\n\r\n", pos);
			int next = headEnd < 0 ? -1 : text.indexOf(delim, headEnd);
			if (next < 0) {
				return parts;
			}
			Matcher m = disposition.matcher(text.substring(pos, headEnd));
			if (m.find()) {
				parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
				if (m.group(2) != null) {
					fileNames.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
			pos = next + delim.length() + 2;
		}
	}

	/**
	 * 开户页面：open_type 1 为开户，其他为业务办理。视频录制、拍照、视频见证、测速与密码键盘经 prompt 调用手机的
	 * JsBridge ({method, args})，结果回到 svideoCallback、photoCallback、delayCallback、passwordCallback 与 witnessCallback。
	 */
	private static byte[] kaihuPage(StandInServer.Request r) {
		String title = "1".equals(r.param("open_type")) ? "手机开户" : "业务办理";
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n"
				+ "<h3>" + title + "</h3><input id=\"mobile\" placeholder=\"手机号码\"><input id=\"idNo\" placeholder=\"身份证号码\">"
				+ "<button onclick=\"apply()\">提交</button><p id=\"msg\"></p>\n"
				+ "<button onclick=\"video()\">录制视频</button><button onclick=\"photo('0')\">拍身份证</button>"
				+ "<button onclick=\"photo('1')\">拍人脸照</button><button onclick=\"witness()\">视频见证</button><img id=\"photo\" width=\"160\">\n"
				+ "<button onclick=\"speed()\">网络测速</button><input id=\"pwd\" placeholder=\"交易密码\" readonly onclick=\"password()\">\n<script>\n"
				+ "var applyNo='';function show(t){document.getElementById('msg').innerText=t;}\n"
				+ "function apply(){var x=new XMLHttpRequest();x.open('POST','/api/kaihu/apply');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var r=JSON.parse(x.responseText);if(r.errcode==0)applyNo=r.applyNo;show(r.errcode==0?'已受理，受理号 '+r.applyNo:r.errmsg);};"
				+ "x.send('open_type=" + (r.param("open_type") == null ? "" : r.param("open_type").replaceAll("\\D", "")) + "&mobile='+encodeURIComponent(document.getElementById('mobile').value)"
				+ "+'&idNo='+encodeURIComponent(document.getElementById('idNo').value));}\n"
				+ "function bridge(m,a){return prompt(JSON.stringify({method:m,args:a}));}\n"
				+ "function video(){bridge('pushUploadAddr',[location.origin+'/api/kaihu/upload','','',''])"
				+ ";bridge('startSVideo',[location.hostname,location.port||'80','1',document.getElementById('mobile').value,'','','','',"
				+ "JSON.stringify(['本人自愿在贵公司开立证券账户','本人已知晓证券投资的风险'])]);}\n"
				+ "function svideoCallback(s,r){show(s==0?'视频已上传，文件号 '+JSON.parse(r).fileId:r);}\n"
				+ "function photo(t){bridge('takePictures',[t,'photoCallback']);}\n"
				+ "function photoCallback(b){document.getElementById('photo').src='data:image/jpeg;base64,'+b;}\n"
				+ "function speed(){bridge('getNetworkDelay',[location.hostname,location.port||'80','delayCallback']);}\n"
				+ "function delayCallback(d,good){show(d<0?'网络不通':'网络时延 '+d+' 毫秒，'+(good?'网络良好':'网络较差'));}\n"
				+ "function password(){bridge('openPassGuard',[location.origin,applyNo,'passwordCallback']);}\n"
				+ "function passwordCallback(c){document.getElementById('pwd').value=c?'已加密输入':'';window.encryptedPassword=c;}\n"
				+ "function witness(){bridge('callFunctionWithP',['1',applyNo.replace(/\\D/g,'')||'0','8001',location.hostname,location.port||'80','1']);}\n"
				+ "function witnessCallback(s,m){show(['','见证通过','见证已退出','见证未通过','连接视频服务超时'][s]+(m?'：'+m:''));}\n"
				+ "</script></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** 交易页面(/trade/views/ 之后的路径) -> 标题、内容：home 登录与账户首页，cccx 持仓，wtcx 委托，jgd 交割单，help 帮助 */
	private static final String[][] PAGES = {
			{"ptjy_header.html", "在线交易", "home"}, {"ptjy_index.html", "交易首页", "home"}, {"ptjy_login.html", "交易登录", "home"},
			{"ptjy_cccx.html", "持仓查询", "cccx"}, {"ptjy_wtcx.html", "委托查询", "wtcx"}, {"ptjy_jgd.html", "交割单", "jgd"},
			{"rzrq_header.html", "融资融券", "home"}, {"rzrq_index.html", "融资融券首页", "home"}, {"rzrq_login.html", "融资融券登录", "home"},
			{"rzrq_cccx.html", "融资融券持仓", "cccx"},
			{"gznhg/jybz/jybz.html", "交易帮助", "help"}};

	/**
	 * 交易页面：rzrq_* 为融资融券，其余为普通交易；标题与内容按页面(PAGES)，未登录时显示登录表单。
	 * 登录令牌存在 localStorage，同站点的各页面共用。页面实现手机调用的脚本函数，通过 KDS_Native.onLoginAccount
	 * 报告登录状态，子页面经 KDS_Native.switchWebView 打开，账号切换与交割单交给 KDS_Native.showUserList / showDeliveryOrders。
	 */
	private static byte[] page(StandInServer.Request r) {
		String name = r.path.substring(r.path.indexOf("/trade/views/") + "/trade/views/".length());
		String type = name.startsWith("rzrq") ? "rzrq" : "ptjy";
		String title = name + " 页面不存在";
		String kind = "none";
		for (String[] p : PAGES) {
			if (p[0].equals(name)) {
				title = p[1];
				kind = p[2];
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>\n<h3>" + title + "</h3>\n"
				+ ("help".equals(kind) ? "<p>交易时间 9:30-11:30、13:00-15:00；委托以资金账号与交易密码登录后提交。</p>\n" : "")
				+ "<div id=\"login\" style=\"display:none\"><input id=\"account\" placeholder=\"资金账号\"><input id=\"password\" type=\"password\" placeholder=\"交易密码\">"
				+ "<button onclick=\"login()\">登录</button><p id=\"msg\"></p></div>\n"
				+ "<div id=\"main\" style=\"display:none\"><p id=\"assets\"></p><table id=\"positions\"></table><table id=\"orders\"></table><table id=\"delivery\"></table>"
				+ ("home".equals(kind) && "ptjy".equals(type) ? "<button onclick=\"go('ptjy_cccx.html')\">持仓查询</button><button onclick=\"go('ptjy_wtcx.html')\">委托查询</button>"
						+ "<button onclick=\"delivery()\">交割单</button><button onclick=\"users()\">切换账号</button><button onclick=\"go('rzrq_login.html')\">融资融券</button>"
						: "home".equals(kind) ? "<button onclick=\"go('rzrq_cccx.html')\">持仓查询</button>" : "")
				+ "<button onclick=\"logout()\">退出</button></div>\n"
				+ "<script>\n"
				+ "var TYPE='" + type + "', KIND='" + kind + "', KEY='token_'+TYPE, refreshSeconds=0, timer=null, S=localStorage;\n"
				+ "function api(path, params, cb){var x=new XMLHttpRequest();x.open('POST','/api/trade/'+path);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){cb(JSON.parse(x.responseText));};x.send(params);}\n"
				+ "function report(account){if(window.KDS_Native)KDS_Native.onLoginAccount(JSON.stringify({type:TYPE,account:account||'',password:S.getItem(KEY)||''}));}\n"
				+ "function keep(r){S.setItem(KEY,r.token);S.setItem(KEY+'_account',r.account);S.setItem(KEY+'_accounts',JSON.stringify(r.accounts));report(r.account);show();}\n"
				+ "function login(){var a=document.getElementById('account').value;api('login','type='+TYPE+'&account='+encodeURIComponent(a)"
				+ "+'&password='+encodeURIComponent(document.getElementById('password').value),function(r){"
				+ "if(r.errcode!=0){document.getElementById('msg').innerText=r.errmsg;return;}keep(r);});}\n"
				+ "function logout(){var t=S.getItem(KEY);S.removeItem(KEY);S.removeItem(KEY+'_account');"
				+ "if(t)api('logout','token='+t,function(){});report('');show();}\n"
				+ "function show(){var t=S.getItem(KEY);document.getElementById('login').style.display=t?'none':'';"
				+ "document.getElementById('main').style.display=t?'':'none';if(t&&KIND!='help')api('positions','token='+t,render);if(t&&KIND=='jgd')delivery();}\n"
				+ "function go(page){if(window.KDS_Native)KDS_Native.switchWebView(page,1,1,0,'');else location.href=page;}\n"
				+ "function users(){if(window.KDS_Native)KDS_Native.showUserList(S.getItem(KEY+'_accounts')||'[]');}\n"
				+ "function changeUser(account){api('switch','token='+S.getItem(KEY)+'&account='+account,function(r){if(r.errcode==0)keep(r);});}\n"
				+ "function addUser(){document.getElementById('login').style.display='';}\n"
				+ "function delivery(){if(window.KDS_Native)KDS_Native.StorePage('交割单');api('delivery','token='+S.getItem(KEY),function(r){"
				+ "if(r.errcode!=0)return;if(KIND!='jgd'&&window.KDS_Native){KDS_Native.showDeliveryOrders(JSON.stringify(r.orders));return;}"
				+ "var h='<tr><th>日期</th><th>证券</th><th>业务</th><th>成交价</th><th>数量</th><th>金额</th><th>佣金</th><th>印花税</th><th>过户费</th></tr>';"
				+ "r.orders.forEach(function(o){h+='<tr><td>'+o.init_date+'</td><td>'+o.stock_name+'</td><td>'+o.business_name+'</td><td>'+o.business_price+'</td><td>'"
				+ "+o.business_amount+'</td><td>'+o.business_balance+'</td><td>'+o.fare0+'</td><td>'+o.fare1+'</td><td>'+o.fare2+'</td></tr>';});"
				+ "document.getElementById('delivery').innerHTML=h;});}\n"
				+ "function render(r){if(r.errcode!=0){logout();return;}"
				+ "document.getElementById('assets').innerText=r.name+' '+r.account+' 总资产 '+r.totalAssets+' 市值 '+r.marketValue+' 可用 '+r.cash;"
				+ "var h='<tr><th>证券</th><th>数量</th><th>成本</th><th>现价</th><th>市值</th><th>盈亏</th></tr>';"
				+ "r.positions.forEach(function(p){h+='<tr><td>'+p.name+' '+p.code+'</td><td>'+p.qty+'</td><td>'+p.cost+'</td><td>'+p.price+'</td><td>'+p.value+'</td><td>'+p.profit+'</td></tr>';});"
				+ "if(KIND=='home'||KIND=='cccx')document.getElementById('positions').innerHTML=h;h='<tr><th>时间</th><th>证券</th><th>方向</th><th>价格</th><th>数量</th><th>状态</th></tr>';"
				+ "r.orders.forEach(function(o){h+='<tr><td>'+o.time+'</td><td>'+o.name+'</td><td>'+o.side+'</td><td>'+o.price+'</td><td>'+o.qty+'</td><td>'+o.status+'</td></tr>';});"
				+ "if(KIND=='home'||KIND=='wtcx')document.getElementById('orders').innerHTML=h;}\n"
				// 手机调用的脚本函数
				+ "function getLoginState(type){report(S.getItem(KEY+'_account'));}\n"
				+ "function setHQRefreshOuttime(s){refreshSeconds=parseInt(s);if(timer)clearInterval(timer);if(refreshSeconds>0)timer=setInterval(show,refreshSeconds*1000);}\n"
				+ "function setMarkInfo(m){S.setItem('markInfo',m);}\n"
				+ "function setIsRegister(phone){S.setItem('phone',phone);}\n"
				+ "function setApiUrl(c){S.setItem('apiUrl',c);} function setHQUrl(c){} function setApiUrlNews(u){} function setApiUrlAuth(u){}\n"
				+ "function setApiUrlPalmHall(u){} function setEncryption(k,iv){} function setTabIndex(i){} function setProduct(c){}\n"
				+ "function jumpToView(key,code,market){show();} function removeLocalData(k){S.removeItem(k);}\n"
				+ "show();\n</script></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}
}
