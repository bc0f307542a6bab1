package com.zaltetro.lib.ui.entity;

/**
 * A question of a FAQ section with its answer.
 */
public class KFFAQEntity {

	private final int id;
	private final String question;
	private final String answer;

	public KFFAQEntity(int id, String question, String answer) {
		this.id = id;
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
