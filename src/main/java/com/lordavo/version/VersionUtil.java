/*
 * Builds this app's version details once from PackageManager and caches them in a static
 * AppVersion.
 */
package com.lordavo.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 软件版本更新工具类
 *
 */

public class VersionUtil {

	private static AppVersion version;

	public static AppVersion getAppVersion(Context context) {

		if(version==null){

			version=new AppVersion();

			// A failed lookup leaves the cached object partly filled, and it is never rebuilt.
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				String versionName = info.versionName;
				version.setVersionName(versionName);
				// Dots are removed to form a number: "1.2.3" becomes 123.
				String vv=versionName.replace(".", "");
				version.setVersionNum(Integer.valueOf(vv));
				version.setRealseDate("2020/06/16");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return version;
	}

}
