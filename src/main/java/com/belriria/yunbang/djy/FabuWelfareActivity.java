/*
 * Only supplies the welfare layout, view ids, help type 2 and title to the parent constructor.
 */
package com.belriria.yunbang.djy;

/**
 * 发布公益互帮 (cloudHelpType 2), 流程同 FabuOnLineActivity.
 */
public class FabuWelfareActivity extends FabuOnLineActivity {

	public FabuWelfareActivity() {
		super(R.layout.activity_fabu_welfare, R.id.edt_welfare_title, R.id.edt_welfare_content,
				R.id.btn_fabu_welfare_next, 2, "发布公益互帮");
	}
}
