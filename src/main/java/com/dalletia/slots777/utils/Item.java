package com.dalletia.slots777.utils;

/**
 * One coin pack of the shop list, as the strings its row shows.
 */
public class Item {

	/**
	 * All four are kept exactly as given; nothing here parses or checks them, so a null passes
	 * through to the row.
	 */
	private String price, credit, bonus, total;

	public Item(String price, String credit, String bonus, String total) {
		this.price = price;
		this.credit = credit;
		this.bonus = bonus;
		this.total = total;
	}

	public String getPrice() {
		return price;
	}

	public String getCredit() {
		return credit;
	}

	public String getBonus() {
		return bonus;
	}

	public String getTotal() {
		return total;
	}
}
