/*
 * Holds one leaderboard entry set by the constructor; only icon, nickname and score have getters.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 侠客榜 (member/xiakerank)
 */
public class ExpertInfoBean {

	private int id;

	private String iconImg;

	private int rank;

	private String nickName;

	private int score;

	public ExpertInfoBean(int id, String iconImg, int rank, String nickName,
			int score) {
		this.id = id;
		this.iconImg = iconImg;
		this.rank = rank;
		this.nickName = nickName;
		this.score = score;
	}

	public String getIconImg() {
		return iconImg;
	}

	public String getNickName() {
		return nickName;
	}

	public int getScore() {
		return score;
	}

}
