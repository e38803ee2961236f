/*
 * Groups a question reference with a list of answers and saves itself through DumpUtil after
 * registering its uid with UidCounter.
 */
package evletec.basic;

import java.util.ArrayList;

public class Selection implements Dumpable {

    String uid = "";
    String question_ref = "";
    ArrayList<SlideAnswer> answers = new ArrayList<SlideAnswer>();

    public Selection() {
    }

    public Selection(String uid) {
        this.uid = uid;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up here; setAnswers and
     * getAnswers share the list in the same way.
     */
    public Selection(String uid, String question_ref, ArrayList<SlideAnswer> answers) {
        this.uid = uid;
        this.question_ref = question_ref;
        this.answers = answers;
    }

    public String getUID() {
        return uid;
    }

    public void addAnswer(SlideAnswer answer) {
        answers.add(answer);
    }

    public void removeAnswer(SlideAnswer answer) {
        answers.remove(answer);
    }

    public void setAnswers(ArrayList<SlideAnswer> answers) {
        this.answers = answers;
    }

    public ArrayList<SlideAnswer> getAnswers() {
        return answers;
    }

    public void setQuestion(String question_ref) {
        this.question_ref = question_ref;
    }

    public String getQuestion() {
        return question_ref;
    }

    public Object load(Slider slider, String path, String filename) {
        System.out.println("load dump ::: " + path + " : " + filename );
        return DumpUtil.load(slider, path, filename);
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    /**
     * Joins uid and question reference with a space, unlike the underscore form used by the other
     * Dumpable types here.
     */
    public String toString() {
        return uid + " " + question_ref;
    }

    /**
     * Compares with the bare uid, exact and case-sensitive.
     */
    public boolean hasUID(String id) {
        return uid.equals(id);
    }
}
