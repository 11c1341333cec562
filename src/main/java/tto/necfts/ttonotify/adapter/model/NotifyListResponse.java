/*
 * Response wrapper holding a list of SurveyMessage items, which stays null until set.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.List;

public class NotifyListResponse {
    private List<SurveyMessage> surveyList;

    public List<SurveyMessage> getSurveyList() {
        return surveyList;
    }

    public void setSurveyList(List<SurveyMessage> surveyList) {
        this.surveyList = surveyList;
    }
}
