/*
 * Plain holder for one answer: its id, the id of its question and its text, filled by either
 * constructor or by setters.
 */
package com.renrania.data;

public class Answer {

    public int id;
    public int question_id;
    public String content;

    public Answer(int question_id, String content) {
        this. question_id = question_id;
        this. content = content;
    }

    public Answer(String content) {
        this. content = content;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed into the int field.
     */
    public void setId(Integer id) {
        this.id = id;
    }
    public void setquestion_id(int question_id) {
        this.question_id = question_id;
    }
    public void setcontent(String content) {
        this.content = content;
    }

}
