/*
 * Holds icon, level, rank, history and score for the my-xiake screen. The one constructor sets all
 * five and there are no setters, so an instance never changes after it is built.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 我的侠客 (member/xiake)
 */
public class XiakeMyEntryBean {

	private String iconImg;

	private int level;

	private int rank;

	private int history;

	private int score;

	public XiakeMyEntryBean(String iconImg, int level, int rank, int history,
			int score) {
		this.iconImg = iconImg;
		this.level = level;
		this.rank = rank;
		this.history = history;
		this.score = score;
	}

	public String getIconImg() {
		return iconImg;
	}

	public int getLevel() {
		return level;
	}

	public int getRank() {
		return rank;
	}

	public int getHistory() {
		return history;
	}

	public int getScore() {
		return score;
	}

}
