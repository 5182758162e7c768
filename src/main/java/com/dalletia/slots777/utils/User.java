/*
 * Plain holder for one stored player, filled field by field through setters; it has no
 * constructor, and name has a setter but no getter.
 */
package com.dalletia.slots777.utils;

/**
 * One row of the player table, every column kept as the string that DBAdapter reads.
 */
public class User {

	/**
	 * Each field stays null until its setter runs; numbers such as coin, level and experience are
	 * held as text, so a reader parses them, as the tests do with Integer.parseInt.
	 */
	private String name, password, lastLogin, coin, highestWin, level, experience;

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getHighestWin() {
		return highestWin;
	}

	public void setHighestWin(String highestWin) {
		this.highestWin = highestWin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}
}
