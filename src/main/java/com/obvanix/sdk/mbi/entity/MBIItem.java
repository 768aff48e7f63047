/*
 * Records an item and a game-coin entry, each as an id, a name and an int count, in one object
 * shared through getInstance. Setters overwrite the stored values; the counts default to 0, and
 * the ids and names default to null.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIItem {
	private static MBIItem instance = null;

	private String itemId = null;
	private String itemName = null;
	private int itemCount = 0;
	private String gameCoinId = null;
	private String gameCoinName = null;
	private int gameCoinCount = 0;

	private MBIItem() {

	}

	/**
	 * Creates the object on first use and returns it on every later call, so fields set earlier
	 * persist until overwritten.
	 */
	public static MBIItem getInstance() {
		if (instance == null) {
			instance = new MBIItem();
		}
		return instance;

	}

	public int getGameCoinCount() {
		return gameCoinCount;
	}

	public String getGameCoinId() {
		return gameCoinId;
	}

	public String getGameCoinName() {
		return gameCoinName;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setGameCoinCount(int gameCoinCount) {
		this.gameCoinCount = gameCoinCount;
	}

	public void setGameCoinId(String gameCoinId) {
		this.gameCoinId = gameCoinId;
	}

	public void setGameCoinName(String gameCoinName) {
		this.gameCoinName = gameCoinName;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
