/*
 * Response wrapper carrying one SurveyMessage, which stays null until set.
 */
package tto.necfts.ttonotify.adapter.model;

public class NotifyResponse {
    private SurveyMessage surveyMessage;

    public SurveyMessage getSurveyMessage() {
        return surveyMessage;
    }

    public void setSurveyMessage(SurveyMessage surveyMessage) {
        this.surveyMessage = surveyMessage;
    }
}
