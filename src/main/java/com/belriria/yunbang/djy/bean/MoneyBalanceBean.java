/*
 * Pairs two whole-yuan int amounts, total and left balance, each with a getter and setter; these
 * are not the fen strings that Member keeps.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 账户余额 (account/balance), 元
 */
public class MoneyBalanceBean {

	private int balance;

	private int leftBalance;

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getLeftBalance() {
		return leftBalance;
	}

	public void setLeftBalance(int leftBalance) {
		this.leftBalance = leftBalance;
	}

}
