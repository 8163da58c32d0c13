/*
 * Holds an evaluation as a level, a list of tag strings, free text and a list of image strings,
 * all with plain getters and setters.
 */
package com.calmetra.model;

import java.util.List;

/**
 * The evaluation of an order (AllOrderDetailInfo.evaluateInfo).
 */
public class EvaluateInfo {

	private String evaluateLevel;
	/**
	 * Both lists are stored and returned by reference and stay null until set, so readers must
	 * check for null before iterating.
	 */
	private List<String> evaluateStr;
	private String evaluateContent;
	private List<String> evaluateImages;

	public String getEvaluateLevel() {
		return evaluateLevel;
	}

	public void setEvaluateLevel(String evaluateLevel) {
		this.evaluateLevel = evaluateLevel;
	}

	public List<String> getEvaluateStr() {
		return evaluateStr;
	}

	public void setEvaluateStr(List<String> evaluateStr) {
		this.evaluateStr = evaluateStr;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public List<String> getEvaluateImages() {
		return evaluateImages;
	}

	public void setEvaluateImages(List<String> evaluateImages) {
		this.evaluateImages = evaluateImages;
	}
}
