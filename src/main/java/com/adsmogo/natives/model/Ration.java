package com.adsmogo.natives.model;

/**
 * One ad network's share of the mediation: its app key, network id and type.
 */
public class Ration {

	public String key;
	/**
	 * Impression and click reports carry this value, as the InMobi test shows.
	 */
	public String nid;
	public int type;
}
