package com.adsmogo.natives.config;

/**
 * The mediation core's configuration for this app.
 */
public class AdsMogoNativeConfigData {

	/** Per-network settings; inbis is a JSON object mapping field names to InMobi's content keys. */
	public static class Extra {
		public String inbis;
	}

	private String appid;
	/**
	 * Never null, so getExtra().inbis needs no null check on extra.
	 */
	private Extra extra = new Extra();

	public AdsMogoNativeConfigData(String appid, String inbis) {
		this.appid = appid;
		extra.inbis = inbis;
	}

	public String getAppid() {
		return appid;
	}

	public Extra getExtra() {
		return extra;
	}
}
