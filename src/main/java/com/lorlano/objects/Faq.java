/*
 * Holds one question-and-answer entry as plain fields; each setter overwrites its field and each
 * getter returns it unchanged, with no checks.
 */
package com.lorlano.objects;

public class Faq {

	/**
	 * Stays 0 until setID is called.
	 */
	private int ID;
	private String FaqQuestion;
	private String FaqAnswer;
	private String ShareUrl;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getFaqQuestion() {
		return FaqQuestion;
	}
	public void setFaqQuestion(String faqQuestion) {
		FaqQuestion = faqQuestion;
	}
	
	public String getFaqAnswer() {
		return FaqAnswer;
	}
	public void setFaqAnswer(String faqAnswer) {
		FaqAnswer = faqAnswer;
	}
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
}
