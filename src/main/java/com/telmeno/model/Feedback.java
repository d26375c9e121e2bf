/*
 * Immutable set of five texts, set in the constructor and read back through getters. Nothing is
 * checked, so null or empty values pass through.
 */
package com.telmeno.model;

/**
 * One feedback message as CarInfoReporter.sendFeedback posts it.
 */
public class Feedback {

	private String email;
	private String userName;
	private String phone;
	private String title;
	private String content;

	/**
	 * The order is email, user name, phone, title, content; all are Strings, so swapping two still
	 * compiles.
	 */
	public Feedback(String email, String userName, String phone, String title, String content) {
		this.email = email;
		this.userName = userName;
		this.phone = phone;
		this.title = title;
		this.content = content;
	}

	public String getEmail() {
		return email;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
