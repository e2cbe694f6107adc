package com.belriria.yunbang.djy.enums;

/**
 * 订单状态: 等待接单, 已接单, 完成, 发布人取消, 侠客取消, 后台取消
 */
public enum OrderStatus {
	/**
	 * Reordering changes ordinal() and renaming changes name() and valueOf(); cloudHelpStatus
	 * numbers do not follow this order.
	 */
	waitOrder, gainOrder, complete, memberCancelOrder, xiakeCancelOrder, adminCancelOrder
}
