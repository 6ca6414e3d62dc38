/*
 * A plain, mutable pair that MgConfigCenter fills from one entry of a section's rations array.
 */
package com.weltaria.ads.mg.model.obj;

/**
 * One network in an ad type's order: type 1 EllaBex, 2 YuanChuang; key is the network's key JSON.
 */
public class Ration {

	public int type;
	public String key;

	public Ration(int type, String key) {
		this.type = type;
		this.key = key;
	}
}
