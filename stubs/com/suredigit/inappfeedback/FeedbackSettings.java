/*
 * Stand-in for the in-app feedback library's settings, which no registry here serves: it keeps
 * what it is given, for FeedbackDialog to build its dialog from.
 */
package com.suredigit.inappfeedback;

public class FeedbackSettings {

	private String cancelButtonText;
	private String sendButtonText;
	private String text;
	private String yourComments;
	private String title;
	private String toast;
	private int toastDuration;
	private String bugLabel;
	private String ideaLabel;
	private String questionLabel;
	private int orientation;
	private int gravity;
	private boolean modal;
	private String replyTitle;
	private String replyCloseButtonText;
	private String replyRateButtonText;
	private String developerMessage;

	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	public String getSendButtonText() {
		return sendButtonText;
	}

	public void setSendButtonText(String sendButtonText) {
		this.sendButtonText = sendButtonText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getYourComments() {
		return yourComments;
	}

	public void setYourComments(String yourComments) {
		this.yourComments = yourComments;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToast() {
		return toast;
	}

	public void setToast(String toast) {
		this.toast = toast;
	}

	public int getToastDuration() {
		return toastDuration;
	}

	public void setToastDuration(int toastDuration) {
		this.toastDuration = toastDuration;
	}

	public String getBugLabel() {
		return bugLabel;
	}

	public void setBugLabel(String bugLabel) {
		this.bugLabel = bugLabel;
	}

	public String getIdeaLabel() {
		return ideaLabel;
	}

	public void setIdeaLabel(String ideaLabel) {
		this.ideaLabel = ideaLabel;
	}

	public String getQuestionLabel() {
		return questionLabel;
	}

	public void setQuestionLabel(String questionLabel) {
		this.questionLabel = questionLabel;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public boolean isModal() {
		return modal;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public void setReplyTitle(String replyTitle) {
		this.replyTitle = replyTitle;
	}

	public void setReplyCloseButtonText(String replyCloseButtonText) {
		this.replyCloseButtonText = replyCloseButtonText;
	}

	public void setReplyRateButtonText(String replyRateButtonText) {
		this.replyRateButtonText = replyRateButtonText;
	}

	public String getDeveloperMessage() {
		return developerMessage;
	}

	public void setDeveloperMessage(String developerMessage) {
		this.developerMessage = developerMessage;
	}
}
