/*
 * Parses one ad type's JSON section into a banner size, an otherSizes flag and an ordered list of
 * Ration objects. The constructor does all the parsing, and callers then read the getters and the
 * public fields.
 */
package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import com.weltaria.ads.mg.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad type's settings (a section of the settings asset): the rations in the order they are
 * tried, the banner size (0 320x50, 1 480x50, 2 728x90, 3 full width) and whether a network may
 * show sizes other than these.
 */
public class MgConfigCenter {

	private final int adType;
	private final int adSize;
	public final boolean otherSizes;
	public final List<Ration> rations = new ArrayList<Ration>();

	/** adType 2 banner, 128 interstitial. */
	public MgConfigCenter(int adType, JSONObject json) throws JSONException {
		this.adType = adType;
		// optInt and optBoolean give 0 and false when a key is absent, so a section without them
		// means size 0 and no other sizes.
		adSize = json.optInt("size");
		otherSizes = json.optBoolean("otherSizes");
		// getJSONArray, getInt and getJSONObject throw JSONException when rations, type or key is
		// missing, so one bad entry fails the whole section.
		JSONArray list = json.getJSONArray("rations");
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.getJSONObject(i);
			// The key is kept as the key object's JSON text; whoever reads Ration.key must parse
			// it again.
			rations.add(new Ration(r.getInt("type"), r.getJSONObject("key").toString()));
		}
	}

	public int getAdType() {
		return adType;
	}

	public int getAdSize() {
		return adSize;
	}
}
