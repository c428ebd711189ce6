/*
 * Associates each of six watch positions with a drawable resource id, filled once at class load;
 * ResultsPlotter's table decodes the returned id as a row icon.
 */
package com.solnolix.app.graphics;

import com.solnolix.app.R;
import com.solnolix.core.results.WatchPosition;

import java.util.HashMap;
import java.util.Map;

public class WatchPositionImage {
	
	public static Map<WatchPosition,Integer> map = new HashMap<WatchPosition,Integer>();

	static {
		map.put(WatchPosition.CH, R.drawable.positiondialup);
		map.put(WatchPosition.FH, R.drawable.positiondialdown);
		map.put(WatchPosition._12H, R.drawable.position12);
		map.put(WatchPosition._9H, R.drawable.position9);
		map.put(WatchPosition._6H, R.drawable.position6);
		map.put(WatchPosition._3H, R.drawable.position3);
	}
	
	/**
	 * Returns null for a position with no entry.
	 */
	public static Integer getImageDrawable(WatchPosition position){
		return map.get(position);
	}

}
