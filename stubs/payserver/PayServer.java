// Stand-in for the SDK's payment server (billing and sign-in service) used in tests; NOT the real server.
// Holds merchant orders, cashier sessions, payments and accounts in memory; data in /payserver/countries.json.
package payserver;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class PayServer {
	/** Pay types the SDK sends to its direct channel (OrderBean: VIRTUALCOIN) and its custom-H5 channel. */
	static final List<Integer> DIRECT = Arrays.asList(3000, 3080, 3090, 3240, 3241, 3242, 3243, 3251,
			3290, 3291, 3292, 3293, 3300, 3500, 3501, 3502, 3503, 3504);
	static final List<Integer> CUSTOM = Arrays.asList(3221, 3222, 3231);
	static final int WALLET = 3000;

	static final class Order {
		String id, appId, wareName, currency;
		BigDecimal amount;
		boolean paid;
		Payment last;
	}

	static final class Session {
		String transId;
		Order order;
		JSONObject country, currency;
	}

	static final class Payment {
		String id, payInfo;
		int payType;
		boolean paid;
		Session session;
		/** A wallet top-up: the account credited, and by how much, once paid. */
		Account topUp;
		long credit;
	}

	static final class Account {
		String name, password, userId, token = "", voucher = "";
		long balance;
	}

	private final HttpServer http;
	private final Envelope env;
	private final JSONObject data;
	private final Map<String, Order> orders = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Payment> payments = new HashMap<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> mailCodes = new HashMap<>();
	private final List<String> stats = new ArrayList<>();
	private final List<String> surveys = new ArrayList<>();
	private int seq;

	private PayServer(int port) throws Exception {
		env = new Envelope();
		try (InputStream in = PayServer.class.getResourceAsStream("/payserver/countries.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static PayServer start(int port) {
		try {
			return new PayServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("pay server did not start", e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String publicKey() {
		return env.publicKey();
	}

	public String surveyGetUrl() {
		return baseUrl() + "/survey/get";
	}

	public String surveySubmitUrl() {
		return baseUrl() + "/survey/submit";
	}

	public String statUrl() {
		return baseUrl() + "/stat";
	}

	public void stop() {
		http.stop(0);
	}

	/** What the merchant's own server does: registers an order and returns its id, the string passed to startPay. */
	public synchronized String createOrder(String appId, String wareName, String amount, String currency) {
		if (currencyInfo(currency) == null) {
			throw new IllegalArgumentException("unsupported currency " + currency);
		}
		Order o = new Order();
		o.id = next("CP");
		o.appId = appId;
		o.wareName = wareName;
		o.amount = new BigDecimal(amount);
		o.currency = currency;
		orders.put(o.id, o);
		return o.id;
	}

	/** The pay channel reports a payment as done: a payment OrderID, or a merchant order id (its latest payment). */
	public synchronized void markPaid(String id) {
		Payment p = payments.get(id);
		if (p == null && orders.containsKey(id)) {
			p = orders.get(id).last;
		}
		if (p == null) {
			throw new IllegalArgumentException("no payment for " + id);
		}
		settle(p);
	}

	/** The PayInfo sent with the latest payment of a merchant order, or null while it has none. */
	public synchronized String payInfo(String order) {
		Payment p = orders.get(order).last;
		return p == null ? null : p.payInfo;
	}

	public synchronized void addAccount(String loginName, String password, long balance) {
		Account a = new Account();
		a.name = loginName;
		a.password = password;
		a.userId = next("U");
		a.balance = balance;
		accounts.put(loginName, a);
	}

	public synchronized long balance(String loginName) {
		return accounts.get(loginName).balance;
	}

	/** The code last "mailed" by /findback for this login name, or null. */
	public synchronized String mailCode(String loginName) {
		return mailCodes.get(loginName);
	}

	public synchronized List<String> statReports() {
		return new ArrayList<>(stats);
	}

	public synchronized List<String> surveySubmissions() {
		return new ArrayList<>(surveys);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try (HttpExchange x = ex) {
			String path = x.getRequestURI().getPath();
			String type = "application/json;charset=utf-8";
			String out;
			try {
				String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				synchronized (this) {
					if (path.equals("/survey/get")) {
						out = surveyOptions(body);
					} else if (path.equals("/survey/submit")) {
						out = record(surveys, body, true);
					} else if (path.equals("/stat")) {
						out = record(stats, body, false);
					} else if (path.equals("/h5pay") || path.equals("/notify") || path.equals("/custom") || path.equals("/terms")) {
						type = "text/html;charset=utf-8";
						out = page(path, query(x.getRequestURI().getRawQuery()));
					} else {
						out = module(path, body);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				type = "application/json;charset=utf-8";
				out = "{\"RetCode\":1000,\"ErrMsg\":\"Server error\"}";
			}
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String module(String path, String body) throws Exception {
		Envelope.Opened req;
		try {
			req = env.open(body);
		} catch (Exception e) {
			return new JSONObject().put("RetCode", 1001).put("ErrMsg", "Unreadable request: " + e.getMessage()).toString();
		}
		JSONObject r = req.json;
		JSONObject b = r.optJSONObject("Body") == null ? new JSONObject() : r.optJSONObject("Body");
		JSONObject reply;
		switch (path) {
			case "/location": reply = location(r, b); break;
			case "/beg": reply = beg(r, b); break;
			case "/pay": reply = pay(r, b); break;
			case "/qr": reply = query(r, b); break;
			case "/login": case "/rlogin": reply = login(b); break;
			case "/reg": reply = register(b); break;
			case "/findback": reply = findBack(b); break;
			case "/resetpasswd": reply = resetPassword(b); break;
			default: reply = err(1010, "Unknown module " + path);
		}
		return env.seal(req.key, reply);
	}

	// ---------------------------------------------------------------- billing modules

	private JSONObject location(JSONObject r, JSONObject b) throws JSONException {
		String imsi = b.optString("IMSI");
		JSONObject found = imsi.length() >= 3 ? countryByMcc(imsi.substring(0, 3)) : null;
		if (found == null) {
			found = country(r.optString("Country"));
		}
		JSONArray list = new JSONArray();
		JSONArray all = data.getJSONArray("Countries");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			list.put(new JSONObject().put("Code", c.getString("Code")).put("En", c.getString("En"))
					.put("Local", c.getString("Local")).put("CInfs", c.getJSONArray("CInfs")).put("LInfs", c.getJSONArray("LInfs")));
		}
		JSONArray loc = new JSONArray();
		if (found != null) {
			loc.put(found.getString("Code"));
		}
		return ok(new JSONObject().put("Loc", loc.toString()).put("Countries", list).put("LastM", data.getLong("LastM")));
	}

	private JSONObject beg(JSONObject r, JSONObject b) throws JSONException {
		Order o = orders.get(b.optString("CPOrder"));
		if (o == null) {
			return err(6902, "Order " + b.optString("CPOrder") + " does not exist");
		}
		if (!o.appId.equals(r.optString("AppID"))) {
			return err(1010, "Order " + o.id + " does not belong to app " + r.optString("AppID"));
		}
		if (o.paid) {
			return err(6110, "Order " + o.id + " has already been paid");
		}
		JSONObject country = country(r.optString("Country"));
		JSONObject cur = country == null ? null : find(country.getJSONArray("CInfs"), "Code", r.optString("Currency"));
		if (cur == null) {
			return err(1010, "Country " + r.optString("Country") + " / currency " + r.optString("Currency") + " not supported");
		}
		Session s = sessions.get(b.optString("TansID"));
		if (s == null || s.order != o) {
			s = new Session();
			s.transId = next("T");
			s.order = o;
			sessions.put(s.transId, s);
		}
		s.country = country;
		s.currency = cur;
		Account a = user(r.optJSONObject("Auth"));
		JSONObject body = new JSONObject().put("AccountInfo", accountInfo(a)).put("OrderInfo", orderInfo(s));
		if (a != null) {
			body.put("User", userInfo(a));
		}
		JSONObject vc = data.getJSONObject("VC");
		body.put("EXRate", new JSONArray().put(rate(cur)).put(rate(vc)));
		if (country.has("Cards")) {
			body.put("Cards", country.getJSONArray("Cards"));
		}
		if (country.has("Recharge")) {
			JSONArray rt = new JSONArray();
			JSONArray src = country.getJSONArray("Recharge");
			for (int i = 0; i < src.length(); i++) {
				JSONObject t = new JSONObject(src.getJSONObject(i).toString()).put("Currency", cur.getString("Code"))
						.put("RechrRate", perUsd(vc).divide(perUsd(cur), 6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
				rt.put(payUrl(t, s));
			}
			body.put("RechrTypeList", rt).put("RechrGroupList", new JSONArray());
		}
		JSONObject cfg = data.getJSONObject("ClientCfg");
		if (!String.valueOf(cfg.getLong("CfgVersion")).equals(b.optString("CfgVersion"))) {
			body.put("ClientCfg", new JSONObject(cfg.toString()).put("Protocol.RegUrl", baseUrl() + "/terms")
					.put("Protocol.RechargeUrl", baseUrl() + "/terms"));
		}
		// An order priced in the wallet's currency is shown the wallet's own screen.
		return ok(body.put("View", view().put("PayView", o.currency.equals(vc.getString("Code")) ? 1 : 0)));
	}

	private JSONObject orderInfo(Session s) throws JSONException {
		Order o = s.order;
		String vcPrice = String.valueOf(vcPrice(o));
		String price = price(o, s.currency);
		JSONObject vc = data.getJSONObject("VC");
		JSONArray fees = new JSONArray()
				.put(new JSONObject().put("Price", vcPrice).put("FeeTip", vcPrice + " " + vc.getString("Name")).put("Currency", "_VC"))
				.put(new JSONObject().put("Price", price).put("FeeTip", price + " " + s.currency.getString("Code"))
						.put("Currency", s.currency.getString("Code")));
		JSONArray types = new JSONArray();
		JSONArray src = s.country.getJSONArray("PayTypes");
		for (int i = 0; i < src.length(); i++) {
			JSONObject t = new JSONObject(src.getJSONObject(i).toString());
			t.remove("Sms");
			t.put("Cards", t.optString("Cards", "[]"));
			types.put(payUrl(t, s));
		}
		JSONArray groups = new JSONArray();
		JSONArray g = s.country.getJSONArray("Groups");
		for (int i = 0; i < g.length(); i++) {
			groups.put(new JSONObject().put("Name", g.getJSONObject(i).getString("Name"))
					.put("PayType", g.getJSONObject(i).getJSONArray("PayType").toString()));
		}
		return new JSONObject().put("TransID", s.transId).put("AppName", o.appId).put("WaresName", o.wareName)
				.put("FeeinfoList", fees).put("PaytypeList", types).put("GroupList", groups);
	}

	private JSONObject pay(JSONObject r, JSONObject b) throws Exception {
		if (b.has("Amount")) {
			return topUp(country(r.optString("Country")), user(r.optJSONObject("Auth")), b.optInt("PayType"), b);
		}
		Session s = sessions.get(b.optString("TransId"));
		if (s == null) {
			return err(1010, "Unknown cashier session " + b.optString("TransId"));
		}
		int type = b.optInt("PayType");
		Account a = user(r.optJSONObject("Auth"));
		JSONObject pt = find(s.country.getJSONArray("PayTypes"), "PayType", String.valueOf(type));
		if (pt == null) {
			return err(1010, "Pay type " + type + " is not offered for " + s.country.getString("Code"));
		}
		Order o = s.order;
		if (o.last != null && (o.paid || b.optInt("IgnoreLast") == 0)) {
			JSONObject info = new JSONObject().put("OrderID", o.last.id).put("PayChannel", o.last.payType);
			return o.paid ? err(6110, "The order has already been paid").put("Body", new JSONObject().put("PayOrderInfo", info))
					: err(6111, "A previous payment of this order is still being processed")
							.put("Body", new JSONObject().put("PayOrderInfo", info));
		}
		if (type == WALLET && a == null) {
			return err(2020, "Please log in to pay with the wallet");
		}
		if (type == WALLET && a.balance < vcPrice(o)) {
			return err(9876, "Balance " + a.balance + " is less than " + vcPrice(o) + ", please top up");
		}
		if (CUSTOM.contains(type) && !b.has("PayInfo")) {
			return err(1010, "Payment details are missing");
		}
		if (pt.has("Cards") && new JSONObject(b.optString("PayInfo", "{}")).optString("CardNo").isEmpty()) {
			return err(1010, "Card details are missing");
		}
		Payment p = new Payment();
		p.id = next("P");
		p.payType = type;
		p.session = s;
		p.payInfo = b.optString("PayInfo");
		payments.put(p.id, p);
		o.last = p;
		JSONObject info = new JSONObject().put("OrderID", p.id).put("PayChannel", type);
		if (type == WALLET) {
			a.balance -= vcPrice(o);
			settle(p);
		} else if (pt.has("Sms")) {
			JSONObject sms = pt.getJSONObject("Sms");
			JSONObject params = new JSONObject().put("to", sms.getString("to"))
					.put("content", sms.getString("prefix") + " " + p.id).put("telco", sms.getString("telco"));
			info.put("PayParam", new JSONObject().put("params", params.toString()).toString());
		} else if (!DIRECT.contains(type) && !CUSTOM.contains(type)) {
			info.put("PayParam", h5Param(p));
		}
		return ok(new JSONObject().put("PayOrderInfo", info).put("View", view()));
	}

	/** /pay with Amount: a top-up of the signed-in account's wallet (no cashier session), in the recharge currency. */
	private JSONObject topUp(JSONObject country, Account a, int type, JSONObject b) throws Exception {
		JSONObject rt = country == null || !country.has("Recharge") ? null
				: find(country.getJSONArray("Recharge"), "PayType", String.valueOf(type));
		JSONObject cur = currencyInfo(b.optString("Currency"));
		if (rt == null || cur == null) {
			return err(1010, "Top-up by " + type + " in " + b.optString("Currency") + " is not offered here");
		}
		if (a == null) {
			return err(2020, "Please log in to top up the wallet");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(b.getString("Amount")).stripTrailingZeros();
		} catch (NumberFormatException e) {
			return err(1010, "Amount " + b.getString("Amount") + " is not a number");
		}
		if (!Arrays.asList(rt.getString("Limit").replace("ENUM:", "").split(",")).contains(amount.toPlainString())) {
			return err(1010, "Amount " + amount.toPlainString() + " is not one of " + rt.getString("Limit"));
		}
		Payment p = new Payment();
		p.id = next("P");
		p.payType = type;
		p.payInfo = b.optString("PayInfo");
		p.topUp = a;
		p.credit = amount.multiply(perUsd(data.getJSONObject("VC"))).divide(perUsd(cur), 0, RoundingMode.DOWN).longValue();
		payments.put(p.id, p);
		JSONObject info = new JSONObject().put("OrderID", p.id).put("PayChannel", type);
		if (!DIRECT.contains(type)) {
			info.put("PayParam", h5Param(p));
		}
		return ok(new JSONObject().put("PayOrderInfo", info).put("View", view()));
	}

	private JSONObject query(JSONObject r, JSONObject b) throws Exception {
		Payment p = payments.get(b.optString("OrderID"));
		if (p == null) {
			return err(6902, "Order " + b.optString("OrderID") + " does not exist");
		}
		if (!p.paid) {
			return err(6900, "The payment is being processed");
		}
		JSONObject body = new JSONObject().put("PayOrderInfo", new JSONObject().put("AppRespSign", p.topUp == null ? respSign(p) : "")
				.put("PayResult", 0)).put("Notify", new JSONArray().put(new JSONObject().put("NotifyUrl", baseUrl() + "/notify?order=" + p.id)));
		Account a = user(r.optJSONObject("Auth"));
		if (a != null) {
			body.put("AccountInfo", accountInfo(a));
		}
		return ok(body.put("View", view()));
	}

	/** What the merchant verifies: transdata JSON signed SHA256withRSA with the server key. */
	private String respSign(Payment p) throws Exception {
		Order o = p.session.order;
		String transdata = new JSONObject().put("orderid", p.id).put("paytype", p.payType).put("result", 0).put("cporderid", o.id)
				.put("transid", p.session.transId).put("appid", o.appId).put("waresname", o.wareName)
				.put("money", o.amount.toPlainString()).put("currency", o.currency).toString();
		return "transdata=" + URLEncoder.encode(transdata, "UTF-8") + "&sign=" + URLEncoder.encode(env.sign(transdata), "UTF-8")
				+ "&signtype=RSA";
	}

	private static void settle(Payment p) {
		if (p.topUp == null) {
			p.session.order.paid = true;
		} else if (!p.paid) {
			p.topUp.balance += p.credit;
		}
		p.paid = true;
	}

	// ---------------------------------------------------------------- sign-in modules

	private JSONObject login(JSONObject b) throws JSONException {
		Account a = accounts.get(b.optString("LoginName"));
		if (a == null) {
			return err(2000, "Account " + b.optString("LoginName") + " does not exist");
		}
		String pwd = b.optString("PassWord");
		if (b.optInt("LoginType") == 2) {
			if (pwd.isEmpty() || !pwd.equals(a.voucher)) {
				return err(2010, "The login has expired, please log in again");
			}
		} else if (!a.password.equals(env.password(pwd))) {
			return err(2002, "Wrong password");
		}
		return signedIn(a);
	}

	private JSONObject register(JSONObject b) throws JSONException {
		String name = b.optString("LoginName");
		String pwd = env.password(b.optString("PassWord"));
		if (name.isEmpty() || pwd == null || pwd.isEmpty()) {
			return err(2004, "Login name and password are required");
		}
		if (accounts.containsKey(name)) {
			return err(2000, "Account " + name + " already exists");
		}
		addAccount(name, pwd, 0);
		return signedIn(accounts.get(name));
	}

	private JSONObject findBack(JSONObject b) throws JSONException {
		String name = b.optString("LoginName");
		if (!accounts.containsKey(name)) {
			return err(2000, "Account " + name + " does not exist");
		}
		mailCodes.put(name, String.format("%06d", env.randomInt(1000000)));
		return ok(new JSONObject().put("Msg", "A verification code was sent to the mailbox of " + name).put("Wait", 60));
	}

	private JSONObject resetPassword(JSONObject b) throws JSONException {
		String name = b.optString("LoginName");
		String pwd = env.password(b.optString("Passwd"));
		Account a = accounts.get(name);
		if (a == null || pwd == null || pwd.isEmpty() || b.optString("Code").isEmpty()) {
			return err(2004, "Login name, password and verification code are required");
		}
		if (!b.optString("Code").equals(mailCodes.get(name))) {
			return err(2005, "Wrong verification code");
		}
		mailCodes.remove(name);
		a.password = pwd;
		return signedIn(a);
	}

	private JSONObject signedIn(Account a) throws JSONException {
		a.token = env.randomToken();
		if (a.voucher.isEmpty()) {
			a.voucher = env.randomToken();
		}
		return ok(new JSONObject().put("User", userInfo(a)).put("AccountInfo", accountInfo(a)));
	}

	/** The account an Auth object names: {Token, UserID} or {LoginType 2, LoginName, PassWord = voucher}. */
	private Account user(JSONObject auth) {
		if (auth == null) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (auth.has("Token") ? !a.token.isEmpty() && a.token.equals(auth.optString("Token")) && a.userId.equals(auth.optString("UserID"))
					: auth.optInt("LoginType") == 2 && a.name.equals(auth.optString("LoginName")) && !a.voucher.isEmpty()
							&& a.voucher.equals(auth.optString("PassWord"))) {
				if (a.token.isEmpty()) {
					a.token = env.randomToken();
				}
				return a;
			}
		}
		return null;
	}

	private JSONObject userInfo(Account a) throws JSONException {
		long now = System.currentTimeMillis();
		return new JSONObject().put("Token", a.token).put("TExpire", now + 7200000L).put("LoginName", a.name)
				.put("UserID", a.userId).put("Voucher", a.voucher).put("VoExpire", now + 30L * 86400000L);
	}

	private JSONObject accountInfo(Account a) throws JSONException {
		return a == null ? new JSONObject().put("LoginName", "").put("AccountID", "").put("Status", "Q").put("Balance", 0)
				: new JSONObject().put("LoginName", a.name).put("AccountID", a.userId).put("Status", "R").put("Balance", a.balance);
	}

	// ---------------------------------------------------------------- plain endpoints and pages

	private String surveyOptions(String body) throws JSONException {
		JSONObject d = new JSONObject().put("code", 0).put("msg", "ok").put("onoff", 0).put("cfgVersion", data.getLong("SurveyVersion"));
		try {
			JSONObject q = new JSONObject(body);
			JSONObject c = country(q.optString("region"));
			JSONObject byLang = c == null ? null : c.optJSONObject("Survey");
			JSONArray opts = byLang == null ? null : byLang.optJSONArray(q.optString("language"));
			if (opts != null) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < opts.length(); i++) {
					list.put(new JSONObject().put("id", i + 1).put("language", q.optString("language")).put("content", opts.getString(i)));
				}
				d.put("onoff", 1).put("list", list);
			}
		} catch (JSONException e) {
			d.put("code", 1001).put("msg", "bad request: " + e.getMessage());
		}
		return new JSONObject().put("data", d).toString();
	}

	/** Survey submissions must be JSON; statistics reports are kept as sent (any non-empty body). */
	private String record(List<String> into, String body, boolean json) throws JSONException {
		try {
			if (json) {
				new JSONObject(body);
			} else if (body.isEmpty()) {
				throw new JSONException("empty report");
			}
		} catch (JSONException e) {
			return new JSONObject().put("code", 1001).put("msg", "bad request: " + e.getMessage()).toString();
		}
		into.add(body);
		return new JSONObject().put("code", 0).put("msg", "ok").toString();
	}

	private String page(String path, Map<String, String> q) throws JSONException {
		if (path.equals("/terms")) {
			return html("Terms of service", "<p>Stand-in terms of the payment service.</p>");
		}
		if (path.equals("/custom")) {
			Session s = sessions.get(q.get("trans"));
			if (s == null) {
				return html("Error", "<p>Unknown session</p>");
			}
			return html("Payment details", "<p>" + esc(s.order.wareName) + " - " + price(s.order, s.currency) + " "
					+ s.currency.getString("Code") + "</p><form onsubmit=\"window.MelsaVanHtml.handleSubmit(JSON.stringify("
					+ "{name:this.holder.value,taxid:this.taxid.value}));return false;\">"
					+ "<input name=\"holder\" placeholder=\"Name\"><input name=\"taxid\" placeholder=\"Tax id\">"
					+ "<button type=\"submit\">Pay</button></form>");
		}
		Payment p = payments.get(q.get("order"));
		if (p == null) {
			return html("Error", "<p>Unknown order</p>");
		}
		if (path.equals("/notify")) {
			return html(p.paid ? "Payment " + p.id + " done" : "Payment " + p.id + " not paid yet", "<p>Thank you.</p>");
		}
		String what = p.topUp != null ? "Wallet top-up of " + p.credit + " " + data.getJSONObject("VC").getString("Name")
				: esc(p.session.order.wareName) + " - " + price(p.session.order, p.session.currency) + " " + p.session.currency.getString("Code");
		return html("Pay " + p.id, "<p>" + what + "</p><a href=\"http://127.0.0.1/PAY_OK?order=" + p.id + "\">Pay</a> "
				+ "<a href=\"http://127.0.0.1/PAY_FAIL?order=" + p.id + "\">Fail</a> "
				+ "<a href=\"http://127.0.0.1/PAY_CANCEL?order=" + p.id + "\">Cancel</a>");
	}

	private String h5Param(Payment p) throws JSONException {
		return new JSONObject().put("url", baseUrl() + "/h5pay?order=" + p.id).put("type", "GET").put("charset", "UTF-8").toString();
	}

	private JSONObject payUrl(JSONObject type, Session s) throws JSONException {
		if (CUSTOM.contains(type.getInt("PayType"))) {
			type.put("PayUrl", baseUrl() + "/custom?paytype=" + type.getInt("PayType") + "&trans=" + s.transId);
		}
		return type;
	}

	// ---------------------------------------------------------------- data helpers

	private long vcPrice(Order o) throws JSONException {
		return usd(o).multiply(perUsd(data.getJSONObject("VC"))).setScale(0, RoundingMode.UP).longValue();
	}

	private String price(Order o, JSONObject cur) throws JSONException {
		return usd(o).multiply(perUsd(cur)).setScale(scale(cur), RoundingMode.UP).toPlainString();
	}

	private BigDecimal usd(Order o) throws JSONException {
		return o.amount.divide(perUsd(currencyInfo(o.currency)), 10, RoundingMode.HALF_UP);
	}

	private static BigDecimal perUsd(JSONObject cur) throws JSONException {
		return new BigDecimal(cur.getString("PerUSD"));
	}

	private static int scale(JSONObject cur) {
		String unit = cur.optString("Unit", "0");
		return unit.indexOf('.') < 0 ? 0 : unit.length() - unit.indexOf('.') - 1;
	}

	private static JSONObject rate(JSONObject cur) throws JSONException {
		return new JSONObject().put("Currency", cur.getString("Code")).put("EXRateBuy", cur.getString("PerUSD"))
				.put("EXRateSell", cur.getString("PerUSD")).put("Scale", scale(cur)).put("KeepScale", scale(cur))
				.put("UMode", "UP").put("SMode", "DOWN").put("Unit", cur.optString("Unit", "0"));
	}

	private JSONObject country(String code) throws JSONException {
		return find(data.getJSONArray("Countries"), "Code", code);
	}

	private JSONObject countryByMcc(String mcc) throws JSONException {
		JSONArray all = data.getJSONArray("Countries");
		for (int i = 0; i < all.length(); i++) {
			JSONArray m = all.getJSONObject(i).getJSONArray("MCC");
			for (int k = 0; k < m.length(); k++) {
				if (m.getString(k).equals(mcc)) {
					return all.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private JSONObject currencyInfo(String code) {
		try {
			if (data.getJSONObject("VC").getString("Code").equals(code)) {
				return data.getJSONObject("VC");
			}
			JSONArray all = data.getJSONArray("Countries");
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = find(all.getJSONObject(i).getJSONArray("CInfs"), "Code", code);
				if (c != null) {
					return c;
				}
			}
			return null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject ok(JSONObject body) throws JSONException {
		return new JSONObject().put("RetCode", 0).put("ErrMsg", "").put("Body", body);
	}

	private static JSONObject err(int code, String msg) throws JSONException {
		return new JSONObject().put("RetCode", code).put("ErrMsg", msg);
	}

	private static JSONObject view() throws JSONException {
		return new JSONObject().put("PayView", 0).put("LeadRegFlag", 0);
	}

	private String next(String prefix) {
		return prefix + System.currentTimeMillis() % 100000000L + String.format("%04d", ++seq);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	private static String html(String title, String content) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + content + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
