// Stands in for Baidu's web services (and the app's backend's weather source): place search, suggestion,
// geocoding, reverse geocoding, driving route and weather on api.map.baidu.com, answered from the seed POIs,
// areas and weather.
package backend;

import static backend.BackendServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Baidu {
	static JSONObject answer(String path, Map<String, String> p) throws JSONException {
		JSONObject r = new JSONObject().put("status", 0);
		JSONArray a = new JSONArray();
		switch (path) {
		case "/place/v2/search": {
			String q = need(p, "query");
			double[] at = p.containsKey("location") ? point(p.get("location")) : null;
			int radius = num(p, "radius", 2000);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject poi : list(db.getJSONArray("pois")))
				if ((poi.getString("name").contains(q) || poi.getString("tag").contains(q) || q.contains(poi.getString("tag")))
						&& (at != null ? metres(at, poi) <= radius : sameCity(poi.getString("city"), need(p, "region"))))
					l.add(poi);
			if (at != null)
				l.sort((x, y) -> Double.compare(metres(at, x), metres(at, y)));
			if (l.isEmpty())
				throw new Fail("没有找到结果");
			int size = num(p, "page_size", 10), from = num(p, "page_num", 0) * size;
			for (int i = from; i < l.size() && i < from + size; i++) {
				JSONObject poi = l.get(i);
				a.put(new JSONObject().put("name", poi.get("name")).put("uid", poi.get("uid")).put("address", poi.get("address"))
						.put("telephone", poi.get("telephone")).put("city", poi.get("city")).put("location", loc(poi)));
			}
			return r.put("total", l.size()).put("results", a);
		}
		case "/place/v2/suggestion": {
			String q = need(p, "query");
			for (JSONObject poi : list(db.getJSONArray("pois")))
				if (poi.getString("name").contains(q) && (!p.containsKey("region") || sameCity(poi.getString("city"), p.get("region"))))
					a.put(new JSONObject().put("name", poi.get("name")).put("city", poi.get("city")).put("district", poi.get("district"))
							.put("uid", poi.get("uid")).put("location", loc(poi)));
			if (a.length() == 0)
				throw new Fail("没有找到结果");
			return r.put("result", a);
		}
		case "/reverse_geocoding/v3/": {
			JSONObject area = nearest(point(need(p, "location")));
			JSONObject c = new JSONObject();
			for (String k : new String[] { "province", "city", "district", "street", "street_number" })
				c.put(k, area.get(k));
			return r.put("result", new JSONObject().put("formatted_address", area.getString("province") + area.getString("city")
					+ area.getString("district") + area.getString("street") + area.getString("street_number")).put("addressComponent", c));
		}
		case "/geocoding/v3/": {
			String addr = need(p, "address");
			String city = p.containsKey("city") ? p.get("city") : "";
			for (String table : new String[] { "pois", "areas" })
				for (JSONObject o : list(db.getJSONArray(table))) {
					String text = o.optString("name") + o.optString("address") + o.optString("district") + o.optString("street");
					if ((city.isEmpty() || sameCity(o.getString("city"), city))
							&& (text.contains(addr) || addr.contains(o.getString("district")) && addr.contains(o.optString("street", "\u0000"))))
						return r.put("result", new JSONObject().put("location", loc(o)));
				}
			for (JSONObject o : list(db.getJSONArray("areas")))
				if (addr.contains(o.getString("district")) || sameCity(o.getString("city"), city.isEmpty() ? addr : city))
					return r.put("result", new JSONObject().put("location", loc(o)));
			throw new Fail("无法解析该地址");
		}
		case "/directionlite/v1/driving": {
			double[] o = point(need(p, "origin")), d = point(need(p, "destination"));
			double m = metres(o, d) * 1.3;
			StringBuilder line = new StringBuilder();
			for (int i = 0; i <= 4; i++)
				line.append(i == 0 ? "" : ";").append(String.format("%.6f,%.6f", o[1] + (d[1] - o[1]) * i / 4, o[0] + (d[0] - o[0]) * i / 4));
			return r.put("result", new JSONObject().put("routes", new JSONArray().put(new JSONObject().put("distance", Math.round(m))
					.put("duration", Math.round(m / 8.3)).put("steps", new JSONArray().put(new JSONObject().put("path", line))))));
		}
		case "/telematics/v3/weather": {
			String where = need(p, "location");
			try {
				JSONObject w = AppApi.weather(where.matches("[-\\d.]+,[-\\d.]+") ? nearest(lngLat(where)).getString("city") : where);
				String[] names = { "今天", "明天", "后天" };
				JSONArray days = w.getJSONArray("days");
				for (int i = 0; i < days.length(); i++) {
					JSONObject day = days.getJSONObject(i);
					String pic = "http://" + BAIDU_HOST + "/images/weather/" + Math.floorMod(day.getString("weather").hashCode(), 100) + ".png";
					a.put(new JSONObject().put("date", names[i % 3]).put("dayPictureUrl", pic).put("nightPictureUrl", pic)
							.put("weather", day.get("weather")).put("wind", "微风")
							.put("temperature", day.get("high") + " ~ " + day.get("low") + "℃"));
				}
				return new JSONObject().put("error", 0).put("status", "success").put("results",
						new JSONArray().put(new JSONObject().put("currentCity", w.get("city")).put("weather_data", a)));
			} catch (Fail f) {
				return new JSONObject().put("error", -3).put("status", "No result available");
			}
		}
		}
		throw new Fail("未知接口");
	}

	/** "lat,lng" as {lat, lng}. */
	private static double[] point(String s) {
		String[] v = s.split(",");
		try {
			return new double[] { Double.parseDouble(v[0]), Double.parseDouble(v[1]) };
		} catch (Exception e) {
			throw new Fail("坐标格式错误");
		}
	}

	/** "lng,lat" (the weather service's order) as {lat, lng}. */
	private static double[] lngLat(String s) {
		double[] v = point(s);
		return new double[] { v[1], v[0] };
	}

	private static JSONObject loc(JSONObject o) throws JSONException {
		return new JSONObject().put("lat", o.get("lat")).put("lng", o.get("lng"));
	}

	private static boolean sameCity(String a, String b) {
		return a.replace("市", "").equals(b.replace("市", ""));
	}

	private static double metres(double[] a, JSONObject o) {
		return metres(a, new double[] { o.optDouble("lat"), o.optDouble("lng") });
	}

	/** Great-circle distance in metres. */
	private static double metres(double[] a, double[] b) {
		double f1 = Math.toRadians(a[0]), f2 = Math.toRadians(b[0]);
		double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
				+ Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static JSONObject nearest(double[] at) throws JSONException {
		JSONObject best = null;
		for (JSONObject o : list(db.getJSONArray("areas")))
			if (best == null || metres(at, o) < metres(at, best))
				best = o;
		return best;
	}
}
