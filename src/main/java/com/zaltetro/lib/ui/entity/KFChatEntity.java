package com.zaltetro.lib.ui.entity;

/**
 * One chat message. send is 1 for a message of this user, 0 for one received; sendStatus is 1
 * while sending, 2 once acknowledged and 3 when failed; time holds a voice clip's seconds.
 */
public class KFChatEntity implements Comparable<KFChatEntity> {

	private int id;
	private String name;
	private String date;
	private String text;
	private String time;
	private int send;
	private String msgpacketid;
	private int sendStatus = 1;

	public KFChatEntity() {
	}

	public KFChatEntity(int id, String name, String date, String text, String time, int send) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.text = text;
		this.time = time;
		this.send = send;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getSend() {
		return send;
	}

	public void setSend(int send) {
		this.send = send;
	}

	public String getMsgpacketid() {
		return msgpacketid;
	}

	public void setMsgpacketid(String msgpacketid) {
		this.msgpacketid = msgpacketid;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * Oldest first; the dates are text that sorts in time order.
	 */
	@Override
	public int compareTo(KFChatEntity other) {
		return String.valueOf(date).compareTo(String.valueOf(other.date));
	}
}
