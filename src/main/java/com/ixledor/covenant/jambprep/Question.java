/*
 * Carries one question's fields through the app: the constructor fixes every field except
 * selectedAnswer, which starts null and is the only one a setter changes. Screens read the text,
 * options, answer and image through the getters, and a timed test records each choice with
 * setSelectedAnswer before the whole list is passed on to scoring.
 */
package com.ixledor.covenant.jambprep;

import java.io.Serializable;

/**
 * One past question as QuestionDao reads it, with the answer the user picked. Serializable, since
 * lists of questions ride in intents.
 */
public class Question implements Serializable {

    private int id, year, category, refId;
    private String examBody, questionText, optionA, optionB, optionC, optionD, optionE;
    private String answer, explanation, imageName, answerImageName, editorImages;
    private String selectedAnswer;

    /**
     * Argument order differs from the field declaration order, with refId last, so positional
     * callers must keep this order; swapping two int or String arguments would still compile.
     */
    public Question(int id, int year, int category, String examBody, String questionText,
                    String optionA, String optionB, String optionC, String optionD, String optionE,
                    String answer, String explanation, String imageName, String answerImageName,
                    String editorImages, int refId) {
        this.id = id;
        this.year = year;
        this.category = category;
        this.examBody = examBody;
        this.questionText = questionText;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.optionE = optionE;
        this.answer = answer;
        this.explanation = explanation;
        this.imageName = imageName;
        this.answerImageName = answerImageName;
        this.editorImages = editorImages;
        this.refId = refId;
    }

    public int getCategory() {
        return category;
    }

    public int getRefId() {
        return refId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Null until a choice is made; the test screen stores a lowercase letter such as "a", and the
     * tests mark an answer wrong by making it differ from getAnswer.
     */
    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
