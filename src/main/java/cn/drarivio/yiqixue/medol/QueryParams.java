/*
 * Serializable holder of a search text and an int array of scores.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

/**
 * 查询条件，包含查询文本以及条件顺序
 * 
 * 
 */
public class QueryParams implements Serializable {

	private String text;
	/**
	 * Starts as five zeros. getScores hands out this same array, and setScores accepts an array of
	 * any length.
	 */
	private int[] scores = new int[] { 0, 0, 0, 0, 0 };

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}

}
