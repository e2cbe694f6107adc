/*
 * Holds one place's id, name, address and coordinates, set only through the constructor.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 地址 (名称, 地址, 坐标)
 */
public class AddressMapBean {

	private int id;

	private String name;

	private String addr;

	private double lat;

	private double lng;

	public AddressMapBean(int id, String name, String addr, double lat,
			double lng) {
		this.id = id;
		this.name = name;
		this.addr = addr;
		this.lat = lat;
		this.lng = lng;
	}

}
