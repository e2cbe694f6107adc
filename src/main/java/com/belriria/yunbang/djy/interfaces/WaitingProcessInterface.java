/*
 * Lets an implementer show a progress dialog with a message and later dismiss it.
 */
package com.belriria.yunbang.djy.interfaces;

/**
 * 进度框
 */
public interface WaitingProcessInterface {

	void showProgressDialog(CharSequence message);

	void dismissProgressDialog();

}
