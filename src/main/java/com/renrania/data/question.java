/*
 * Plain holder for one question: id, category, exam point, question type, content, analysis and a
 * string of answer ids. These are filled through the public fields or the setters.
 */
package com.renrania.data;

public class question {

    public int id;
    /**
     * single has no setter, so only direct field access sets it.
     */
    public int single;
    public int category_id;
    public int exam_point_id;
    public int question_type_id;
    public String content;
    public String analyze;
    public String answer_ids;

    public void setId(int id) {
        this.id = id;
    }
    public void setcategory_id(int category_id) {
        this.category_id = category_id;
    }
    public void setexam_point_id(int exam_point_id) {
        this.exam_point_id = exam_point_id;
    }
    public void setquestion_type_id(int question_type_id) {
        this.question_type_id = question_type_id;
    }
    public void setcontent(String content) {
        this.content = content;
    }
    public void setanalyze(String analyze) {
        this.analyze = analyze;
    }
    public void setanswer_ids(String answer_ids) {
        this.answer_ids = answer_ids;
    }

}
