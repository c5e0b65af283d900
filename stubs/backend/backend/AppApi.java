// Stands in for the app's backend (and Baidu's web services): the ws/v300 and ws/v300/admin endpoints,
// answered from the seed data and the writes received.
package backend;

import static backend.BackendServer.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppApi {
	static JSONObject answer(String key, Map<String, String> p) throws Exception {
		JSONObject r = new JSONObject();
		JSONArray a = new JSONArray();
		switch (key) {
		case "Login": {
			JSONObject u = login("users", p);
			String t = newToken();
			tokens.put(t, u.getString("user"));
			JSONObject car = u.has("car") ? find(db.getJSONArray("cars"), "id", u.get("car")) : null;
			r.put("token", t).put("grades", u.optInt("grades"));
			if (car != null)
				r.put("sim_num", car.optString("device_sim_num")).put("tel_service",
						find(db.getJSONArray("stores"), "id", car.opt("store")).optString("tel_service"));
			return r;
		}
		case "admin/Login": {
			JSONObject u = login("admins", p);
			String t = newToken();
			tokens.put(t, "admin:" + u.getString("user"));
			return r.put("token", t);
		}
		case "admin/Register": {
			String user = need(p, "user");
			if (find(db.getJSONArray("admins"), "user", user) != null)
				throw new Fail("该账号已注册");
			db.getJSONArray("admins").put(new JSONObject().put("user", user).put("md5", need(p, "pwd").toLowerCase()));
			return r;
		}
		case "ModifyPwd": {
			JSONObject u = user(p);
			if (!u.getString("md5").equalsIgnoreCase(need(p, "oldPwd")))
				throw new Fail("原密码错误");
			u.put("md5", need(p, "newPwd").toLowerCase());
			tokens.remove(p.get("token"));
			String t = newToken();
			tokens.put(t, u.getString("user"));
			return r.put("token", t);
		}
		case "GpsTrack":
		case "admin/Location": {
			JSONObject car = key.equals("GpsTrack") ? car(p) : device(p);
			List<JSONObject> g = gps(car, null, null);
			if (g.isEmpty())
				throw new Fail("暂无定位数据");
			r = g.get(g.size() - 1);
			return key.equals("GpsTrack") ? r : r.put("last_gps_info_at", r.remove("gps_info_date"));
		}
		case "GpsHistory":
			return r.put("gpsList", new JSONArray(gps(car(p), at(need(p, "beginDate")), at(need(p, "endDate")))));
		case "Messages":
		case "RemindList": {
			JSONObject u = user(p);
			int type = num(p, "type", 0);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : list(db.getJSONArray("messages")))
				if (m.opt("car").equals(u.opt("car")) && (type == 0 || m.getInt("type") == type))
					l.add(0, m); // 最新的在第一页
			JSONArray newest = page(l, p);
			for (int i = newest.length() - 1; i >= 0; i--)
				a.put(newest.get(i)); // 页内按发送先后，客户端倒序显示
			return r.put("msg_list", key.equals("Messages") ? a : newest);
		}
		case "DeleteMessages": {
			JSONObject car = car(p);
			for (String id : need(p, "ids").split("\\D+")) {
				JSONObject m = find(db.getJSONArray("messages"), "id", id);
				if (m == null || !m.opt("car").equals(car.opt("id")))
					throw new Fail("消息不存在");
				remove(db.getJSONArray("messages"), m);
			}
			return r;
		}
		case "ErrInfo":
			return r.put("errList", car(p).getJSONArray("errs"));
		case "admin/ErrInfo":
			return r.put("errList", device(p).getJSONArray("errs"));
		case "CarInfo": {
			JSONObject car = car(p);
			for (java.util.Iterator<String> it = car.keys(); it.hasNext();) {
				String k = it.next();
				if (!(car.get(k) instanceof JSONArray || car.get(k) instanceof JSONObject))
					r.put(k, car.get(k));
			}
			for (String k : new String[] { "last_maintain_at", "insurance_end", "last_yearly_inspection_at" })
				r.put(k, at(car.getString(k)).format(DAY));
			return r;
		}
		case "ObdInfo": {
			JSONObject car = car(p);
			if (!car.has("obd"))
				throw new Fail("暂无OBD数据");
			r = new JSONObject(car.getJSONObject("obd").toString());
			List<String> codes = new ArrayList<String>();
			for (JSONObject e : list(car.getJSONArray("errs")))
				codes.add(e.getString("error_code"));
			return r.put("user_id", car.get("id")).put("cur_mileage", car.get("cur_mileage"))
					.put("error_num", codes.size()).put("error_code", String.join(",", codes));
		}
		case "CarStatus":
			return new JSONObject(car(p).optJSONObject("status").toString());
		case "StoreInfo":
			return new JSONObject(find(db.getJSONArray("stores"), "id", car(p).get("store")).toString());
		case "RemindService": {
			JSONObject car = car(p);
			return r.put("cur_mileage", car.get("cur_mileage")).put("insurance_end", secs(car.getString("insurance_end")))
					.put("last_maintain_at", secs(car.getString("last_maintain_at")))
					.put("last_maintain_mileage", car.get("last_maintain_mileage"))
					.put("last_yearly_inspection_at", secs(car.getString("last_yearly_inspection_at")))
					.put("maintain_mileage_interval", car.get("mileage_interval"))
					.put("maintain_time_interval", car.get("time_interval"))
					.put("yearly_inspection_cycle", car.get("yearly_inspection_cycle"));
		}
		case "Healthy":
			return r.put("point", car(p).getInt("health"));
		case "Drives":
			for (JSONObject d : list(car(p).getJSONArray("drives")))
				a.put(new JSONObject().put("begin_x", d.get("begin_x")).put("begin_y", d.get("begin_y"))
						.put("end_x", d.get("end_x")).put("end_y", d.get("end_y")).put("distance", d.get("distance"))
						.put("average_oil", d.get("average_oil")).put("begin_at", secs(d.getString("begin")))
						.put("end_at", secs(d.getString("end"))).put("create_at", secs(d.getString("end"))));
			return r.put("lists", a);
		case "FenceStatus":
			return r.put("defense_status", car(p).getJSONObject("fence").getInt("status"));
		case "IssueFence":
			car(p).getJSONObject("fence").put("status", 1).put("radius", num(p, "radius", 500));
			return r;
		case "CancelFence":
			car(p).getJSONObject("fence").put("status", 0);
			return r;
		case "AddHidePlan": {
			JSONObject car = car(p);
			JSONArray plans = car.optJSONArray("hide_plans");
			if (plans == null)
				car.put("hide_plans", plans = new JSONArray());
			int id = nextId(plans);
			plans.put(new JSONObject().put("id", id).put("since", LocalDateTime.now().format(TIME)));
			return r.put("id", id);
		}
		case "CancelHidePlan": {
			JSONArray plans = car(p).optJSONArray("hide_plans");
			remove(plans, found(plans == null ? new JSONArray() : plans, "id", need(p, "id"), "隐私计划"));
			return r;
		}
		case "getPushConfig":
			return r.put("push_config", car(p).getLong("push_config"));
		case "setPushConfig":
			car(p).put("push_config", Long.parseLong(need(p, "push_config")));
			return r;
		case "AppVersion":
			return r.put("versionCode", String.valueOf(versionCode())).put("versionName",
					versionCode() + "." + 0).put("desc", db.getJSONObject("app_version").getString("desc"))
					.put("url", appVersionUrl());
		case "Rules": {
			user(p);
			String city = need(p, "city").replace("市", ""), plate = need(p, "licence");
			JSONObject c = null;
			for (JSONObject prov : list(db.getJSONArray("cities")))
				if (c == null)
					c = find(prov.getJSONArray("citys"), "city_name", city);
			if (c == null || c.has("url"))
				throw new Fail("暂不支持该城市的违章查询");
			for (JSONObject v : list(db.getJSONArray("violations")))
				if (v.getString("license").equalsIgnoreCase(plate) && v.getString("city").equals(city))
					a.put(v);
			return r.put("list", a);
		}
		case "Citys":
			return r.put("list", db.getJSONArray("cities"));
		case "BindPushToken":
			need(p, "baiduUserId");
			return r;
		case "NewsTypes":
			return r.put("types", db.getJSONArray("news_types"));
		case "NewsList": {
			int type = num(p, "type", 0);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject n : list(db.getJSONArray("news")))
				if (n.getInt("type") == type) {
					JSONObject o = new JSONObject().put("id", n.get("id")).put("title", n.get("title"))
							.put("summary", n.get("summary")).put("publish_at", n.get("publish_at"))
							.put("thumb_url", img("news" + n.get("id")));
					l.add(0, o);
					if (n.optBoolean("top"))
						a.put(o);
				}
			return r.put("top_list", a).put("list", page(l, p));
		}
		case "NewsInfo": {
			JSONObject n = found(db.getJSONArray("news"), "id", need(p, "postId"), "资讯");
			return r.put("title", n.get("title")).put("summary", n.get("summary")).put("publish_at", n.get("publish_at"))
					.put("body_list", n.getJSONArray("body"));
		}
		case "admin/SOSList":
			return r.put("user_list", alarms(p, "sos", LocalDate.MIN));
		case "admin/RolloverList":
			return r.put("user_list", alarms(p, "rollover", LocalDate.now().withDayOfMonth(1)));
		case "admin/ImpactList":
			return r.put("user_list", alarms(p, "impact", LocalDate.now()));
		case "admin/UserInfo": {
			admin(p);
			JSONObject car = p.containsKey("license") ? found(db.getJSONArray("cars"), "car_license", p.get("license"), "车辆")
					: device(p);
			List<String> codes = new ArrayList<String>();
			for (JSONObject e : list(car.getJSONArray("errs")))
				codes.add(e.getString("error_code"));
			for (String k : new String[] { "device_id", "full_name", "phone", "birthdate", "gender", "cur_mileage", "car_output" })
				r.put(k, car.opt(k));
			return r.put("brand_series", car.opt("car_brand_series")).put("car_body_num", car.opt("car_body_num"))
					.put("motor_num", car.opt("car_motor_num")).put("license", car.opt("car_license"))
					.put("license_at", String.valueOf(secs(car.getString("car_license_date")))).put("setup_by", car.opt("device_setup_by"))
					.put("error_code", String.join(",", codes));
		}
		case "admin/ErrList":
			admin(p);
			for (JSONObject car : list(db.getJSONArray("cars")))
				if (car.getJSONArray("errs").length() > 0) {
					List<String> codes = new ArrayList<String>();
					for (JSONObject e : list(car.getJSONArray("errs")))
						codes.add(e.getString("error_code"));
					List<JSONObject> g = gps(car, null, null);
					a.put(person(car).put("err_codes", String.join(",", codes)).put("upload_at",
							String.valueOf(g.isEmpty() ? 0 : secs(g.get(g.size() - 1).getString("gps_info_date")))));
				}
			return r.put("user_list", a);
		case "admin/MaintainList": {
			admin(p);
			int before = 0, between = 0, over = 0;
			for (JSONObject car : list(db.getJSONArray("cars"))) {
				LocalDate due = at(car.getString("last_maintain_at")).toLocalDate().plusMonths(car.getInt("time_interval"));
				boolean km = car.getInt("cur_mileage") - car.getInt("last_maintain_mileage") >= car.getInt("mileage_interval");
				if (km || due.isBefore(LocalDate.now()))
					over++;
				else if (due.isBefore(LocalDate.now().plusDays(30)))
					between++;
				else
					before++;
			}
			return r.put("before_maintain", before).put("between_maintain", between).put("over_maintain", over);
		}
		case "admin/InsuranceList":
		case "admin/InspectionList": {
			admin(p);
			int before = 0, near = 0;
			for (JSONObject car : list(db.getJSONArray("cars"))) {
				LocalDate due = key.endsWith("InsuranceList") ? at(car.getString("insurance_end")).toLocalDate()
						: at(car.getString("last_yearly_inspection_at")).toLocalDate().plusYears(car.getInt("yearly_inspection_cycle"));
				if (due.isBefore(LocalDate.now().plusDays(30)))
					near++;
				else
					before++;
			}
			return key.endsWith("InsuranceList") ? r.put("before_insurance", before).put("nearby_insurance", near)
					: r.put("before_inspection", before).put("nearby_inspection", near);
		}
		case "admin/HealthList": {
			admin(p);
			String[] names = { "below_sixty", "below_seventy", "below_eighty", "below_ninety", "below_full", "full_score" };
			int[] n = new int[6];
			for (JSONObject car : list(db.getJSONArray("cars")))
				n[Math.max(0, Math.min(5, car.getInt("health") / 10 - 5))]++;
			for (int i = 0; i < 6; i++)
				r.put(names[i], n[i]);
			return r;
		}
		case "CurrWeather":
		case "LastDaysWeather": {
			// A city the weather source does not know: the current weather answers with no data.
			if (key.equals("CurrWeather") && find(db.getJSONArray("weather"), "city", need(p, "city").replace("市", "")) == null)
				return r;
			JSONObject w = weather(need(p, "city"));
			JSONArray days = w.getJSONArray("days");
			if (key.equals("CurrWeather"))
				return new JSONObject(days.getJSONObject(0).toString()).put("city", w.get("city"));
			for (int i = 0; i < days.length(); i++)
				a.put(new JSONObject(days.getJSONObject(i).toString()).put("day", i));
			return r.put("city", w.get("city")).put("list", a);
		}
		case "GetLocShareUrl": {
			JSONObject u = user(p);
			JSONObject s = share(u.getString("user"), p.get("lon"), p.get("lat"), p.get("addr"));
			return r.put("loc_share_url", s.get("url"));
		}
		case "LocShareInit": {
			JSONObject s = share(need(p, "nick"), p.get("x"), p.get("y"), p.get("addr"));
			return r.put("loc_share_id", s.get("id")).put("expire_date", s.get("expire")).put("loc_share_url", s.get("url"));
		}
		case "LocShareStatus": {
			JSONArray shares = db.optJSONArray("shares");
			JSONObject s = found(shares == null ? new JSONArray() : shares, "id", need(p, "locShareId"), "位置共享");
			if (at(s.getString("expire")).isBefore(LocalDateTime.now()))
				throw new Fail("位置共享已过期");
			// roleType 0: the inviter, 1: the invitee; each side gets the other side's status and position
			boolean owner = num(p, "roleType", 0) == 0;
			s.put(owner ? "owner" : "guest", new JSONObject().put("nick", p.get("nick")).put("x", p.get("x"))
					.put("y", p.get("y")).put("addr", p.get("addr")).put("status", num(p, "status", 0)));
			JSONObject other = s.optJSONObject(owner ? "guest" : "owner");
			if (other != null)
				r.put("nick", other.get("nick")).put("x", Double.parseDouble(other.getString("x")))
						.put("y", Double.parseDouble(other.getString("y"))).put("addr", other.opt("addr"));
			return r.put("share_status", other == null ? 0 : other.optInt("status"));
		}
		case "StartNav":
			car(p);
			need(p, "x");
			need(p, "y");
			return r;
		case "Book": {
			JSONObject u = user(p);
			JSONArray books = db.getJSONArray("books");
			books.put(new JSONObject().put("id", nextId(books)).put("user", u.get("user")).put("bookAt", need(p, "bookAt"))
					.put("content", need(p, "content")));
			return r;
		}
		case "MyBookList": {
			JSONObject u = user(p);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b : list(db.getJSONArray("books")))
				if (b.get("user").equals(u.get("user")))
					l.add(b);
			return r.put("book_list", page(l, p));
		}
		case "DeleteBooks": {
			JSONObject u = user(p);
			for (String id : need(p, "bookIds").split("\\D+")) {
				JSONObject b = find(db.getJSONArray("books"), "id", id);
				if (b == null || !b.get("user").equals(u.get("user")))
					throw new Fail("预约不存在");
				remove(db.getJSONArray("books"), b);
			}
			return r;
		}
		case "Feedback":
			user(p);
			need(p, "content");
			return r;
		case "InsurenceIntent":
			user(p);
			return r.put("msg", "已提交" + need(p, "brandSeries") + "的投保意向，参考保费" + need(p, "price") + "元，保险顾问将尽快与您联系");
		case "CallInsurancePhone":
			user(p);
			need(p, "phoneNum");
			return r;
		case "PostAccidentPic":
			user(p);
			if (!p.containsKey("img_file"))
				throw new Fail("未收到图片");
			return r;
		case "MaintainCycle": {
			user(p);
			int km = (int) Math.round(num(p, "mileage", 0) / 5000.0) * 5000;
			for (JSONObject m : list(db.getJSONArray("maintain_items")))
				if (km > 0 && km % m.getInt("every") == 0)
					a.put(new JSONObject().put("name", m.get("name")).put("price", m.get("price")));
			return r.put("maintain_items", a);
		}
		case "GetCarBrandList":
			for (JSONObject b : list(db.getJSONArray("car_brands")))
				a.put(new JSONObject(b.toString()).put("logo_url", img("car" + b.get("brand_id"))));
			return r.put("brand_list", a);
		case "GetCarSeriesList":
			for (JSONObject s : list(found(db.getJSONArray("car_brands"), "brand_id", need(p, "brandId"), "品牌").getJSONArray("series")))
				a.put(new JSONObject().put("type_name", s.get("type_name")).put("series_id", s.get("series_id"))
						.put("series_name", s.get("series_name")));
			return r.put("series_list", a);
		case "GetCarSubSeriesList":
			for (JSONObject b : list(db.getJSONArray("car_brands"))) {
				JSONObject s = find(b.getJSONArray("series"), "series_id", need(p, "brandId"));
				if (s != null)
					return r.put("sub_series_list", s.getJSONArray("subs"));
			}
			throw new Fail("车系不存在");
		}
		return Shop.goods(key, p);
	}

	private static JSONObject login(String table, Map<String, String> p) throws Exception {
		JSONObject u = find(db.getJSONArray(table), "user", need(p, "user"));
		if (u == null)
			throw new Fail("用户不存在");
		if (!u.getString("md5").equalsIgnoreCase(need(p, "pwd")))
			throw new Fail("密码错误");
		return u;
	}

	private static JSONObject device(Map<String, String> p) throws JSONException {
		admin(p);
		return found(db.getJSONArray("cars"), "device_id", need(p, "deviceId"), "设备");
	}

	/** GPS points of the car between from and to (null: no bound), oldest first. */
	static List<JSONObject> gps(JSONObject car, LocalDateTime from, LocalDateTime to) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < car.getJSONArray("gps").length(); i++) {
			JSONArray g = car.getJSONArray("gps").getJSONArray(i);
			LocalDateTime t = at(g.getString(0));
			if ((from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to)))
				l.add(new JSONObject().put("gps_info_date", t.format(TIME)).put("x", g.get(1)).put("y", g.get(2))
						.put("speed", g.get(3)).put("direction", g.get(4)));
		}
		l.sort((x, y) -> x.optString("gps_info_date").compareTo(y.optString("gps_info_date")));
		return l;
	}

	private static JSONObject person(JSONObject car) throws JSONException {
		return new JSONObject().put("device_id", car.get("device_id")).put("full_name", car.get("full_name"))
				.put("phone", car.get("phone"));
	}

	private static JSONArray alarms(Map<String, String> p, String kind, LocalDate since) throws JSONException {
		admin(p);
		JSONArray a = new JSONArray();
		for (JSONObject car : list(db.getJSONArray("cars")))
			for (JSONObject al : list(car.getJSONArray("alarms")))
				if (al.getString("kind").equals(kind) && !at(al.getString("at")).toLocalDate().isBefore(since))
					a.put(person(car).put("upload_at", String.valueOf(secs(al.getString("at")))).put("x", al.get("x"))
							.put("y", al.get("y")));
		return a;
	}

	static JSONObject weather(String city) throws JSONException {
		String c = city.replace("市", "");
		JSONObject w = find(db.getJSONArray("weather"), "city", c);
		if (w == null)
			throw new Fail("暂无" + city + "的天气");
		return w;
	}

	private static JSONObject share(String nick, String x, String y, String addr) throws JSONException {
		JSONArray shares = db.optJSONArray("shares");
		if (shares == null)
			db.put("shares", shares = new JSONArray());
		String id = String.valueOf(nextId(shares));
		JSONObject s = new JSONObject().put("id", id).put("expire", LocalDateTime.now().plusHours(2).format(TIME))
				.put("url", "http://" + APP_HOST + "/share/" + id + ".html").put("share_status", 1)
				.put("owner", new JSONObject().put("nick", nick).put("x", x == null ? "0" : x).put("y", y == null ? "0" : y)
						.put("addr", addr));
		shares.put(s);
		return s;
	}
}
