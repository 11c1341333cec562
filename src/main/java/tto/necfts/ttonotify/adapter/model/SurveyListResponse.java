/*
 * Survey response that groups a list of questions, three separate lists of Survey objects kept
 * apart by type (one, two and three), and a single summary Survey. Every field is null until set,
 * and nothing here checks that the three lists are disjoint or agree with the summary.
 */
package tto.necfts.ttonotify.adapter.model;

import java.util.List;

public class SurveyListResponse {
    private List<Question> questionList;
    /**
     * The three type lists are separate references; one Survey object may appear in more than one
     * list, because nothing here prevents it.
     */
    private List<Survey> surveyTypeOneList;
    private List<Survey> surveyTypeTwoList;
    private List<Survey> surveyTypeThreeList;
    /**
     * A single Survey rather than a list; it is null when the response carries no summary.
     */
    private Survey summarySurvey;

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public List<Survey> getSurveyTypeOneList() {
        return surveyTypeOneList;
    }

    public void setSurveyTypeOneList(List<Survey> surveyTypeOneList) {
        this.surveyTypeOneList = surveyTypeOneList;
    }

    public List<Survey> getSurveyTypeTwoList() {
        return surveyTypeTwoList;
    }

    public void setSurveyTypeTwoList(List<Survey> surveyTypeTwoList) {
        this.surveyTypeTwoList = surveyTypeTwoList;
    }

    public List<Survey> getSurveyTypeThreeList() {
        return surveyTypeThreeList;
    }

    public void setSurveyTypeThreeList(List<Survey> surveyTypeThreeList) {
        this.surveyTypeThreeList = surveyTypeThreeList;
    }

    public Survey getSummarySurvey() {
        return summarySurvey;
    }

    public void setSummarySurvey(Survey summarySurvey) {
        this.summarySurvey = summarySurvey;
    }

}
