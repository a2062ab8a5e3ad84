/*
 * Stores one question-and-answer entry as eight strings: the question text and its time, the
 * answer and its time, a data name and ID, a phone number and the entry's own ID. Times stay as
 * text and are never parsed. Unlike the page-level entities, this class does not extend
 * BaseEntity.
 */
package com.torbenix.parser.ask;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class AskItem {

	private String answer = null;
	private String answerTime = null;
	/**
	 * content pairs with contentTime, and answer pairs with answerTime. The setters do not keep
	 * either pair in step.
	 */
	private String content = null;
	private String contentTime = null;
	private String dataName = null;
	private String tel = null;
	private String dataId = null;
	private String id = null;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setContentTime(String contentTime) {
		this.contentTime = contentTime;
	}

	public String getContentTime() {
		return contentTime;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getDataName() {
		return dataName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setId(String id) {
		this.id = id;
	}
}
