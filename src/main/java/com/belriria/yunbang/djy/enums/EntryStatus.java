package com.belriria.yunbang.djy.enums;

/**
 * 侠客申请状态: 未申请, 审核中, 已通过, 被驳回
 */
public enum EntryStatus {
	/**
	 * ordinal() 0 to 3 matches MoreMyselfInfoBean.certificateStatus; reordering breaks that match.
	 */
	no, apply, pass, back
}
