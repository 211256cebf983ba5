package com.adsmogo.natives.statistics;

/**
 * The statistics of one request, impression or click, as reported to the mediation core.
 */
public class AdsCount {

	/**
	 * Only nid and adr have getters; the other fields are only written.
	 */
	private String appid;
	private String nid;
	private int type;
	private int nwid;
	private String adsize;
	private String adid;
	private int adn;
	private int adr;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNwid(int nwid) {
		this.nwid = nwid;
	}

	public void setAdsize(String adsize) {
		this.adsize = adsize;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAdn(int adn) {
		this.adn = adn;
	}

	/** 1 for a request that got an ad, 0 for one that failed. */
	public int getAdr() {
		return adr;
	}

	public void setAdr(int adr) {
		this.adr = adr;
	}
}
