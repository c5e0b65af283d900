package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.search.core.WebService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client. It hands on to Android's LocationManager: the last known
 * location at start and on request, and GPS updates at the option's scan span. Each fix gets its
 * address and city from the reverse-geocoding web service (on a worker thread) and reaches the
 * listeners on the main thread.
 */
public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (option.scanSpan < 1000) {
				manager.removeUpdates(this);
			}
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		listen();
		requestLocation();
	}

	/** GPS updates at the scan span (one fix only when the span is below 1000 ms). */
	private void listen() {
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(1000, option.scanSpan), 0,
					updates, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			// No permission or no GPS: only the last known location is given.
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	public boolean isStarted() {
		return started;
	}

	/** Gives the last known location again; with none, a one-fix client waits for the next GPS fix. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		Location last = null;
		try {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null || !option.openGps) {
				Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				last = network != null ? network : last;
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// No permission or no such provider.
		}
		if (last == null) {
			if (option.scanSpan < 1000) {
				listen();
			}
			return;
		}
		if (option.scanSpan < 1000) {
			manager.removeUpdates(updates);
		}
		deliver(last);
	}

	private void deliver(Location fix) {
		final BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.radius = fix.getAccuracy();
		location.direction = fix.getBearing();
		WebService.get("/reverse_geocoding/v3/?location=" + location.latitude + "," + location.longitude,
				new WebService.Reply() {
					@Override
					public void onReply(JSONObject json) {
						JSONObject result = json != null && json.optInt("status", -1) == 0
								? json.optJSONObject("result") : null;
						if (result != null) {
							location.addrStr = result.optString("formatted_address", null);
							JSONObject component = result.optJSONObject("addressComponent");
							location.city = component != null ? component.optString("city", null) : null;
							location.cityCode = result.has("cityCode") ? result.optString("cityCode") : null;
						}
						if (started) {
							for (BDLocationListener listener : new ArrayList<>(listeners)) {
								listener.onReceiveLocation(location);
							}
						}
					}
				});
	}
}
