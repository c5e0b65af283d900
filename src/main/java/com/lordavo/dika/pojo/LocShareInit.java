/*
 * Holds the id, expiry date and url for a location share; the accessors are named getShareId and
 * so on, not after the snake_case fields they wrap.
 */
package com.lordavo.dika.pojo;

public class LocShareInit {

	private String share_Id;
	private String expire_date;
	private String share_url;

	public String getShareId() {
		return share_Id;
	}

	public void setShareId(String share_Id) {
		this.share_Id = share_Id;
	}

	public String getExpireDate() {
		return expire_date;
	}

	public void setExpireDate(String expire_date) {
		this.expire_date = expire_date;
	}

	public String getShareUrl() {
		return share_url;
	}

	public void setShareUrl(String share_url) {
		this.share_url = share_url;
	}

}
