/*
 * Holds one message row. The 13-argument constructor sets every field in declaration order.
 * messageText, recieverNo and state also have setters, so a row can be edited in place. id,
 * recieverName and type have no getters.
 */
package com.belriria.yunbang.djy.bean;

import java.io.Serializable;

/**
 * 消息 (message/list 的 rows)
 */
public class YunBangMess implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private int currentPage;

	private String sender;

	private String messageText;

	private String icon;

	private String messageNo;

	private String reciever;

	private int readFlag;// 0 未读

	/**
	 * Parse with Long.parseLong before formatting: "60000" is one minute after the epoch, and a
	 * non-numeric value makes parseLong throw NumberFormatException.
	 */
	private String sendTime;// 毫秒

	private String recieverName;

	private int type;

	private String recieverNo;// 回复对象, "-1" 不能回复

	private int state;

	/**
	 * Leaves strings null and ints 0, so readFlag reads as unread.
	 */
	public YunBangMess() {
	}

	public YunBangMess(int id, int currentPage, String sender,
			String messageText, String icon, String messageNo, String reciever,
			int readFlag, String sendTime, String recieverName, int type,
			String recieverNo, int state) {
		this.id = id;
		this.currentPage = currentPage;
		this.sender = sender;
		this.messageText = messageText;
		this.icon = icon;
		this.messageNo = messageNo;
		this.reciever = reciever;
		this.readFlag = readFlag;
		this.sendTime = sendTime;
		this.recieverName = recieverName;
		this.type = type;
		this.recieverNo = recieverNo;
		this.state = state;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getSender() {
		return sender;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getIcon() {
		return icon;
	}

	public String getMessageNo() {
		return messageNo;
	}

	public String getReciever() {
		return reciever;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getRecieverNo() {
		return recieverNo;
	}

	/**
	 * Setting "-1" here marks the message as one that cannot be answered.
	 */
	public void setRecieverNo(String recieverNo) {
		this.recieverNo = recieverNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
