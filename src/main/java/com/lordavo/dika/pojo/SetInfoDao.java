/*
 * Builds a new list on every call, with one SetInfo per entry of RADII in array order; the context
 * passed in is not stored.
 */
package com.lordavo.dika.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * 电子围栏可选的8个半径，顺序与FenceSetActivity的列表位置一致
 */
public class SetInfoDao {
	private static final int[] RADII = {50, 100, 200, 300, 500, 600, 800, 1000};

	public SetInfoDao(Context context) {
	}

	public ArrayList<SetInfo> getSetInfos() {
		ArrayList<SetInfo> infos = new ArrayList<SetInfo>();
		for (int r : RADII) {
			infos.add(new SetInfo(r));
		}
		return infos;
	}
}
