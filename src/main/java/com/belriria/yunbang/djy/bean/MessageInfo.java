/*
 * Holds one message row. The other party's member number, nickname, head path and mobile sit here
 * whichever way the message went, and messageType tells the direction.
 */
package com.belriria.yunbang.djy.bean;

import java.io.Serializable;

/**
 * 消息 (message/list 的 rows)
 */
public class MessageInfo implements Serializable {

	/**
	 * Declared explicitly so the stream ID does not shift when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private String messageNo;

	private int messageType;// 1 我发出的

	private String memberNo;// 对方

	private String headPath;

	private String nickname;

	/**
	 * Boxed, so it is null when never filled, and unboxing it to a long then throws
	 * NullPointerException.
	 */
	private Long sendTime;

	private String content;

	private String mobileNo;

	public String getMessageNo() {
		return messageNo;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public String getContent() {
		return content;
	}

	public String getMobileNo() {
		return mobileNo;
	}

}
