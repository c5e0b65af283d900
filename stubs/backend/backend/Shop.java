// Stands in for the app's backend (and Baidu's web services): the goods endpoints of ws/v300, and ws/v200
// (driving-behaviour reports and the shop), answered from the seed data and the writes received.
package backend;

import static backend.BackendServer.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Shop {
	/** ws/v300 goods showcase, search, likes and reads. */
	static JSONObject goods(String key, Map<String, String> p) throws Exception {
		JSONObject r = new JSONObject();
		List<JSONObject> l = new ArrayList<JSONObject>();
		switch (key) {
		case "GoodsCategories":
			return r.put("list", db.getJSONArray("goods_categories"));
		case "GoodsBrands":
			return r.put("list", db.getJSONArray("goods_brands"));
		case "GoodsShowcaseList":
			for (JSONObject g : list(db.getJSONArray("goods")))
				if (g.optBoolean("showcase"))
					l.add(item(g));
			return r.put("list", new JSONArray(l));
		case "GoodsTimeLineList":
		case "GoodsKeywordList":
		case "GoodsCategoryList":
		case "GoodsBrandList":
			for (JSONObject g : list(db.getJSONArray("goods")))
				if (key.equals("GoodsTimeLineList")
						|| key.equals("GoodsKeywordList") && (g.getString("title") + g.getString("desc")).contains(need(p, "keyword"))
						|| key.equals("GoodsCategoryList") && in(g.getInt("goods_category_id"), need(p, "goodsCategoryId"), "goods_categories")
						|| key.equals("GoodsBrandList") && in(g.getInt("goods_brand_id"), need(p, "goodsBrandId"), "goods_brands"))
					l.add(0, item(g));
			return r.put("list", page(l, p));
		case "GoodsRead": {
			JSONObject g = found(db.getJSONArray("goods"), "id", need(p, "goodsId"), "商品");
			g.put("read_num", g.getInt("read_num") + 1);
			return r;
		}
		case "GoodsLike":
		case "GoodsUnlike": {
			JSONObject u = user(p);
			JSONObject g = found(db.getJSONArray("goods"), "id", need(p, "goodsId"), "商品");
			JSONArray likes = u.optJSONArray("likes");
			if (likes == null)
				u.put("likes", likes = new JSONArray());
			boolean liked = likes.toString().matches(".*[\\[,]" + g.get("id") + "[,\\]].*");
			if (key.equals("GoodsLike") && !liked) {
				likes.put(g.getInt("id"));
				g.put("like_num", g.getInt("like_num") + 1);
			} else if (key.equals("GoodsUnlike") && liked) {
				for (int i = 0; i < likes.length(); i++)
					if (likes.getInt(i) == g.getInt("id"))
						likes.remove(i);
				g.put("like_num", g.getInt("like_num") - 1);
			}
			return r;
		}
		case "GoodsMyLike": {
			JSONArray likes = user(p).optJSONArray("likes");
			for (int i = 0; likes != null && i < likes.length(); i++)
				l.add(item(find(db.getJSONArray("goods"), "id", likes.get(i))));
			return r.put("list", new JSONArray(l));
		}
		}
		return null;
	}

	/** ws/v200: driving-behaviour reports and shopping. */
	static JSONObject answer(String key, Map<String, String> p) throws Exception {
		JSONObject r = new JSONObject();
		JSONArray a = new JSONArray();
		switch (key) {
		case "GetDrivingBehaviorReportDay":
		case "GetDrivingBehaviorReportMonth":
			return report(drives(p));
		case "GetOverspeedRecord":
			for (JSONObject d : drives(p)) {
				JSONArray os = d.getJSONArray("overspeed");
				for (int i = 0; i < os.length(); i++) {
					JSONArray o = os.getJSONArray(i);
					a.put(new JSONObject().put("start_time", at(o.getString(0)).format(TIME)).put("end_time", at(o.getString(1)).format(TIME))
							.put("start_lon", o.get(2)).put("start_lat", o.get(3)).put("end_lon", o.get(4)).put("end_lat", o.get(5))
							.put("distance", o.get(6)).put("max_speed", o.get(7)).put("overspeed_take_time", o.get(8))
							.put("take_time", o.get(8)).put("average_speed", Math.round(o.getDouble(6) * 60 / Math.max(1,
									java.time.Duration.between(at(o.getString(0)), at(o.getString(1))).toMinutes()))));
				}
			}
			return r.put("lists", a);
		case "shopping/GetGoods": {
			int type = num(p, "type", 1), start = num(p, "startId", 0), len = num(p, "length", 10);
			for (JSONObject g : list(db.getJSONArray("shop_goods")))
				if (g.getInt("type") == type && g.getInt("id") > start && a.length() < len)
					a.put(new JSONObject().put("id", g.get("id")).put("title", g.get("title")).put("descrition", g.get("descrition"))
							.put("image_url", img("good" + g.get("id"))).put("price_now", g.get("price_now"))
							.put("price_original", g.get("price_original")).put("sales_volume", g.get("sales_volume")));
			return r.put("lists", a);
		}
		case "shopping/GetGoodDetail": {
			JSONObject g = new JSONObject(good(p).toString());
			JSONObject shop = find(db.getJSONArray("shops"), "id", g.get("shop_id"));
			for (int i = 1; i <= 2; i++)
				a.put(new JSONObject().put("url", img("good" + g.get("id") + "_" + i)));
			String page = "http://" + APP_HOST + "/goods/" + g.get("id");
			return g.put("image_list", a).put("phone", shop.get("phone")).put("attribute_url", page + "_attr.html")
					.put("content_url", page + ".html");
		}
		case "shopping/GetGoodAttribute":
			return r.put("lists", good(p).getJSONArray("attrs"));
		case "shopping/GetGoodStandard":
			return r.put("lists", good(p).getJSONArray("standards"));
		case "shopping/GetShopInfo":
			user(p);
			return new JSONObject(found(db.getJSONArray("shops"), "id", need(p, "shopId"), "店铺").toString());
		case "shopping/GetReceiverList":
			return r.put("lists", new JSONArray(mine("receivers", user(p))));
		case "shopping/AddReceiverInfo":
		case "shopping/UpdateReceiverInfo": {
			JSONObject u = user(p);
			JSONArray all = db.getJSONArray("receivers");
			JSONObject addr = key.contains("Add") ? new JSONObject().put("id", nextId(all)).put("user", u.get("user"))
					: own(all, "id", need(p, "id"), u, "收货地址");
			int status = num(p, "status", 0);
			if (status == 1)
				for (JSONObject o : mine("receivers", u))
					o.put("status", 0);
			addr.put("name", need(p, "name")).put("address", need(p, "address")).put("phone", need(p, "phone"))
					.put("postcode", num(p, "postcode", 0)).put("status", status);
			if (key.contains("Add"))
				all.put(addr);
			return r.put("msg", key.contains("Add") ? "添加成功" : "修改成功");
		}
		case "shopping/DeleteReceiverInfo": {
			JSONArray all = db.getJSONArray("receivers");
			remove(all, own(all, "id", need(p, "id"), user(p), "收货地址"));
			return r.put("msg", "删除成功");
		}
		case "shopping/AddOrdering": {
			JSONObject u = user(p);
			JSONObject g = found(db.getJSONArray("shop_goods"), "id", need(p, "goodId"), "商品");
			JSONArray all = db.getJSONArray("orders");
			int id = nextId(all), amount = Math.max(1, num(p, "amount", 1));
			String trade = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id;
			all.put(new JSONObject().put("id", id).put("user", u.get("user")).put("trade_number", trade).put("good_id", g.get("id"))
					.put("good_title", g.get("title")).put("good_description", g.get("descrition")).put("good_image", img("good" + g.get("id")))
					.put("unit_price", g.get("price_now")).put("amount", amount).put("delivery_price", g.get("delivery_price"))
					.put("total_price", g.getDouble("price_now") * amount + g.getDouble("delivery_price")).put("shop_id", g.get("shop_id"))
					.put("name", need(p, "name")).put("address", need(p, "address")).put("phone", need(p, "phone"))
					.put("postcode", num(p, "postcode", 0)).put("message", p.get("message")).put("pay_type", num(p, "payType", 0))
					.put("standard", standards(p.get("standard"))).put("status", 0).put("create_date", LocalDateTime.now().format(TIME))
					.put("pay_date", "").put("deliver_date", "").put("end_date", "")
					.put("prepay_id", "prepay" + trade));
			return r.put("id", id).put("trade_number", trade).put("prepay_id", "prepay" + trade).put("notify_url",
					"http://" + APP_HOST + "/ws/v200/shopping/PayNotify");
		}
		case "shopping/GetOrderingList":
			for (JSONObject o : mine("orders", user(p))) {
				JSONObject shop = find(db.getJSONArray("shops"), "id", o.get("shop_id"));
				a.put(new JSONObject().put("id", o.get("id")).put("amount", o.get("amount")).put("total_price", o.get("total_price"))
						.put("unit_price", o.get("unit_price")).put("status", o.get("status")).put("good_name", o.get("good_title"))
						.put("good_description", o.get("good_description")).put("good_image", o.get("good_image"))
						.put("shop_name", shop.get("name")).put("shop_phone", shop.get("phone")));
			}
			return r.put("lists", a);
		case "shopping/GetOrderingDetail": {
			JSONObject o = new JSONObject(order(p).toString());
			return o.put("shop_name", find(db.getJSONArray("shops"), "id", o.get("shop_id")).get("name"))
					.put("ordering_status", o.get("status")).put("status", 1).put("notify_url", "http://" + APP_HOST + "/ws/v200/shopping/PayNotify");
		}
		case "shopping/DeleteOrdering":
			remove(db.getJSONArray("orders"), order(p));
			return r.put("msg", "删除成功");
		case "shopping/UpdatePaymentStatus": {
			JSONObject o = order(p);
			// status is the payment's outcome: 0 paid (the order waits for delivery), else it stays unpaid
			o.put("pay_type", num(p, "payType", o.getInt("pay_type")));
			if (num(p, "status", 1) == 0)
				o.put("status", 1).put("pay_date", LocalDateTime.now().format(TIME));
			return r.put("msg", "更新成功");
		}
		}
		return null;
	}

	/** The chosen standards, "name:value,name:value," as a list. */
	private static JSONArray standards(String s) {
		JSONArray a = new JSONArray();
		for (String part : String.valueOf(s).split(","))
			if (!part.isEmpty() && !part.equals("null"))
				a.put(part);
		return a;
	}

	private static JSONObject item(JSONObject g) throws JSONException {
		return new JSONObject(g.toString()).put("intro", g.get("desc")).put("thumb_url", img("goods" + g.get("id")))
				.put("detail_url", "http://" + APP_HOST + "/goods/" + g.get("id") + ".html");
	}

	/** Whether id is the category/brand asked, or one of its children. */
	private static boolean in(int id, String asked, String table) throws JSONException {
		if (String.valueOf(id).equals(asked))
			return true;
		JSONObject parent = find(db.getJSONArray(table), "id", asked);
		return parent != null && find(parent.getJSONArray("child_list"), "id", id) != null;
	}

	private static JSONObject good(Map<String, String> p) throws JSONException {
		user(p);
		return found(db.getJSONArray("shop_goods"), "id", need(p, "goodId"), "商品");
	}

	private static List<JSONObject> mine(String table, JSONObject u) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : list(db.getJSONArray(table)))
			if (o.get("user").equals(u.get("user")))
				l.add(o);
		return l;
	}

	private static JSONObject own(JSONArray a, String key, String value, JSONObject u, String what) throws JSONException {
		JSONObject o = found(a, key, value, what);
		if (!o.get("user").equals(u.get("user")))
			throw new Fail(what + "不存在");
		return o;
	}

	private static JSONObject order(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		JSONArray all = db.getJSONArray("orders");
		JSONObject o = find(all, "id", p.get("orderingId"));
		if (o == null)
			o = find(all, "trade_number", p.containsKey("tradeNumber") ? p.get("tradeNumber") : p.get("trade_number"));
		if (o == null || !o.get("user").equals(u.get("user")))
			throw new Fail("订单不存在");
		return o;
	}

	/** Trips of the token's car on the day (yyyyMMdd) or month (yyyyMM) asked. */
	private static List<JSONObject> drives(Map<String, String> p) throws JSONException {
		JSONObject car = car(p);
		String date = need(p, "date");
		if (!date.matches("\\d{6}|\\d{8}"))
			throw new Fail("日期错误");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : list(car.getJSONArray("drives")))
			if (at(d.getString("begin")).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE).startsWith(date))
				l.add(d);
		return l;
	}

	/** Totals of the trips and the scores deducted for speed, overspeed, sharp acceleration and braking. */
	private static JSONObject report(List<JSONObject> drives) throws JSONException {
		double km = 0, max = 0;
		long minutes = 0;
		int over = 0, up = 0, down = 0;
		for (JSONObject d : drives) {
			km += d.getDouble("distance");
			minutes += java.time.Duration.between(at(d.getString("begin")), at(d.getString("end"))).toMinutes();
			max = Math.max(max, d.getDouble("speed_max"));
			over += d.getJSONArray("overspeed").length();
			up += d.getInt("speed_up");
			down += d.getInt("speed_down");
		}
		double speed = minutes == 0 ? 0 : Math.round(km * 600 / minutes) / 10.0;
		int sd = speed > 60 ? 5 : 0, od = over * 5, ud = up * 2, dd = down * 2, md = max > 120 ? 10 : 0;
		return new JSONObject().put("distance", km).put("take_time", minutes * 60).put("speed", speed).put("speed_deduction", sd)
				.put("overspeed_times", over).put("overspeed_deduction", od).put("speed_up_times", up).put("speed_up_deduction", ud)
				.put("speed_down_times", down).put("speed_down_deduction", dd).put("speed_max", max).put("speed_max_deduction", md)
				.put("total_points", drives.isEmpty() ? 0 : Math.max(0, 100 - sd - od - ud - dd - md));
	}
}
